/*
 * Builds one row view per product entry into a container the caller supplies, with no recycling,
 * and keeps each row's checkbox state in the entry itself. Callers turn order product records into
 * entries with beanChange, pass that list to setList, then call getView to fill the container. A
 * row click writes the checked state back to the list entry whose index is stored as the checkbox
 * tag. The bulk selection methods rewrite the flag on every entry and call notifyDataSetChanged,
 * which finds each row's entry through the position kept in its holder, so the list and the
 * container are state shared by all of these methods.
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

public class OrderDetailDeliverproductAdapter {
	/**
	 * Container last filled by getView; it stays null until then, and notifyDataSetChanged reads
	 * its children to find the rows to refresh.
	 */
	ViewGroup parent;
	/**
	 * 标记是否正在快速滑动列表
	 */
	private boolean isScrolling = false;
	/** 默认值 */
	int defaultImg = R.drawable.comm_default_loading_image;
	private Context mContext;
	
	private static final String TAG = "OrderDetailDeliverproductAdapter";

	/** 图片加载器. */
	public ImageLoader mImageLoader;

	public OrderDetailDeliverproductAdapter(Context context) {
		this.mContext = context;
		// The image loader comes from the shared order instance for this context, so the adapter
		// does not create one of its own.
		mImageLoader = OrderInstance.getInstance(mContext).mImageLoader;

	}

	/**
	 * @param isScrolling
	 *            标记是否正在快速滑动列表
	 */
	public void setFlagIsScrolling(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	/**
	 * Display model for one row: four text values shown as they are, plus the checkbox state,
	 * which the row's click listener and the bulk methods change in place.
	 */
	public static class OrderDetailDeliverproductAdapterBean {
		public String id;
		
		public boolean buy_Deliverway_Isselect_Address_CheckboxCheckBoxState;

		public String promotionDeliverOrderProduct_ProductId_Select_TextviewValue;
		public String promotionDeliverOrderProduct_ProductName_Select_TextviewValue;
		public String promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue;
		public String promotionDeliverOrderProduct_canBuyNumber_Select_TextviewValue;

	}

	/**
	 * Entries backing the rows in order; an entry's index is the row position stored in the
	 * checkbox tag and in the ViewHolder, so the list has to keep its order while those rows
	 * exist.
	 */
	public List<OrderDetailDeliverproductAdapterBean> list;

	public void setList(List<OrderDetailDeliverproductAdapterBean> list) {
		this.list = list;
	}

	/**
	 * Clears the container and inflates a new row for each entry, so calling it again rebuilds
	 * every row; an empty list leaves the container empty, and setList must have been called
	 * first.
	 */
	public void getView(ViewGroup parentViewContain) {
		this.parent = parentViewContain;

		this.parent.removeAllViews();
		int position  = 0;
		
		for (OrderDetailDeliverproductAdapterBean adapterbean : list) {
			
			// Inflated with no parent and added explicitly below; each entry gets a newly inflated
			// view because no row is reused.
			View convertView = LayoutInflater.from(mContext).inflate(
					R.layout.order_detail_deliverproduct_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview = (TextView) convertView
					.findViewById(R.id.PromotionDeliverOrderProduct_ProductId_select_textview);
			viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview = (TextView) convertView
					.findViewById(R.id.PromotionDeliverOrderProduct_ProductName_select_textview);
			viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview = (TextView) convertView
					.findViewById(R.id.PromotionDeliverOrderProduct_BuyNumber_select_textview);
			viewHolder.PromotionDeliverOrderProduct_canBuyNumber_select_textview = (TextView) convertView
					.findViewById(R.id.PromotionDeliverOrderProduct_canBuyNumber_select_textview);

			viewHolder.buy_Deliverway_Isselect_Address_Checkbox = (CheckBox) convertView
					.findViewById(R.id.buy_deliverway_isselect_address_checkbox);
			viewHolder.buy_Deliverway_Isselect_Address_Checkbox
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The tag holds the Integer index set further down, and toString with
							// valueOf recovers it; for example the third row's checkbox carries
							// tag 2 and updates list.get(2).
							int position = Integer.valueOf(v.getTag()
									.toString());
							OrderDetailDeliverproductAdapterBean adapterbean = list
									.get(position);
							CheckBox cb = (CheckBox) v;
							// The click has already toggled the CheckBox, so its new isChecked
							// value is copied into the entry to keep the model and the view the
							// same.
							adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState = cb
									.isChecked();
						}
					});

			// A null entry still gets an inflated row, but its texts, tag and checked state keep
			// the layout defaults.
			if (adapterbean != null) {

				viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview
						.setText(adapterbean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue);
				viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview
						.setText(adapterbean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);				
				viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview
						.setText(adapterbean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue);				
				viewHolder.PromotionDeliverOrderProduct_canBuyNumber_select_textview
						.setText(adapterbean.promotionDeliverOrderProduct_canBuyNumber_Select_TextviewValue);

				viewHolder.buy_Deliverway_Isselect_Address_Checkbox.setTag(position);
				viewHolder.buy_Deliverway_Isselect_Address_Checkbox
						.setChecked(adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState);

			}
			// The holder keeps the index so notifyDataSetChanged can map this row back to its
			// entry; position also advances for null entries, so row indexes match list indexes.
			viewHolder.position = position ; 
			convertView.setTag(viewHolder);
			parentViewContain.addView(convertView);
			
			position++;
		}

	}
	
	/**
	 * Refreshes existing rows in place. Does nothing until getView has run and set parent.
	 * Assumes the container holds only rows made by getView and that list has not shrunk since; a
	 * removed entry makes list.get throw.
	 */
	public void notifyDataSetChanged(){
		if (parent == null) {
			return;
		}
		// Walks the rows in container order and rebinds each one from the entry at its stored
		// position, reusing the views found in getView instead of inflating new ones.
		for(int i  = 0 ; i < parent.getChildCount() ; i++){
			View view = parent.getChildAt(i);
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			OrderDetailDeliverproductAdapterBean adapterbean = list.get(viewHolder.position);
			
			viewHolder.promotionDeliverOrderProduct_ProductId_Select_Textview
					.setText(adapterbean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue);
			viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview
					.setText(adapterbean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);				
			viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview
					.setText(adapterbean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue);				
			viewHolder.PromotionDeliverOrderProduct_canBuyNumber_select_textview
					.setText(adapterbean.promotionDeliverOrderProduct_canBuyNumber_Select_TextviewValue);

			viewHolder.buy_Deliverway_Isselect_Address_Checkbox
					.setChecked(adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState);			
		}
	}

	/**
	 * Views found in one row plus that row's index; getView stores it as the row's tag and
	 * notifyDataSetChanged reads it back.
	 */
	static class ViewHolder {

		TextView promotionDeliverOrderProduct_ProductId_Select_Textview;
		TextView promotionDeliverOrderProduct_ProductName_Select_Textview;
		TextView promotionDeliverOrderProduct_BuyNumber_Select_Textview;
		TextView PromotionDeliverOrderProduct_canBuyNumber_select_textview;

		CheckBox buy_Deliverway_Isselect_Address_Checkbox;
		
		int position;
	}

	/**
	 * Appends one new entry per order product to beans, copying product id, name, buy number and
	 * can-buy number; the checkbox state starts false and id stays null. Entries already in beans
	 * are kept, so a caller who wants a fresh list passes an empty one.
	 */
	public void beanChange(List<OrderDetailDeliverproductAdapterBean> beans,
			List<PromotionDeliverOrderProductBean> orderBeans) {
		for (PromotionDeliverOrderProductBean orderBean : orderBeans) {
			OrderDetailDeliverproductAdapterBean bean = new OrderDetailDeliverproductAdapterBean();

			bean.promotionDeliverOrderProduct_ProductId_Select_TextviewValue = orderBean
					.getProductId();
			bean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue = orderBean
					.getProductName();
			bean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue = orderBean
					.getBuyNumber();
			bean.promotionDeliverOrderProduct_canBuyNumber_Select_TextviewValue = orderBean
					.getCanBuyNumber();

			beans.add(bean);
		}

	}

	/**
	 * These three bulk methods change the model first and then redraw, so the view always reflects
	 * the model.
	 */
	public void selectAllCheckBox() {
		
		for(int i = 0 ; i < list.size() ; i++){
			OrderDetailDeliverproductAdapterBean adapterbean =list.get(i);
			adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState = true;
		}
		
		notifyDataSetChanged();
	}

	public void disSelectAllCheckBox() {
		
		for(int i = 0 ; i < list.size() ; i++){
			OrderDetailDeliverproductAdapterBean adapterbean =list.get(i);
			adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState = false;
		}
		
		notifyDataSetChanged();
	}

	/**
	 * Inverts each entry's flag on its own, so states true, false, false become false, true, true.
	 */
	public void switchSelectCheckBox() {
		
		for(int i = 0 ; i < list.size() ; i++){
			OrderDetailDeliverproductAdapterBean adapterbean =list.get(i);
			boolean temp = adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState;
			adapterbean.buy_Deliverway_Isselect_Address_CheckboxCheckBoxState = !temp;
		}
		
		notifyDataSetChanged();
	}
}
