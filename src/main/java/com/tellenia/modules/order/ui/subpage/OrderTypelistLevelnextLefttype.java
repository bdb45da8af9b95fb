/*
 * Builds a panel that lists product classes. The constructor inflates a layout once and starts a
 * background load that queries OrderDbService. On the main thread, the load hands the rows to an
 * OrderTypelistLevelnextLefttypeAdapter, which draws them into a LinearLayout. The panel and the
 * task share the adapter field, so clean() is meant to be the last call: it drops the views and
 * the adapter that init() and the task rely on.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.tellenia.R;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.ProductClassBean;
import com.tellenia.modules.order.ui.subpage.OrderTypelistLevelnextLefttypeAdapter.OrderTypelistLevelnextLefttypeAdapterBean;

import java.util.ArrayList;
import java.util.List;

public class OrderTypelistLevelnextLefttype implements AbsListView.OnScrollListener{
	OrderTypelistLevelnextLefttypeAdapter adapter;
	Context context;
	public View containView;
	LinearLayout productClass_ProductClassId_Select_List_Linearlayout;
	String searchText;
	String typeid;
	public OrderTypelistLevelnextLefttype(Context context,String typeid) {
		this.context = context;
	
		
		// Keeps only the part before the first slash when the id has several parts, so "12/34"
		// becomes "12" while "12" stays as it is.
		String[] ids = typeid.split("/");
		if (ids != null) {
			if (ids.length > 1) {
				typeid = ids[0];
			}
		}
		
		this.typeid = typeid;
		init();
	}
	
	/**
	 * 清除上下文依赖的组件
	 */
	public void clean() {
		// The keyboard is hidden through containView's window token, so this step must come before
		// containView is set to null.
		InputMethodManager m = (InputMethodManager)context.getSystemService(context.INPUT_METHOD_SERVICE);  
		m.hideSoftInputFromWindow(containView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
		
		containView = null;
		productClass_ProductClassId_Select_List_Linearlayout = null;
		// Clears the list the adapter holds, which it has only once a load has finished; a task
		// finishing later finds no adapter and renders nothing.
		if (adapter.list != null)
			adapter.list.clear();
		adapter = null;
		} 
	
	/**
	 * Inflates the layout and creates the adapter only on the first call. Every call passes typeid
	 * to the adapter and starts a fresh load, and the same view is returned each time.
	 */
	public View init() {
		if (containView == null) {
			containView = inflateView(R.layout.order_typelist_levelnext_lefttype);

			productClass_ProductClassId_Select_List_Linearlayout = (LinearLayout) containView.findViewById(R.id.ProductClass_ProductClassId_select_list_linearlayout);		
			adapter = new OrderTypelistLevelnextLefttypeAdapter(context);			
			
		}
		adapter.setTypeid(typeid);
		runAsyncTask();
		return containView;
	}
	public void runAsyncTask() {
		new GetNetInfoTask().execute("");
	}

	private View inflateView(int resource) { 
		return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null); 
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	public void tread() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
			}
		});
		thread.start();
	}
	
	private class GetNetInfoTask extends AsyncTask<String, Integer, List<OrderTypelistLevelnextLefttypeAdapterBean>> {
		List<OrderTypelistLevelnextLefttypeAdapterBean> list = new ArrayList<OrderTypelistLevelnextLefttypeAdapterBean>();
		OrderTypelistLevelnextLefttypeAdapter taskAdapter;
		
		protected void onPreExecute() {
			
			// The task keeps the adapter for loading; the adapter gets the task's list once loading
			// has finished.
			taskAdapter = adapter;
		}
		
		@Override
		protected List<OrderTypelistLevelnextLefttypeAdapterBean> doInBackground(String... params) {
			// Runs off the main thread, so it reaches the adapter through taskAdapter rather than
			// through the field, which clean() may set to null in the meantime.
			List<ProductClassBean> dbBeans = OrderDbService.queryChirldProductTypeList(context, "P","*");

			taskAdapter.beanChange(list, dbBeans);
			// The result is unused because the rows were already written into the task's list.
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		
		}
		
		@Override
		protected void onPostExecute(List<OrderTypelistLevelnextLefttypeAdapterBean> list) {
			if (adapter == null) {
				return;
			}
			adapter.setList(this.list);
			adapter.getView(productClass_ProductClassId_Select_List_Linearlayout);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled load discards the rows it has collected. AsyncTask does not call
			// onPostExecute after a cancellation, so none of these rows reach the adapter.
			list.clear();
		}
	}
}
