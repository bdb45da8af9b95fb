/*
 * Shows the promotion products delivered with the current order, with a check box that drives the
 * selection of every row. init inflates the layout once, creates the adapter and starts a
 * GetNetInfoTask. onPreExecute hands the task's list to the adapter. doInBackground loads the
 * order's promotion products, keeps those flagged for delivery and passes them with that list to
 * the adapter's beanChange. onPostExecute then has the adapter render rows into the linear layout.
 * clean hides the keyboard, cancels the task and releases the views and the adapter data.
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
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.ui.OrderInstance;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailDeliverproduct implements AbsListView.OnScrollListener{
	public View containView;
	Context context;
	String searchText;
	//订单促销送货单id
	TextView promotionDeliverOrderProduct_ProductId_Select_Textview;
	//订单促销送货单名称
	TextView promotionDeliverOrderProduct_ProductName_Select_Textview;
	//订单促销送货单数量
	TextView promotionDeliverOrderProduct_BuyNumber_Select_Textview;
	//全选框
	CheckBox buy_Deliverway_Isselect_Address_Checkbox;
	//订单促销送货详情列表
	LinearLayout promotionDeliverOrderProduct_IsDeliverProduct_Select_List_Linearlayout;
	TextView order_Notemough_Txtview;
	//行列表数据适配器
	OrderDetailDeliverproductAdapter adapter;
	//当前加载任务
	GetNetInfoTask networks;

	public OrderDetailDeliverproduct(Context context) {
		this.context = context;
		init();
	}
	
	public void clean(){
		//切换时隐藏键盘
		InputMethodManager m = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Must run while containView is still set, since its window token is needed to hide the
		// keyboard.
		m.hideSoftInputFromWindow(containView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);		
		//切换时取消加载任务
		if (networks != null) {
			// cancel(false) lets a running doInBackground finish but makes AsyncTask call
			// onCancelled instead of onPostExecute.
			networks.cancel(false);
			networks = null;
		}
		//容器，视图
		containView = null;
		order_Notemough_Txtview = null;
		promotionDeliverOrderProduct_ProductId_Select_Textview = null;
		promotionDeliverOrderProduct_ProductName_Select_Textview = null;
		promotionDeliverOrderProduct_BuyNumber_Select_Textview = null;
		buy_Deliverway_Isselect_Address_Checkbox = null;
		promotionDeliverOrderProduct_IsDeliverProduct_Select_List_Linearlayout= null;
		//手动清掉行视图的数据集合
		adapter.list.clear();
		adapter = null;
	}
	public View init() {
		
		if (containView == null) {
			containView = inflateView(R.layout.order_detail_deliverproduct);
			order_Notemough_Txtview = (TextView)containView.findViewById(R.id.order_notemough_txtview);
			
			promotionDeliverOrderProduct_ProductId_Select_Textview = (TextView)containView.findViewById(R.id.PromotionDeliverOrderProduct_ProductId_select_textview);
			
			promotionDeliverOrderProduct_ProductName_Select_Textview = (TextView)containView.findViewById(R.id.PromotionDeliverOrderProduct_ProductName_select_textview);
			
			promotionDeliverOrderProduct_BuyNumber_Select_Textview = (TextView)containView.findViewById(R.id.PromotionDeliverOrderProduct_BuyNumber_select_textview);
			//选择框
			buy_Deliverway_Isselect_Address_Checkbox = (CheckBox)containView.findViewById(R.id.buy_deliverway_isselect_address_checkbox);
			buy_Deliverway_Isselect_Address_Checkbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//是否选择框选择（联动控制下方的列表选择框）
					if(buy_Deliverway_Isselect_Address_Checkbox.isChecked()){
						adapter.selectAllCheckBox();
					}else{
						adapter.disSelectAllCheckBox();
					}
				}
			});
			promotionDeliverOrderProduct_IsDeliverProduct_Select_List_Linearlayout = (LinearLayout)containView.findViewById(R.id.PromotionDeliverOrderProduct_isDeliverProduct_select_list_linearlayout);
			//行视图
			adapter = new OrderDetailDeliverproductAdapter(context);
		}
		//数据转换处理
		runAsyncTask();
		return containView;
	}

	public void runAsyncTask(){
		// Only the newest task is kept in networks, so clean cancels only the last one started.
		networks = new GetNetInfoTask();
		networks.execute("");
	}
	private class GetNetInfoTask extends AsyncTask<String,Integer,List<OrderDetailDeliverproductAdapter.OrderDetailDeliverproductAdapterBean>>{
		/**
		 * Created for each task and passed to the adapter in onPreExecute, before any background
		 * work.
		 */
		List<OrderDetailDeliverproductAdapter.OrderDetailDeliverproductAdapterBean> list = new ArrayList<OrderDetailDeliverproductAdapter.OrderDetailDeliverproductAdapterBean>();
		OrderDetailDeliverproductAdapter taskAdapter;
		
		/**
		 * Runs on the UI thread before doInBackground. taskAdapter captures the adapter here, so
		 * the background step keeps this reference even if clean later sets the field to null.
		 */
		@Override
		protected void onPreExecute() {
			//默认数据
			taskAdapter = adapter;
			taskAdapter.setList(list);
		}

		@Override
		protected List<OrderDetailDeliverproductAdapter.OrderDetailDeliverproductAdapterBean> doInBackground(String... params) {	
			//查询订单促销送货商品
			List<PromotionDeliverOrderProductBean> dbBeans = OrderDbService.queryPromotionDeliverOrderProduct(context,OrderInstance.getInstance(context).orderId);
			//转成新的数据结构list
			List<PromotionDeliverOrderProductBean> temp = new ArrayList<PromotionDeliverOrderProductBean>();
			// Keeps only rows whose flag is exactly the string "true": of flags "true", "false"
			// and "TRUE", one row is kept.
			for (PromotionDeliverOrderProductBean bean : dbBeans) {
				//排除掉不显示的数据
				if(bean.getisDeliverProduct().equals("true")){
					temp.add(bean);
				}
			}
			//转成适配器能解析的数据类型
			taskAdapter.beanChange(list,temp);
			// Returns null. The rows reach the adapter through the list passed to beanChange, and
			// onPostExecute ignores its argument.
			return null;
			
		}
		
		@Override
		protected void onProgressUpdate(Integer... progresses) {
			
		}
		@Override
		protected void onPostExecute(List<OrderDetailDeliverproductAdapter.OrderDetailDeliverproductAdapterBean> list) {
			//list数据渲染
			LinearLayout listview = promotionDeliverOrderProduct_IsDeliverProduct_Select_List_Linearlayout ;
			// Renders through the adapter field, not taskAdapter. This runs on the UI thread, and
			// only when the task was not cancelled.
			adapter.getView(listview);
		}
		
		/**
		 * Runs on the UI thread in place of onPostExecute after cancel. Clearing empties the list
		 * that was handed to the adapter in onPreExecute.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			//取消任务清空数据
			list.clear();
		}
	}
	
	
	/**
	 * Inflated with a null parent, so containView stays unattached until a caller adds it.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	
	/**
	 * Empty: scroll events are accepted and ignored.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	public void tread(){
		Runnable r = new Runnable() {
			public void run() {

			}
		};
		Thread t = new Thread(r);
		t.start();
	}
	
}
