/*
 * Adds an order-total panel to a container when constructed and fills it with figures read for the
 * current order id from OrderInstance. A background task loads the order form rows. On the UI
 * thread, onPostExecute then adds product total and delivery price into a grand total, sums the
 * separately queried fuxiaoping rows, and shows the product price as the product total minus that
 * sum. Amounts are shown with a ￥ prefix and rounded by convert. clean hides the keyboard and
 * drops the main text views, so a task that finishes later leaves the panel untouched. The
 * scroll-listener methods do nothing.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.OrderFormDBContentResolver;
import com.tellenia.modules.order.dao.bean.OrderFormBean;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.ui.OrderDetail;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.util.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailTotalprice implements AbsListView.OnScrollListener {

	Context context;

	public ViewGroup parentViewContain;

	public View containView;
	
	public OrderDetail parentThis;
	
	LoadingProgressDialog loading;
	
	TextView orderForm_ProductTotalPrice_Select_Textview;
	
	TextView orderForm_ProductTotalIntegrate_Select_Textview;
	
	TextView product_price_textview;
	
	TextView fuxiaoping_price_textview;
	
	TextView deliver_price_textview;
	
	String searchText;

	/**
	 * init runs from the constructor, so the panel is attached and the query starts as soon as the
	 * object is built.
	 */
	public OrderDetailTotalprice(Context context , ViewGroup parentViewContain,OrderDetail parentThis) {
		this.parentViewContain = parentViewContain;
		this.context = context;
		this.parentThis = parentThis;
		init();
	}

	/**
	 * Needs containView's window token to hide the keyboard, so it must run after init and before
	 * containView is nulled. Nulling the total-price view makes the check in onPostExecute skip a
	 * result that arrives later.
	 */
	public void clean() {
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(containView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		containView = null;

		orderForm_ProductTotalPrice_Select_Textview=null;
		orderForm_ProductTotalIntegrate_Select_Textview=null;
	}

	public View init() {

		// Inflation and view lookup happen only when containView is null, that is, on the first
		// call or after clean.
		if (containView == null) {
			containView = inflateView(R.layout.order_detail_totalprice);
			
			orderForm_ProductTotalPrice_Select_Textview = (TextView)containView.findViewById(R.id.OrderForm_ProductTotalPrice_select_textview);
			
			orderForm_ProductTotalIntegrate_Select_Textview = (TextView)containView.findViewById(R.id.OrderForm_ProductTotalIntegrate_select_textview);
			
			product_price_textview = (TextView)containView.findViewById(R.id.product_price_textview);
			
			fuxiaoping_price_textview = (TextView)containView.findViewById(R.id.fuxiaoping_price_textview);
			
			deliver_price_textview = (TextView)containView.findViewById(R.id.deliver_price_textview);
		}
		
		// The view is added on every call, even when reused, so init must not run again while
		// containView is still attached to a parent.
		parentViewContain.addView(containView);
		
		runAsyncTask();
		return containView;
	}
	
	public void runAsyncTask() {
		GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
		// The empty-string argument is not read by doInBackground.
		getNetInfoTask.execute("");
	}
	
	private class GetNetInfoTask extends AsyncTask<String, Integer, List<OrderFormBean>> {

		List<OrderFormBean> list = new ArrayList();

		protected void onPreExecute() {

		}

		/**
		 * Runs off the UI thread and reads the order forms for the order id stored in
		 * OrderInstance.
		 */
		protected List<OrderFormBean> doInBackground(String... params) {
			OrderFormDBContentResolver dBContentResolver = new OrderFormDBContentResolver(context);
			return dBContentResolver.queryOrderFormByOrderId(OrderInstance.getInstance(context).orderId);
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(List<OrderFormBean> list) {
			// Needs at least one row, and a panel that has not been cleaned; only the first row is
			// shown.
			if (list != null && list.size() >= 1 && orderForm_ProductTotalPrice_Select_Textview != null) {
				OrderFormBean orderFormBean = list.get(0);
				String deliverPriceString = orderFormBean.getDeliverPrice();
				// StringToDouble already treats "" as 0, so this swap mainly matters for the
				// delivery line below, which then shows "￥0" rather than a bare "￥".
				if(deliverPriceString.equals("")){
					deliverPriceString="0";
				}
				String totalString = orderFormBean.getProductTotalPrice();
				if(totalString.equals("")){
					totalString="0";
				}
				// With product total "120.5" and delivery "10", totalPrice is 130.5 and the text
				// is "￥130.5". String.valueOf prints a double with at least one decimal, so 100
				// shows as "100.0", not "100.00".
				double totalPrice = (StringToDouble(totalString)+StringToDouble(deliverPriceString));
				orderForm_ProductTotalPrice_Select_Textview.setText("￥"+String.valueOf(convert(totalPrice)));
				orderForm_ProductTotalIntegrate_Select_Textview.setText(orderFormBean.getProductTotalIntegrate());
				
				double fuxiaopingPrice = 0;
				// Each fuxiaoping row's getProductTotalPrice is added up for the same order; null
				// or empty values count as 0.
				List<PromotionDeliverOrderProductBean> fuxiaoping = OrderDbService.queryPromotionDeliverOrderProductByOrderIdForFuxiaoping(context, OrderInstance.getInstance(context).orderId);
				for(PromotionDeliverOrderProductBean promotionDeliverOrderProductBean:fuxiaoping){
					fuxiaopingPrice += StringToDouble(promotionDeliverOrderProductBean.getProductTotalPrice());
				}
				
				// The delivery price is left out here. With product total 120.5 and fuxiaoping sum
				// 20.5, the text is "￥100.0".
				product_price_textview.setText("￥"+String.valueOf(convert(StringToDouble(totalString)-fuxiaopingPrice)));
				fuxiaoping_price_textview.setText("￥"+String.valueOf(convert(fuxiaopingPrice)));
				// The delivery price is shown as the stored string, with no rounding.
				deliver_price_textview.setText("￥"+deliverPriceString);
			}
		}

		protected void onCancelled() {
			super.onCancelled();
			list.clear();
		}
	};
	
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}

	public void tread() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
			}
		});
		thread.start();
	}

	// rounds to two decimal places
	double convert(double value){
		// Math.round returns a long, and the cast back to double before dividing keeps the
		// fraction: 3.14159 becomes 314.159, rounds to 314, and ends as 3.14.
		double d=(double)Math.round(value*100)/100;
		return d;
	}
	/**
	 * Null or empty text gives 0; any other text Double.valueOf cannot parse throws
	 * NumberFormatException.
	 */
	double StringToDouble( String value ) {
		if(value==null||value.equals("")){
			return 0;
		}else{
			return Double. valueOf( value );
		}
	    
	}
}
