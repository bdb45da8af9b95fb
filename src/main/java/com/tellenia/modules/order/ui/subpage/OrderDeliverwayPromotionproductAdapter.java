/*
 * Renders promotion-product beans as rows inside a caller-supplied ViewGroup, inflating a fresh
 * row per bean and keeping each row's ViewHolder, with its bean index, as the row tag. Checkbox
 * state is stored only in the beans. A row click writes its own bean, and the select-all,
 * clear-all and invert methods change every bean and then redraw the built rows through
 * notifyDataSetChanged. list has no initial value and stays null until setList, and beanChange
 * appends into the list it is given rather than into list. Callers must call setList before
 * getView or the selection methods, and getView before notifyDataSetChanged.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;

import java.util.List;

public class OrderDeliverwayPromotionproductAdapter {
	private final static String TAG = OrderDeliverwayPromotionproductAdapter.class.getSimpleName();
	private Context mContext;
	private boolean isScrolling = false;
	int defaultImg=R.drawable.comm_default_loading_image;
	/**
	 * Set by getView. notifyDataSetChanged reads it without a null check, so getView must have run
	 * first.
	 */
	ViewGroup parent;
	
	
	public OrderDeliverwayPromotionproductAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	public void setFlagIsScrolling(boolean flag){
		isScrolling = flag;
	}
	
	
	/**
	 * Has no initial value and stays null until setList; the owning page reads it directly.
	 */
	public List<OrderDeliverwayPromotionproductAdapterBean> list;
	public void setList(List<OrderDeliverwayPromotionproductAdapterBean> list) {
		this.list = list;
	}

	
	
	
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
		// Clearing first makes each call a full rebuild, so repeated calls do not stack duplicate
		// rows.
		this.parent.removeAllViews();
		
		View convertView;
		int position=0;
		for (OrderDeliverwayPromotionproductAdapterBean adapterbean : list) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_deliverway_promotionproduct_item, null);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview=(TextView) convertView.findViewById(R.id.PromotionDeliverOrderProduct_ProductId_select_textview);
			viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview=(TextView) convertView.findViewById(R.id.PromotionDeliverOrderProduct_ProductName_select_textview);
			viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview=(TextView) convertView.findViewById(R.id.PromotionDeliverOrderProduct_BuyNumber_select_textview);
		    viewHolder.buy_Deliverway_Isselect_Address_Checkbox=(CheckBox) convertView.findViewById(R.id.buy_deliverway_isselect_address_checkbox);
		    // Only the clicked row's bean is updated and no other checkbox is touched; the row
		    // index comes from the tag set below.
		    viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int position=Integer.valueOf(v.getTag().toString());
					OrderDeliverwayPromotionproductAdapterBean adapterbean=list.get(position);
					CheckBox cb=(CheckBox)v;
					adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState=cb.isChecked();
				}
			});
			// A null bean still gets an empty row, but its checkbox gets no index tag.
			if (adapterbean != null) {
				
				viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue);
				viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);
				viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue);
				viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setTag(Integer.valueOf(position));
				viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setChecked(adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState);
			}
			// The index counts null beans too, so it matches the bean's place in list.
			viewHolder.position=position;
			convertView.setTag(viewHolder);
			parent.addView(convertView);
			position++;
		}
	} 
	
	/***
	 * 刷新数据
	 */
	public void notifyDataSetChanged(){
		
		for (int i = 0; i < parent.getChildCount(); i++) {
			
			View view = this.parent.getChildAt(i);
			ViewHolder viewHolder=  (ViewHolder) view.getTag();
			
			// Rows are matched to beans by the index stored in getView, so list must still hold
			// that many items.
			OrderDeliverwayPromotionproductAdapterBean adapterbean= list.get(viewHolder.position);
			
			viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue);
			viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);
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
	public void beanChange(List<OrderDeliverwayPromotionproductAdapterBean> adapterBeans,List<PromotionDeliverOrderProductBean> dbBeans){
		// Appends one bean per DB bean without clearing the target first. The selection flag keeps
		// its default of false, so new rows start unchecked.
		for (PromotionDeliverOrderProductBean dbBean : dbBeans) {
			
			OrderDeliverwayPromotionproductAdapterBean adapterBean=new OrderDeliverwayPromotionproductAdapterBean();
			
			adapterBean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue=dbBean.getProductId();
			adapterBean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue=dbBean.getProductName();
			adapterBean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue=dbBean.getBuyNumber();
			adapterBeans.add(adapterBean);
		}
		
	}
	/***
	 * 全选
	 */
	public void selectAllCheckBox(){
		// Changes every bean even when no rows are shown, then redraws the rows that getView
		// built.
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
		// Flips each bean on its own, so true, false, false becomes false, true, true.
		for (int i = 0; i < list.size(); i++) {
			OrderDeliverwayPromotionproductAdapterBean adapterbean=list.get(i);
			boolean select=adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState;
			adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState=!select;
		}
		this.notifyDataSetChanged();
	}
	
	
	/***
	 * 数据bean
	 */
	public static class OrderDeliverwayPromotionproductAdapterBean{
		public String id;
		    public String promotionDeliverOrderProduct_ProductId_Select_TextviewValue;
		    public String promotionDeliverOrderProduct_ProductName_Select_TextviewValue;
		    public String promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue;
		    
		    public boolean buy_Deliverway_Isselect_Address_CheckboxCheckBoxState;
	}
	
}
