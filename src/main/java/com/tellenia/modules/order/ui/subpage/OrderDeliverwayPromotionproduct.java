/*
 * Builds the promotion-product sub-page once and fills it from the local database. init inflates
 * the layout, looks up its views, wires the master checkbox to select or clear every row in the
 * adapter, and creates the adapter; it does nothing more while containView is set. runAsyncTask
 * hands a fresh list to the adapter, fills it on a background thread with the promotion products
 * of the current order, and builds the rows into the form layout on the UI thread.
 * cancelDeliverwayPromotionProduct deletes the records of the listed rows, and clean drops view
 * references and empties the adapter so the next init starts over.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.PromotionDeliverOrderProductDBContentResolver;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.ui.subpage.OrderDeliverwayPromotionproductAdapter.OrderDeliverwayPromotionproductAdapterBean;

import java.util.ArrayList;
import java.util.List;

public class OrderDeliverwayPromotionproduct implements AbsListView.OnScrollListener{
	
    public View containView;
    
    Context context;
    String searchText;
    
    
    TextView order_Notemough_Txtview;
    TextView promotionDeliverOrderProduct_ProductId_Select_Textview;
    TextView promotionDeliverOrderProduct_ProductName_Select_Textview;
    TextView promotionDeliverOrderProduct_BuyNumber_Select_Textview;
    CheckBox buy_Deliverway_Isselect_Address_Checkbox;
    LinearLayout promotionDeliverOrderProduct_IsPromotionProduct_Select_Form_Linearlayout;
    
    OrderDeliverwayPromotionproductAdapter adapter;
	public OrderDeliverwayPromotionproduct(Context context){
		this.context=context;
		init();
	}
	
	/**
	 * Afterwards containView is null, so init will inflate again. The adapter is also null, so
	 * runAsyncTask and the checkbox handler need init to run first.
	 */
	public void clean(){
		containView=null;
		order_Notemough_Txtview=null;
		
		promotionDeliverOrderProduct_ProductId_Select_Textview=null;
		promotionDeliverOrderProduct_ProductName_Select_Textview=null;
		promotionDeliverOrderProduct_BuyNumber_Select_Textview=null;
		buy_Deliverway_Isselect_Address_Checkbox=null;
		promotionDeliverOrderProduct_IsPromotionProduct_Select_Form_Linearlayout=null;
		
		if(adapter!=null){
			if(adapter.list!=null){
				adapter.list.clear();
			}
		}
		
		adapter=null;
	}
	
	public View init() {
		if(containView == null){
			containView = inflateView(R.layout.order_deliverway_promotionproduct);
			
			order_Notemough_Txtview=(TextView) containView.findViewById(R.id.order_notemough_txtview);
			
			
			promotionDeliverOrderProduct_ProductId_Select_Textview=(TextView) containView.findViewById(R.id.PromotionDeliverOrderProduct_ProductId_select_textview);
			promotionDeliverOrderProduct_ProductName_Select_Textview=(TextView) containView.findViewById(R.id.PromotionDeliverOrderProduct_ProductName_select_textview);
			promotionDeliverOrderProduct_BuyNumber_Select_Textview=(TextView) containView.findViewById(R.id.PromotionDeliverOrderProduct_BuyNumber_select_textview);
			buy_Deliverway_Isselect_Address_Checkbox=(CheckBox) containView.findViewById(R.id.buy_deliverway_isselect_address_checkbox);
			// Runs after the click has toggled the box, so isChecked gives the new state and every
			// row follows it.
			buy_Deliverway_Isselect_Address_Checkbox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					if(buy_Deliverway_Isselect_Address_Checkbox.isChecked()){
						adapter.selectAllCheckBox();
					}else{
						adapter.disSelectAllCheckBox();
					}
				}
			});
			
			
			promotionDeliverOrderProduct_IsPromotionProduct_Select_Form_Linearlayout=(LinearLayout) containView.findViewById(R.id.PromotionDeliverOrderProduct_isPromotionProduct_select_form_linearlayout);
			// The adapter holds no list yet; runAsyncTask supplies one in onPreExecute.
			adapter=new OrderDeliverwayPromotionproductAdapter(context);
			
		}		
		return containView;
	}
	
	
	public void runAsyncTask(){
		GetNetInfoTask getNetInfoTask = new GetNetInfoTask();
		getNetInfoTask.execute("");
	} 
	
	private class GetNetInfoTask extends AsyncTask<String, Integer, List<OrderDeliverwayPromotionproductAdapterBean>> {
		
		/**
		 * A fresh list for each task run. onPreExecute gives this same object to the adapter, so
		 * whatever is added to it later is what the adapter shows.
		 */
		List<OrderDeliverwayPromotionproductAdapterBean> list = new ArrayList<OrderDeliverwayPromotionproductAdapterBean>();
		
		@Override  
        protected void onPreExecute() {  
			adapter.setList(list);
        }  
		@Override  
		protected List<OrderDeliverwayPromotionproductAdapterBean> doInBackground(String... params) {
			/***
			 * 【本地查询】
			 */
			//本地查询
			PromotionDeliverOrderProductDBContentResolver dBContentResolver=new PromotionDeliverOrderProductDBContentResolver(context);
			// Selects rows whose promotion flag is the string "true" for the order id held by
			// OrderInstance, the same flag adapterBeanToDbBean writes.
			List<PromotionDeliverOrderProductBean> dbBeans=dBContentResolver.queryPromotionDeliverOrderProductByisPromotionProduct("true", OrderInstance.getInstance(context).orderId);
			//添加到adapterlist中
			//先删除以前的数据然后再添加到adapterlist中
			list.clear();
			adapter.beanChange(list,dbBeans);
			// The result is not used; onPostExecute ignores its argument because the adapter
			// already holds the filled list.
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		@Override
		protected void onPostExecute(List<OrderDeliverwayPromotionproductAdapterBean> list) {
			// Builds the rows on the UI thread after the background fill has finished.
			adapter.getView(promotionDeliverOrderProduct_IsPromotionProduct_Select_Form_Linearlayout);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Empties the shared list, leaving the adapter with no rows to show.
			list.clear();
		}
	
	}
	
	
	/***
     * ***************************数据库操作*****************************
     */
    /**
     * 保存立即配送商品，当前为空操作
     * @param orderId
     */
    public void saveDeliverwayPromotionProduct(String orderId){
    	
    }
    /**
     *  取消立即配送商品
     */
    public void cancelDeliverwayPromotionProduct(){
    	// adapter.list is null until a task's onPreExecute has run, so runAsyncTask must have been
    	// called first.
    	List<OrderDeliverwayPromotionproductAdapterBean> adapterBeans=adapter.list;
		for (OrderDeliverwayPromotionproductAdapterBean adapterBean : adapterBeans) {
			// Deletes by product id and the current order id, one call per listed row whether or
			// not its checkbox is checked.
			OrderDbService.deletePromotionDeliverOrderProductByOrderIdProductId(context,adapterBean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue,OrderInstance.getInstance(context).orderId);
		}
    }
    public PromotionDeliverOrderProductBean adapterBeanToDbBean(OrderDeliverwayPromotionproductAdapterBean adapterBean,String orderId){
    	PromotionDeliverOrderProductBean promotionDeliverOrderProductBean= new PromotionDeliverOrderProductBean();
		promotionDeliverOrderProductBean.setOrderId(orderId);
		promotionDeliverOrderProductBean.setProductId(adapterBean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue);
		promotionDeliverOrderProductBean.setProductName(adapterBean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);
		// Fields the row does not carry are set to fixed literal strings rather than row data.
		promotionDeliverOrderProductBean.setProductPic("ProductPic");
		
		promotionDeliverOrderProductBean.setBuyNumber(adapterBean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue);
		promotionDeliverOrderProductBean.setCanBuyNumber("CanBuyNumber");
		promotionDeliverOrderProductBean.setProductPrice("ProductPrice");
		
		promotionDeliverOrderProductBean.setProductStype("ProductStype");
		promotionDeliverOrderProductBean.setProductIntegrate("ProductIntegrate");
		promotionDeliverOrderProductBean.setProductTotalPrice("ProductTotalPrice");
		
		// Marks the record as a promotion product and not a deliver product, matching the "true"
		// flag queried in doInBackground.
		promotionDeliverOrderProductBean.setisPromotionProduct("true");
		promotionDeliverOrderProductBean.setisDeliverProduct("false");
		
		return promotionDeliverOrderProductBean;
    }

	private View inflateView(int resource) {
		return ((LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resource, null);
	}	

	
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		
	}
	
	public void tread(){
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {

			}
		});
		thread.start();
	};
	
}
