/*
 * Renders delivery-product beans as rows inside a caller-supplied ViewGroup, inflating one fresh
 * row per bean instead of recycling views. Each row's ViewHolder is stored as the row's tag
 * together with the bean index, so notifyDataSetChanged can redraw the built rows after the
 * selection methods change the beans. Checkbox state lives in the beans. A row click updates its
 * own bean and then checks the owning page's master checkbox when at least one bean is selected,
 * or unchecks it otherwise. The expected order is beanChange or setList, then getView, then the
 * selection methods.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.ui.OrderInstance;

import java.util.ArrayList;
import java.util.List;

public class OrderDeliverwayDeliverproductAdapter {
	private final static String TAG = OrderDeliverwayDeliverproductAdapter.class.getSimpleName();
	private Context mContext;
	private boolean isScrolling = false;
	public ImageLoader mImageLoader;
	int defaultImg=R.drawable.comm_default_loading_image;
	/**
	 * Holds the container from the last getView call and is null before that, which is why
	 * notifyDataSetChanged returns early.
	 */
	ViewGroup parent;
	/**
	 * The owning page; the row click handler keeps its master checkbox in step with the row
	 * selections.
	 */
	OrderDeliverwayDeliverproduct parentClass;
	
	
	public OrderDeliverwayDeliverproductAdapter(Context mContext,OrderDeliverwayDeliverproduct parentClass){
		this.mContext = mContext;
		mImageLoader = OrderInstance.getInstance(mContext).mImageLoader;
		this.parentClass=parentClass;
	}
	
	public void setFlagIsScrolling(boolean flag){
		isScrolling = flag;
	}
	public ImageLoader getImageLoader(){
		return mImageLoader;
	}
	
	
	
	
	/**
	 * Starts as an empty list. setList swaps in the caller's list by reference, so a later
	 * beanChange clears and refills that same caller-owned list.
	 */
	List<OrderDeliverwayDeliverproductAdapterBean> list=new ArrayList<OrderDeliverwayDeliverproductAdapterBean>(); 
	public void setList(List<OrderDeliverwayDeliverproductAdapterBean> list) {
		this.list = list;
	}

	
	
	
	/**
	 * Holds a row's views and its index into list. It is stored as the row view's tag so
	 * notifyDataSetChanged can reach the views without looking them up again.
	 */
	static class ViewHolder {
	    TextView promotionDeliverOrderProduct_ProductId_Select_Textview;
	    TextView promotionDeliverOrderProduct_ProductName_Select_Textview;
	    TextView promotionDeliverOrderProduct_BuyNumber_Select_Textview;
	    
	    CheckBox buy_Deliverway_Isselect_Address_Checkbox;
	    int position;
	}
	
	/***
	 * 刷新listadpter的显示
	 */
	public void getView(ViewGroup parent){
		
		this.parent=parent;
		// Clearing first makes each call a full rebuild, so calling getView twice does not
		// duplicate rows.
		this.parent.removeAllViews();
		
		View convertView;
		int position=0;
		for (OrderDeliverwayDeliverproductAdapterBean adapterbean : list) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_deliverway_deliverproduct_item, null);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview=(TextView) convertView.findViewById(R.id.PromotionDeliverOrderProduct_ProductId_select_textview);
			viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview=(TextView) convertView.findViewById(R.id.PromotionDeliverOrderProduct_ProductName_select_textview);
			viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview=(TextView) convertView.findViewById(R.id.PromotionDeliverOrderProduct_BuyNumber_select_textview);
		    viewHolder.buy_Deliverway_Isselect_Address_Checkbox=(CheckBox) convertView.findViewById(R.id.buy_deliverway_isselect_address_checkbox);
			// The handler reads the row index from the checkbox tag set below instead of capturing
			// the loop variable.
			viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int position=Integer.valueOf(v.getTag().toString());
					OrderDeliverwayDeliverproductAdapterBean adapterbean=list.get(position);
					CheckBox cb=(CheckBox)v;
					adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState=cb.isChecked();
					// Counts selected beans across the whole list. With three checked rows,
					// unchecking one gives 2 and the master stays checked; unchecking the last
					// checked row gives 0 and unchecks the master.
					int selectCount=0;
					for (OrderDeliverwayDeliverproductAdapterBean bean:list) {
						if(bean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState){
							selectCount++;
						}
					}
					if(selectCount>0){
						parentClass.buy_Deliverway_Isselect_Address_Checkbox.setChecked(true);
					}else{
						parentClass.buy_Deliverway_Isselect_Address_Checkbox.setChecked(false);
					}
				}
			});
			
			// A null bean still gets an empty row added below, but its checkbox gets no index tag.
			if (adapterbean != null) {
				
				// The first column shows productCode, which beanChange fills from the DB bean's
				// product picture value rather than the product id.
				viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview.setText(adapterbean.productCode);
				viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);
				viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue);
				viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setTag(Integer.valueOf(position));
				viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setChecked(adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState);
			}
			viewHolder.position=position;
			convertView.setTag(viewHolder);
			this.parent.addView(convertView);
			position++;
		}
	} 
	
	/***
	 * 刷新数据
	 */
	public void notifyDataSetChanged(){
		
		if (parent == null) {
			return;
		}
		for (int i = 0; i < parent.getChildCount(); i++) {
			
			View view = this.parent.getChildAt(i);
			ViewHolder viewHolder=  (ViewHolder) view.getTag();
			
			// Rows are matched to beans by the index stored at build time, so list must still hold
			// at least as many items as it did when getView ran.
			OrderDeliverwayDeliverproductAdapterBean adapterbean= list.get(viewHolder.position);
			
			viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview.setText(adapterbean.productCode);
			viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);;
			viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue);
			viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setChecked(adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState);
			
		}
		
	}
	
	
	
	
	/***
	 * 后台数据格式转换流程,模板: ---获取---转换---setList---getView---单组合获取viewHolder刷新数据---notify----》》
	 */
	
	/***
	 * 转换bean
	 */
	public void beanChange(List<PromotionDeliverOrderProductBean> dbBeans){
		// Clears whatever list is held, including one handed in through setList, then appends one
		// converted bean per DB bean in the same order.
		list.clear();
		for (PromotionDeliverOrderProductBean dbBean : dbBeans) {
			
			OrderDeliverwayDeliverproductAdapterBean adapterBean=new OrderDeliverwayDeliverproductAdapterBean();
			
			adapterBean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue=dbBean.getProductId();
			adapterBean.productCode=dbBean.getProductPic();
			adapterBean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue=dbBean.getProductName();
			adapterBean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue=dbBean.getBuyNumber();
			// Every converted product starts selected; the master checkbox is not touched here.
			adapterBean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState=true;
			
			list.add(adapterBean);
		}
	}
	/***
	 * 全选
	 */
	public void selectAllCheckBox(){
		// Changes only bean state and the visible rows; the owner's master checkbox changes only
		// through row clicks.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).buy_Deliverway_Isselect_Address_CheckboxCheckBoxState=true;
		}
		this.notifyDataSetChanged();
	}
	/***
	 * 全部不选
	 */
	public void disSelectAllCheckBox(){
		for (int i = 0; i < list.size(); i++) {
			list.get(i).buy_Deliverway_Isselect_Address_CheckboxCheckBoxState=false;
		}
		this.notifyDataSetChanged();
	}
	/***
	 * 反选：切换每一项的选中状态
	 */
	public void switchSelectCheckBox(){
		// Inverts each bean independently, so states true, false, true become false, true, false.
		for (int i = 0; i < list.size(); i++) {
			OrderDeliverwayDeliverproductAdapterBean adapterbean=list.get(i);
			boolean select=adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState;
			adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState=!select;
		}
		this.notifyDataSetChanged();
	}
	
	
	/***
	 * 数据bean
	 */
	public static class OrderDeliverwayDeliverproductAdapterBean{
		public String id;
		    public String promotionDeliverOrderProduct_ProductId_Select_TextviewValue;
		    public String productCode;
		    public String promotionDeliverOrderProduct_ProductName_Select_TextviewValue;
		    public String promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue;
		    
		    public boolean buy_Deliverway_Isselect_Address_CheckboxCheckBoxState;
	}
	
}
