/*
 * Shows the delivery details of the current order. The constructor calls init, which inflates the
 * layout once and starts a GetNetInfoTask. The task reads the order form and its delivery record
 * through OrderDbService on a background thread. Then, on the UI thread, it picks one of three
 * sub-views by delivery way and adds that view to the contain frame. Nothing is added when no
 * delivery record is found.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.bean.DeliverBean;
import com.tellenia.modules.order.dao.bean.OrderFormBean;
import com.tellenia.modules.order.ui.OrderInstance;

public class OrderDetailAddress implements AbsListView.OnScrollListener{
	/**
	 * Root of the inflated layout. init reuses it while it is non-null, and clean sets it to null
	 * so the next init inflates again.
	 */
	public View containView;
	Context context;
	String searchText;
	TextView deliver_DeliverWay_Select_Textview;
	TextView deliverType;
	//专卖店提货
	OrderDetailAddressChooseZm orderDetailAddressChooseZm;
	//家庭配送
	OrderDetailAddressChooseJz orderDetailAddressChooseJz;
	//服务中心提货
	OrderDetailAddressChooseFw orderDetailAddressChooseFw;
	//父视图
	FrameLayout contain;

	public OrderDetailAddress(Context context) {
		this.context = context;
		init();
	}
	public void clean(){
		containView = null;
		deliver_DeliverWay_Select_Textview = null;
	}
	public View init() {
		
		// Views are looked up only on the first inflate, but the task below runs on every init
		// call. Each run that finds a delivery adds another child to contain.
		if (containView == null) {
			containView = inflateView(R.layout.order_detail_address);
			deliver_DeliverWay_Select_Textview = (TextView)containView.findViewById(R.id.Deliver_DeliverWay_select_textview);
			deliverType = (TextView)containView.findViewById(R.id.deliverType);
		    contain = (FrameLayout)containView.findViewById(R.id.contain);
		}		
		runAsyncTask();
		return containView;
	}

	
	public void runAsyncTask(){
		// A new task is made for each run because an AsyncTask instance can execute only once.
		GetNetInfoTask networks = new GetNetInfoTask();
		networks.execute("");
	}
	
	/**
	 * Inflates with a null parent, so the caller attaches the returned view itself, as the task
	 * does with each sub-view's containView.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	//异步处理
	private class GetNetInfoTask extends AsyncTask<String,Integer,DeliverBean>{
		
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected DeliverBean doInBackground(String... params) {	
			//根据order id查询deliver_id
			OrderFormBean  formBean = OrderDbService.queryOrderForm(context, OrderInstance.getInstance(context).orderId);
			DeliverBean deliverBean = null;
			//解析deliver_id，查询address数据
			if(formBean.getDeliverId()!=null && !formBean.getDeliverId().equals("")){
				// The delivery id is the part after the first slash: "x/42" splits to ["x","42"]
				// and queries "42". "42" and "x/" each split to one part, which leaves deliverBean
				// null.
				if(formBean.getDeliverId().split("/").length>= 2){
					deliverBean = OrderDbService.queryDeliverById(context, formBean.getDeliverId().split("/")[1]);
				}
			}
			return deliverBean;			
		}
		
		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}
		@Override
		protected void onPostExecute(DeliverBean deliverBean) {
			//没有配送信息时不显示地址
			if(deliverBean == null){
				return;
			}
			// Runs on the UI thread. Only the codes Z, J and F add a sub-view; any other code sets
			// no text and adds nothing.
			if(deliverBean.getDeliverWay().equals("Z")){
				deliverType.setText("专卖店提货");
				orderDetailAddressChooseZm = new OrderDetailAddressChooseZm(context,deliverBean);
				contain.addView(orderDetailAddressChooseZm.containView);
			}else if(deliverBean.getDeliverWay().equals("J")){
				deliverType.setText("家居配送");
				orderDetailAddressChooseJz = new OrderDetailAddressChooseJz(context,deliverBean);
				contain.addView(orderDetailAddressChooseJz.containView);
			}else if(deliverBean.getDeliverWay().equals("F")){
				deliverType.setText("服务中心提货");
				orderDetailAddressChooseFw = new OrderDetailAddressChooseFw(context,deliverBean);
				contain.addView(orderDetailAddressChooseFw.containView);
			}
		}
		@Override
		protected void onCancelled() {
			 super.onCancelled();
		 }
	}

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
