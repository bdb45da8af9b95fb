/*
 * Shows the current order's promotion products with a select-all checkbox. Each init starts a
 * background load that queries rows flagged as promotion products for the order id in
 * OrderInstance. The load converts them into a new list, which onPostExecute copies into one
 * shared list on the UI thread before the adapter rebuilds the rows. The adapter keeps that shared
 * list from setList, so the list's contents change and its identity never does. clean hides the
 * keyboard and drops the views and the adapter, so a load that finishes later is ignored.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.order.dao.PromotionDeliverOrderProductDBContentResolver;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.ui.subpage.OrderDetailPromotionproductAdapter.OrderDetailPromotionproductAdapterBean;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailPromotionproduct implements AbsListView.OnScrollListener {

	public View containView;

	TextView order_Notemough_Txtview;
	TextView promotionDeliverOrderProduct_ProductId_Select_Textview;
	TextView promotionDeliverOrderProduct_ProductName_Select_Textview;
	TextView promotionDeliverOrderProduct_BuyNumber_Select_Textview;
	/**
	 * Clicking it calls the adapter's select-all or clear-all method, chosen by the state the box
	 * has just taken.
	 */
	CheckBox buy_Deliverway_Isselect_Address_Checkbox;
	LinearLayout promotionDeliverOrderProduct_IsPromotionProduct_Select_List_Linearlayout;

	OrderDetailPromotionproductAdapter adapter;
	Context context;

	String searchText;

	public OrderDetailPromotionproduct(Context context) {
		this.context = context;
		init();
	}
	
	/**
	 * Field initializers run before the constructor body, so this list exists when the
	 * constructor's init starts the first load. Every load hands this same object to the adapter.
	 */
	List<OrderDetailPromotionproductAdapterBean> list = new ArrayList<OrderDetailPromotionproductAdapterBean>();

	/**
	 * Needs containView for the keyboard's window token, so it must run before that field is
	 * nulled. Because adapter.list is the same object as list, clearing it here also empties the
	 * page's shared list.
	 */
	public void clean() {
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(containView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		containView = null;
		order_Notemough_Txtview = null;
		promotionDeliverOrderProduct_ProductId_Select_Textview = null;
		promotionDeliverOrderProduct_ProductName_Select_Textview = null;
		promotionDeliverOrderProduct_BuyNumber_Select_Textview = null;
		buy_Deliverway_Isselect_Address_Checkbox = null;
		promotionDeliverOrderProduct_IsPromotionProduct_Select_List_Linearlayout = null;
		adapter.list.clear();
		adapter = null;

	}

	/**
	 * Binds the views, the checkbox listener and the adapter only on the first call or after
	 * clean. Every call then starts a fresh load.
	 */
	public View init() {
		if (containView == null) {
			containView = inflateView(R.layout.order_detail_promotionproduct);
			order_Notemough_Txtview = (TextView) containView
					.findViewById(R.id.order_notemough_txtview);
			promotionDeliverOrderProduct_ProductId_Select_Textview = (TextView) containView
					.findViewById(R.id.PromotionDeliverOrderProduct_ProductId_select_textview);
			promotionDeliverOrderProduct_ProductName_Select_Textview = (TextView) containView
					.findViewById(R.id.PromotionDeliverOrderProduct_ProductName_select_textview);
			promotionDeliverOrderProduct_BuyNumber_Select_Textview = (TextView) containView
					.findViewById(R.id.PromotionDeliverOrderProduct_BuyNumber_select_textview);
			buy_Deliverway_Isselect_Address_Checkbox = (CheckBox) containView
					.findViewById(R.id.buy_deliverway_isselect_address_checkbox);
			buy_Deliverway_Isselect_Address_Checkbox
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// CompoundButton toggles its state before the click listener runs, so
							// isChecked already gives the state the user just chose.
							if (buy_Deliverway_Isselect_Address_Checkbox
									.isChecked()) {
								adapter.selectAllCheckBox();
							} else {
								adapter.disSelectAllCheckBox();
							}
						}

					});
			promotionDeliverOrderProduct_IsPromotionProduct_Select_List_Linearlayout = (LinearLayout) containView
					.findViewById(R.id.PromotionDeliverOrderProduct_isPromotionProduct_select_list_linearlayout);
			adapter = new OrderDetailPromotionproductAdapter(context);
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
			AsyncTask<String, Integer, List<OrderDetailPromotionproductAdapterBean>> {
		/**
		 * Read when runAsyncTask constructs the task, so the background conversion still has an
		 * adapter if clean nulls the field meanwhile.
		 */
		final OrderDetailPromotionproductAdapter taskAdapter = adapter;
		@Override
		protected void onPreExecute() {
			adapter.setList(list);
		}

		@Override
		protected List<OrderDetailPromotionproductAdapterBean> doInBackground(
				String... params) {
			PromotionDeliverOrderProductDBContentResolver dBContentResolver = new PromotionDeliverOrderProductDBContentResolver(
					context);
			// Only rows whose promotion flag is "true" for the current order id come back.
			List<PromotionDeliverOrderProductBean> list1 = dBContentResolver
					.queryPromotionDeliverOrderProductByisPromotionProduct(
							"true", OrderInstance.getInstance(context).orderId);
			// The shared list is left alone here because the UI may still be showing the previous
			// rows from it while this runs.
			List<OrderDetailPromotionproductAdapterBean> result = new ArrayList<OrderDetailPromotionproductAdapterBean>();
			// Fills a new list; onPostExecute copies it into the shared list on the UI thread.
			taskAdapter.beanChange(result, list1);
			// The fresh list is handed to onPostExecute, which runs on the UI thread where the
			// shared list is read for rendering.
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(
				List<OrderDetailPromotionproductAdapterBean> result) {
			// After clean the adapter and views are null, so the result is dropped and the shared
			// list stays as clean left it.
			if (adapter == null) {
				return;
			}
			// Clears and copies instead of assigning, because the adapter holds this exact list
			// object from setList.
			list.clear();
			list.addAll(result);
			adapter.getView(promotionDeliverOrderProduct_IsPromotionProduct_Select_List_Linearlayout);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Empties the shared list. Rows already added to the layout stay until the next
			// getView.
			list.clear();
		}
	}
}
