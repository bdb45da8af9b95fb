/*
 * Shows the current order's ordinary products as a list of rows. Building the object inflates the
 * page, and every init starts a background load. That load queries the order's products by the
 * order id held in OrderInstance and skips any row flagged as a delivery or promotion product. It
 * converts the rest into display beans inside the list the adapter was given in onPreExecute. On
 * the UI thread, onPostExecute then has the adapter rebuild the rows inside the container layout.
 * clean hides the keyboard and drops the views and the adapter, so a task that finishes later
 * renders nothing.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.order.dao.PromotionDeliverOrderProductDBContentResolver;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.ui.OrderInstance;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailProduct implements AbsListView.OnScrollListener {

	/**
	 * Root of the inflated page. init treats null here as the signal to inflate and bind again,
	 * and clean resets it to null.
	 */
	public View containView;

	TextView order_Notemough_Txtview;
	TextView promotionDeliverOrderProduct_ProductName_Select_Textview;
	TextView promotionDeliverOrderProduct_BuyNumber_Select_Textview;
	TextView promotionDeliverOrderProduct_CanBuyNumber_Select_Textview;
	TextView promotionDeliverOrderProduct_ProductPrice_Select_Textview;
	/**
	 * Container that receives one inflated row per product when the adapter's getView runs after
	 * the load.
	 */
	LinearLayout promotionDeliverOrderProduct_IsPromotionProduct_Select_List_Linearlayout;

	/**
	 * Created in init with the views. clean sets it to null, which onPostExecute checks so that a
	 * load finishing after clean is ignored.
	 */
	OrderDetailProductAdapter adapter;
	Context context;

	String searchText;

	public OrderDetailProduct(Context context) {
		this.context = context;
		init();
	}

	/**
	 * Must run while containView is still set, because the keyboard is hidden through that view's
	 * window token. adapter.list is non-null by now: execute runs onPreExecute on the calling
	 * thread before it returns, so the constructor's load has already handed a list to the
	 * adapter.
	 */
	public void clean() {
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(containView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		containView = null;
		order_Notemough_Txtview = null;
		promotionDeliverOrderProduct_ProductName_Select_Textview = null;
		promotionDeliverOrderProduct_BuyNumber_Select_Textview = null;
		promotionDeliverOrderProduct_CanBuyNumber_Select_Textview = null;
		promotionDeliverOrderProduct_ProductPrice_Select_Textview = null;
		promotionDeliverOrderProduct_IsPromotionProduct_Select_List_Linearlayout = null;
		adapter.list.clear();
		adapter = null;

	}

	/**
	 * Views and the adapter are built only on the first call or after clean. Every call, the
	 * constructor's included, starts a new load, and that load replaces the adapter's list with
	 * its own empty list.
	 */
	public View init() {
		if (containView == null) {
			containView = inflateView(R.layout.order_detail_product);
			order_Notemough_Txtview = (TextView) containView
					.findViewById(R.id.order_notemough_txtview);
			promotionDeliverOrderProduct_ProductName_Select_Textview = (TextView) containView
					.findViewById(R.id.PromotionDeliverOrderProduct_ProductName_select_textview);
			promotionDeliverOrderProduct_BuyNumber_Select_Textview = (TextView) containView
					.findViewById(R.id.PromotionDeliverOrderProduct_BuyNumber_select_textview);
			promotionDeliverOrderProduct_CanBuyNumber_Select_Textview = (TextView) containView
					.findViewById(R.id.PromotionDeliverOrderProduct_CanBuyNumber_select_textview);
			promotionDeliverOrderProduct_ProductPrice_Select_Textview = (TextView) containView
					.findViewById(R.id.PromotionDeliverOrderProduct_ProductPrice_select_textview);
			promotionDeliverOrderProduct_IsPromotionProduct_Select_List_Linearlayout = (LinearLayout) containView
					.findViewById(R.id.PromotionDeliverOrderProduct_isPromotionProduct_select_list_linearlayout);
			adapter = new OrderDetailProductAdapter(context);
		}
		runAsyncTask();
		return containView;
	}

	public void runAsyncTask() {
		GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
		getNetInfoTask.execute("");
	}

	private View inflateView(int resId) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return layoutInflater.inflate(resId, null);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void tread() {
		new Thread(new Runnable() {

			@Override
			public void run() {

			}
		}).start();
	}

	// ---------------次线程---------------------------------
	private class GetNetInfoTask
			extends
			AsyncTask<String, Integer, List<OrderDetailProductAdapter.OrderDetailProductAdapterBean>> {
		/**
		 * Each task owns a separate list. onPreExecute hands it to the adapter, and the background
		 * step fills it.
		 */
		List<OrderDetailProductAdapter.OrderDetailProductAdapterBean> list = new ArrayList<OrderDetailProductAdapter.OrderDetailProductAdapterBean>();
		/**
		 * Read when runAsyncTask constructs the task, so doInBackground keeps an adapter even if
		 * clean nulls the field during the load.
		 */
		final OrderDetailProductAdapter taskAdapter = adapter;
		@Override
		protected void onPreExecute() {
			adapter.setList(list);
		}

		@Override
		protected List<OrderDetailProductAdapter.OrderDetailProductAdapterBean> doInBackground(
				String... params) {
			PromotionDeliverOrderProductDBContentResolver dBContentResolver = new PromotionDeliverOrderProductDBContentResolver(
					context);
			List<PromotionDeliverOrderProductBean> list1 = dBContentResolver
					.queryPromotionDeliverOrderProductByOrderId(OrderInstance
							.getInstance(context).orderId);
			List<PromotionDeliverOrderProductBean> ret = new ArrayList<PromotionDeliverOrderProductBean>();
			// A row is kept only when neither flag is exactly "true". For example, "false"/"false"
			// is kept, while "true" in either flag skips the row. A null flag would throw here.
			for (PromotionDeliverOrderProductBean bean : list1) {
				if (!bean.getisDeliverProduct().equals("true")
						&& !bean.getisPromotionProduct().equals("true")) {
					ret.add(bean);
				}
			}
			// Appends the converted beans straight into the list the adapter already holds. That
			// is why null is returned and onPostExecute ignores its argument.
			taskAdapter.beanChange(list,ret);
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(
				List<OrderDetailProductAdapter.OrderDetailProductAdapterBean> result) {
			// Non-null only while the page is live, because clean nulls the adapter together with
			// the views that would be filled.
			if (adapter == null) {
				return;
			}
			// Rebuilds every row from the adapter's list, which doInBackground has just filled.
			adapter.getView(promotionDeliverOrderProduct_IsPromotionProduct_Select_List_Linearlayout);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Empties the list the adapter was given, so a later render shows no rows.
			list.clear();
		}
	}
}
