/*
 * Shows the orderer details of the current order in an inflated layout. The constructor calls
 * init, which inflates the layout and looks up the text views once, then starts an AsyncTask that
 * queries the order form off the main thread for the order id held by the shared order instance.
 * When the task completes, four of the form's values are written into the views. clean hides the
 * soft keyboard and drops the layout and view references; callers attach the public containView
 * themselves.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.OrderFormBean;
import com.tellenia.modules.order.ui.OrderInstance;

public class OrderDetailPerson implements AbsListView.OnScrollListener{
	/**
	 * 上下文对象 
	 */
	Context context ;

	/**
	 * Looked up in init; only the four orderForm views are filled from the query, and the deliver
	 * views keep their layout text.
	 */
	TextView deliver_Name_Textview;
	TextView orderForm_CardNumber_Select_Textview;
	TextView deliver_IDCardNumber_Textview;
	TextView orderForm_OrderManName_Select_Textview;
	TextView deliver_MobilePhone_Textview;
	TextView orderForm_OrderManPhone_Select_Textview;
	TextView deliver_Phone_Textview;
	TextView orderForm_OrderManNameDegree_Select_Textview;
	/**
	 * 页面布局对象 
	 */
	public View containView;
	
	String searchText;
	
	/**
	 * Work starts as soon as the object is built: the layout is inflated and the database query is
	 * started.
	 */
	public OrderDetailPerson(Context context) {
		this.context = context;
		init();
	}
	
	/**
	 * containView must still be set here, because its window token is needed to hide the keyboard;
	 * after this, the next init call inflates a new layout.
	 */
	public void clean(){
		InputMethodManager m = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(containView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		containView = null ; 
		deliver_Name_Textview = null;
		orderForm_CardNumber_Select_Textview = null;
		deliver_IDCardNumber_Textview = null;
		orderForm_OrderManName_Select_Textview = null;
		deliver_MobilePhone_Textview = null;
		orderForm_OrderManPhone_Select_Textview = null;
		deliver_Phone_Textview = null;
		orderForm_OrderManNameDegree_Select_Textview = null;
	}
	
	/**
	 * Inflation and lookup run only while containView is null, but every call starts a new query
	 * task, so repeated calls load the data again into the same views.
	 */
	public View init(){
		if (containView == null) {
			containView = inflateView(R.layout.order_detail_person);

			deliver_Name_Textview = (TextView) containView.findViewById(R.id.Deliver_Name_textview);
			orderForm_CardNumber_Select_Textview = (TextView) containView.findViewById(R.id.OrderForm_CardNumber_select_textview);
			deliver_IDCardNumber_Textview = (TextView) containView.findViewById(R.id.Deliver_IDCardNumber_textview);
			orderForm_OrderManName_Select_Textview = (TextView) containView.findViewById(R.id.OrderForm_OrderManName_select_textview);
			deliver_MobilePhone_Textview = (TextView) containView.findViewById(R.id.Deliver_MobilePhone_textview);
			orderForm_OrderManPhone_Select_Textview = (TextView) containView.findViewById(R.id.OrderForm_OrderManPhone_select_textview);
			deliver_Phone_Textview = (TextView) containView.findViewById(R.id.Deliver_Phone_textview);
			orderForm_OrderManNameDegree_Select_Textview = (TextView) containView.findViewById(R.id.OrderForm_OrderManNameDegree_select_textview);
		}		
		runAsyncTask();
		
		return containView;
	}
	
	public void runAsyncTask()
	{
		GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
		getNetInfoTask.execute("");
	}
		
	private class GetNetInfoTask extends AsyncTask<String, Integer, OrderFormBean> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * 后台从数据库查询当前订单
		 * 
		 * @return OrderFormBean
		 */
		@Override
		protected OrderFormBean doInBackground(String... params) {
			
			// Runs off the main thread; the order id is read from the shared order instance for
			// this context when the query runs.
			OrderFormBean orderFormBean = OrderDbService.queryOrderForm(context , OrderInstance.getInstance(context).orderId);
			
			return orderFormBean;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(OrderFormBean orderFormBean) {
			
			// A missing order leaves the text views at their layout defaults. If clean ran before
			// this point, the views are null and the result is ignored.
			if(orderFormBean != null && containView != null){
				orderForm_CardNumber_Select_Textview.setText(orderFormBean.getCardNumber());
				orderForm_OrderManName_Select_Textview.setText(orderFormBean.getOrderManName());
				orderForm_OrderManPhone_Select_Textview.setText(orderFormBean.getOrderManPhone());
				orderForm_OrderManNameDegree_Select_Textview.setText(orderFormBean.getOrderManNameDegree());
			}			
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
	
	/**
	 * Inflates with no parent, so no layout params from a parent are applied and the caller
	 * decides where the view goes.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	
	public void tread(){
		Thread thread = new Thread(
				new Runnable(){
					@Override
					public void run() {
						
					}
				}
			);
		thread.start();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
