/*
 * Builds the address-choice panel of the delivery screen: three radio buttons pick the Z, F or J
 * mode, each backed by its own sub-page object that receives this controller and loads its data
 * asynchronously. The chosen letter is stored in OrderInstance.whichAddress, which netComeRefresh
 * later reads to restore the selection. Sub-pages place their content in the frame layout through
 * setChirdView or emptyView. setOrderFormDBDeliverId saves a delivery id and price to the stored
 * order form, fetches matching attachments over the network and makes the parent's deliver-product
 * panel reload.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellenia.R;
import com.tellenia.modules.order.dao.OrderDbService;
import com.tellenia.modules.order.dao.PromotionDeliverOrderProductDBContentResolver;
import com.tellenia.modules.order.dao.bean.OrderFormBean;
import com.tellenia.modules.order.net.OrderDeliverproductNet;
import com.tellenia.modules.order.ui.OrderDeliverway;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.modules.order.util.LoadingProgressDialog;

public class OrderDeliverwayAddressChoose
implements
AbsListView.OnScrollListener{
	public ViewGroup containView;
	Context context;
	RadioButton zm_Radiobutton;
	RadioButton fw_Radiobutton;
	RadioButton jz_Radiobutton;
	RadioGroup radioGroup_Sex_Id;
	FrameLayout frameLayout;
	OrderDeliverwayAddressChooseZm zm;
	OrderDeliverwayAddressChooseJz jz;
	OrderDeliverwayAddressChooseFw fw;
	OrderDeliverwayAddressChooseEmpty empty;
	OrderDeliverway parent;
	String searchText;
	/**
	 * Sub-pages are created before init so the radio listener can use them as soon as the view
	 * exists.
	 */
	public OrderDeliverwayAddressChoose(Context context,
			OrderDeliverway parent) {
		super();
		this.context = context;
		this.parent = parent;
		zm=new OrderDeliverwayAddressChooseZm(context,this);
		jz=new OrderDeliverwayAddressChooseJz(context,this);
		fw=new OrderDeliverwayAddressChooseFw(context,this);
		empty=new OrderDeliverwayAddressChooseEmpty(context);
		init();
	}
	/**
	 * Drops the view references and zm; because init inflates only while containView is null, a
	 * later init call inflates a fresh layout.
	 */
	public void clean(){
		containView=null;
		zm_Radiobutton=null;
		fw_Radiobutton=null;
		jz_Radiobutton=null;
		radioGroup_Sex_Id=null;
		zm =null;
	}
	/**
	 * Inflates and wires the panel only on the first call and returns the same view after that.
	 */
	public View init() {
		if (containView == null) {
			containView = (ViewGroup) inflateView(R.layout.order_deliverway_address_choose);
			zm_Radiobutton =(RadioButton) containView.findViewById(R.id.zm_radiobutton);
			fw_Radiobutton =(RadioButton) containView.findViewById(R.id.fw_radiobutton);
			jz_Radiobutton =(RadioButton) containView.findViewById(R.id.jz_radiobutton);
			radioGroup_Sex_Id=(RadioGroup) containView.findViewById(R.id.radioGroup_sex_id);
			frameLayout=(FrameLayout) containView.findViewById(R.id.contain);
			// Each choice records its letter, shows the parent's deliver-product panel and reloads
			// that sub-page; Z and F also reset the parent's delivery price to 0, while J leaves
			// it unchanged.
			radioGroup_Sex_Id.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId==zm_Radiobutton.getId()){
						OrderInstance.getInstance(context).whichAddress="Z";
						parent.orderDeliverwayDeliverproduct.containView.setVisibility(View.VISIBLE);
						zm.runAsyncTask();
						parent.refreshDeliverPrice(0);
					}else if(checkedId==fw_Radiobutton.getId()){
						OrderInstance.getInstance(context).whichAddress="F";
						parent.orderDeliverwayDeliverproduct.containView.setVisibility(View.VISIBLE);
						fw.runAsyncTask();
						parent.refreshDeliverPrice(0);
					}else if(checkedId==jz_Radiobutton.getId()){
						OrderInstance.getInstance(context).whichAddress="J";
						parent.orderDeliverwayDeliverproduct.containView.setVisibility(View.VISIBLE);
						jz.runAsyncTask();
					}
				}
			});
		}
		return containView;
	}
	/**
	 * Restores the radio selection and reloads the sub-page for the letter already stored;
	 * whichAddress must be non-null, and any other letter changes nothing. Unlike the listener,
	 * the Z and F branches here do not make the deliver-product panel visible.
	 */
	public void netComeRefresh(){
		if(OrderInstance.getInstance(context).whichAddress.equals("Z")){
			zm_Radiobutton.setChecked(true);
			zm.runAsyncTask();
			OrderInstance.getInstance(context).whichAddress="Z";
			parent.refreshDeliverPrice(0);
		}else if(OrderInstance.getInstance(context).whichAddress.equals("J")){
			parent.orderDeliverwayDeliverproduct.containView.setVisibility(View.VISIBLE);
			jz_Radiobutton.setChecked(true);
			jz.runAsyncTask();
			OrderInstance.getInstance(context).whichAddress="J";
		}else if(OrderInstance.getInstance(context).whichAddress.equals("F")){
			fw_Radiobutton.setChecked(true);
			fw.runAsyncTask();
			OrderInstance.getInstance(context).whichAddress="F";
			parent.refreshDeliverPrice(0);
		}
	}
	/**
	 * Replaces whatever the frame shows, so one sub-page view is displayed at a time.
	 */
	public void setChirdView(View view){
		frameLayout.removeAllViews();
		frameLayout.addView(view);
	}

	/**
	 * The stored deliver id is built as "type/id"; a null or empty id skips all work and returns
	 * null, so onPostExecute only closes the dialog.
	 */
	public void setOrderFormDBDeliverId(final String id,final String attachCode,final String type,final String deliverPrice) {
		new AsyncTask<String, Integer, OrderDeliverproductNet.GetProductAttachResultBean>() {
			LoadingProgressDialog loading;
			OrderDeliverproductNet orderDeliverproductNet;
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingProgressDialog();
				}
				loading.showProgressDailg("提示", context.getResources().getString(R.string.loading_data_tip),
						context);
			}

			@Override
			protected OrderDeliverproductNet.GetProductAttachResultBean doInBackground(String... params) {
				OrderDeliverproductNet.GetProductAttachResultBean getProductAttachResultBean=null;
				if (id != null && !id.equals("")) {
					OrderFormBean formBean = OrderDbService.queryOrderForm(context,
							OrderInstance.getInstance(context).orderId);
					
					formBean.setDeliverId(type+"/"+id);
					// Orders above 15000 are saved with a delivery price of "0"; for example a
					// total of 15000.5 gives 0, while 15000 keeps the given price. A null or empty
					// total counts as 0; any other non-numeric total throws here.
					if(formBean.getProductTotalPrice()!=null&&!formBean.getProductTotalPrice().equals("")
							&&Float.valueOf(formBean.getProductTotalPrice())>15000){
						formBean.setDeliverPrice("0");
					}else{
						formBean.setDeliverPrice(deliverPrice);
					}
					OrderDbService.updateOrderForm(context, formBean);
					// Rows marked "true" for this order are deleted before new attachments are
					// fetched; onPostExecute later writes the fetched result through netToDB.
					PromotionDeliverOrderProductDBContentResolver orderProductDBContentResolver=new PromotionDeliverOrderProductDBContentResolver(context);
					{
						orderProductDBContentResolver.deletePromotionDeliverOrderProductByOrderIdAndIsDeliverProduct(OrderInstance.getInstance(context).orderId,"true");
						OrderDbService.queryPromotionDeliverOrderProductByOrderIdIsDeliver(context,OrderInstance.getInstance(context).orderId,"true");
					}

					orderDeliverproductNet=new OrderDeliverproductNet(
							context);
					getProductAttachResultBean=orderDeliverproductNet.GetProductAttachRequest(type, attachCode);
				}
				return getProductAttachResultBean;
			}

			@Override
			protected void onPostExecute(
					OrderDeliverproductNet.GetProductAttachResultBean getProductAttachResultBean) {
				loading.cancelProgressDialog();
				// netToDB and the parent's reload run on the UI thread, and only when the request
				// returned a result.
				if (getProductAttachResultBean != null) {
					if(orderDeliverproductNet!=null){
						orderDeliverproductNet.netToDB(getProductAttachResultBean);
					}
					if (parent!= null) {
						if(parent.orderDeliverwayDeliverproduct!=null){
							parent.orderDeliverwayDeliverproduct.runAsyncTask();
						}
					}
				}
			}

		}.execute("");
	}
	/**
	 * Builds a new empty-state view on each call with str as its message instead of reusing the
	 * one made in the constructor.
	 */
	public void emptyView(String str) {
		frameLayout.removeAllViews();
		empty=new OrderDeliverwayAddressChooseEmpty(context);
		empty.init(str,false);
		frameLayout.addView(empty.containView);
	}
	/**
	 * Inflating with no parent returns the layout's own root view.
	 */
	private View inflateView(int resource) {
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return vi.inflate(resource, null);
	}
	/**
	 * Required by OnScrollListener; both scroll callbacks do nothing here.
	 */
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}
	public void tread(){
		Thread thread=new Thread(new Runnable(){
			public void run() {
			}});
		thread.start();
	}
}
