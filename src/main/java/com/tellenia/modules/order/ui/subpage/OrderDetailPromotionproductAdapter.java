/*
 * Renders a list of promotion-product beans straight into a given ViewGroup, one inflated row per
 * bean, showing product id, name and buy number plus a checkbox. Callers set the list first, then
 * call getView, which rebuilds the parent's children and remembers the parent. After that,
 * checkbox clicks write each row's checked state back into its bean, found by the index held in
 * the checkbox tag. The select-all, clear-all and toggle methods change the beans and then call
 * notifyDataSetChanged, which rebinds the existing rows through the ViewHolder kept on each row.
 * beanChange turns database beans into adapter beans for the caller's list.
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

import java.util.List;

public class OrderDetailPromotionproductAdapter {	
	private static final String TAG = "OrderDetailPromotionproductAdapter";

	private boolean isScrolling = false;

	/**
	 * Held by reference: checkbox clicks and the select methods change these bean objects in
	 * place, so a caller holding the same list sees the new checked states.
	 */
	public List<OrderDetailPromotionproductAdapterBean> list;

	private Context mContext;

	int defaultImg = com.tellenia.R.drawable.comm_default_loading_image;

	public ImageLoader mImageLoader;

	public OrderDetailPromotionproductAdapter(Context context) {
		mContext = context;
		// The image loader comes from OrderInstance for this context; getImageLoader returns it.
		mImageLoader = OrderInstance.getInstance(context).mImageLoader;
	}

	public void setFlagIsScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public void setList(List<OrderDetailPromotionproductAdapterBean> list) {
		this.list = list;
	}

	
	/**
	 * Set by getView so notifyDataSetChanged can walk the same rows; it stays null until the first
	 * getView.
	 */
	ViewGroup parent;
	/**
	 * Builds every row again from scratch, in list order, so child i of the parent always belongs
	 * to list index i. For a list of three beans, the parent ends up with children 0 to 2, each
	 * with holder position and checkbox tag 0, 1 and 2.
	 */
	public void getView(ViewGroup parent) {
		this.parent = parent;
		
		
		// Clearing first keeps the children aligned with the list; without it, a second call would
		// add a second set of rows after the old ones.
		this.parent.removeAllViews();

		int position = 0;
		for (OrderDetailPromotionproductAdapterBean adapterbean : list) {

			// Inflated with no root, so the item root's layout_ attributes are not turned into
			// LayoutParams; addView below supplies the parent's default params instead.
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_promotionproduct_item, null);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview = (TextView) convertView .findViewById(R.id.PromotionDeliverOrderProduct_ProductId_select_textview);

			viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview = (TextView) convertView .findViewById(R.id.PromotionDeliverOrderProduct_ProductName_select_textview);

			viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview = (TextView) convertView .findViewById(R.id.PromotionDeliverOrderProduct_BuyNumber_select_textview);

			viewHolder.buy_Deliverway_Isselect_Address_Checkbox = (CheckBox) convertView .findViewById(R.id.buy_deliverway_isselect_address_checkbox);
			
			// The listener looks its bean up through the checkbox tag at click time rather than
			// capturing adapterbean, so it reads whatever object sits at that index in list when
			// the click happens.
			viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.valueOf(v.getTag().toString());
					OrderDetailPromotionproductAdapterBean adapterbean = list.get(position);
					CheckBox cb = (CheckBox)v;
					// CheckBox has already toggled itself when onClick runs, so isChecked is the
					// new state and that is what the bean stores.
					adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState=cb.isChecked();
				}
			});
			
			// A null entry still gets a row, but its views keep the values from the inflated
			// layout.
			if (adapterbean != null) {
				viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue);
				viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);
				viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue);
				viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setTag(position);
				viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setChecked(adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState);
			}
			// Lets notifyDataSetChanged map this row back to its list index without reading the
			// checkbox tag.
			viewHolder.position = position;
			convertView.setTag(viewHolder);
			
			
			parent.addView(convertView);
			position++;
		}
	}

	/**
	 * Rebinds the existing rows in place without inflating anything. Does nothing until getView has
	 * run, and the list must not have shrunk, or list.get fails.
	 */
	public void notifyDataSetChanged() {
		if (parent == null) {
			return;
		}
		// Loops over the existing children, not the list, so beans added after getView get no row
		// until getView runs again.
		for(int i=0;i<parent.getChildCount();i++){
			View convertView = parent.getChildAt(i);
			ViewHolder viewHolder = (ViewHolder)convertView.getTag();
			OrderDetailPromotionproductAdapterBean adapterbean  = list.get(viewHolder.position);

			viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue);

			viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);

			viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview.setText(adapterbean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue);
		
			viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setChecked(adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState);
			
		}
	}

	/**
	 * Caches the four views found in one row plus that row's list index; getView stores it as the
	 * row view's tag.
	 */
	static class ViewHolder {
		TextView promotionDeliverOrderProduct_ProductId_Select_Textview;
		
		TextView promotionDeliverOrderProduct_ProductName_Select_Textview;
		
		TextView promotionDeliverOrderProduct_BuyNumber_Select_Textview;

		CheckBox buy_Deliverway_Isselect_Address_Checkbox;

		int position;
	}

	public static class OrderDetailPromotionproductAdapterBean {

		public String id;

		public String promotionDeliverOrderProduct_ProductId_Select_TextviewValue;

		public String promotionDeliverOrderProduct_ProductName_Select_TextviewValue;

		public String promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue;

		public boolean buy_Deliverway_Isselect_Address_CheckboxCheckBoxState;

	}

	/**
	 * Appends one new bean to adapterBeans for each database bean and copies the product id, name
	 * and buy number. The checked state starts false by Java default. adapterBeans is not cleared
	 * first, and neither this.list nor any view changes, so the caller must still call setList and
	 * getView.
	 */
	public void beanChange(List<OrderDetailPromotionproductAdapterBean> adapterBeans, List<PromotionDeliverOrderProductBean> dbBeans){
		for(PromotionDeliverOrderProductBean dbBean:dbBeans){
			OrderDetailPromotionproductAdapterBean adapterBean = new OrderDetailPromotionproductAdapterBean();
			adapterBean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue = dbBean.getProductId();
			adapterBean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue = dbBean.getProductName();
			adapterBean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue = dbBean.getBuyNumber();
			adapterBeans.add(adapterBean);
		}
		
	}
	
	/**
	 * Works even before getView has run: the beans are updated and notifyDataSetChanged returns
	 * early because parent is null.
	 */
	public void selectAllCheckBox(){
		for(int i=0;i<list.size();i++){
			OrderDetailPromotionproductAdapterBean adapterbean = list.get(i);
			adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState=true;
		}
		notifyDataSetChanged();
	}
	
	public void disSelectAllCheckBox(){
		for(int i=0;i<list.size();i++){
			OrderDetailPromotionproductAdapterBean adapterbean = list.get(i);
			adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState=false;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Flips each bean on its own, so states [true, false, false] become [false, true, true],
	 * unlike select-all or clear-all.
	 */
	public void switchSelectCheckBox(){
		for(int i=0;i<list.size();i++){
			OrderDetailPromotionproductAdapterBean adapterbean = list.get(i);
			boolean select = adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState;
			adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState=!select;
		}
		notifyDataSetChanged();
	}
}
