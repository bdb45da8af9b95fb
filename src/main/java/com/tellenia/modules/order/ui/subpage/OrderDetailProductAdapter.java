/*
 * Builds product rows by hand inside a given ViewGroup instead of backing a ListView. The owner
 * passes a list with setList and fills it through beanChange, which maps database product beans to
 * display beans. It then calls getView, which inflates one row per bean. Each row carries a
 * ViewHolder tag holding its list position. notifyDataSetChanged uses that position to rewrite the
 * texts of existing rows without inflating them again. The list is the caller's own object, so
 * whatever it holds when getView runs decides what is shown.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;
import com.tellenia.modules.order.dao.bean.PromotionDeliverOrderProductBean;
import com.tellenia.modules.order.ui.OrderInstance;

import java.util.List;

public class OrderDetailProductAdapter {

	private Context mContext;
	private static final String TAG = "OrderDetailProductAdapter";
	private boolean isScrolling = false;
	int defaultImg = R.drawable.comm_default_loading_image;
	public ImageLoader mImageLoader;
	/**
	 * Assigned by reference in setList, so changes the caller makes to the list are seen here.
	 */
	public List<OrderDetailProductAdapterBean> list;

	public OrderDetailProductAdapter(Context context) {
		this.mContext = context;
		mImageLoader = OrderInstance.getInstance(mContext).mImageLoader;
	}

	public void setFlagIsScrolling(boolean flag) {
		this.isScrolling = flag;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public void setList(List<OrderDetailProductAdapterBean> list) {
		this.list = list;
	}

	/**
	 * Set by getView. notifyDataSetChanged reads it, so calling that method before any getView
	 * would throw.
	 */
	ViewGroup parent;

	/**
	 * Removes all children first, so repeated calls replace rows instead of appending. A null bean
	 * still gets a row with the layout's default texts. Positions follow list order from 0, so
	 * three beans give tags 0, 1 and 2. The price text view shows totalPrice, not the unit price.
	 */
	public void getView(ViewGroup parent) {
		this.parent = parent;
		this.parent.removeAllViews();
		int i=0;
		for (OrderDetailProductAdapterBean adapterbean : list) {
			LayoutInflater oLayoutInflater = LayoutInflater.from(mContext);
			View convertView = oLayoutInflater.inflate(
					R.layout.order_detail_product_item, null);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview = (TextView) convertView
					.findViewById(R.id.PromotionDeliverOrderProduct_ProductName_select_textview);
			viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview = (TextView) convertView
					.findViewById(R.id.PromotionDeliverOrderProduct_BuyNumber_select_textview);
			viewHolder.promotionDeliverOrderProduct_CanBuyNumber_Select_Textview = (TextView) convertView
					.findViewById(R.id.PromotionDeliverOrderProduct_CanBuyNumber_select_textview);
			viewHolder.promotionDeliverOrderProduct_ProductPrice_Select_Textview = (TextView) convertView
					.findViewById(R.id.PromotionDeliverOrderProduct_ProductPrice_select_textview);

			if (adapterbean != null) {

				viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview
						.setText(adapterbean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);
				
				viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview
						.setText(adapterbean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue);
				viewHolder.promotionDeliverOrderProduct_CanBuyNumber_Select_Textview
						.setText(adapterbean.promotionDeliverOrderProduct_CanBuyNumber_Select_TextviewValue);
				viewHolder.promotionDeliverOrderProduct_ProductPrice_Select_Textview
						.setText(adapterbean.totalPrice);
				
			}
			viewHolder.position = i;
			
			convertView.setTag(viewHolder);
			parent.addView(convertView);
			i++;
		}

	}

	/**
	 * Maps each existing row back to list through its tag position. The list must still hold at
	 * least as many entries as there are rows, or get throws. A null entry also throws here,
	 * although getView let it through.
	 */
	public void notifyDataSetChanged() {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			OrderDetailProductAdapterBean adapterbean = list.get(viewHolder.position);
			
			viewHolder.promotionDeliverOrderProduct_ProductName_Select_Textview
			.setText(adapterbean.promotionDeliverOrderProduct_ProductName_Select_TextviewValue);
	
	viewHolder.promotionDeliverOrderProduct_BuyNumber_Select_Textview
			.setText(adapterbean.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue);
	viewHolder.promotionDeliverOrderProduct_CanBuyNumber_Select_Textview
			.setText(adapterbean.promotionDeliverOrderProduct_CanBuyNumber_Select_TextviewValue);
	viewHolder.promotionDeliverOrderProduct_ProductPrice_Select_Textview
			.setText(adapterbean.totalPrice);
		}
	}

	/**
	 * Caches a row's four text views and its index in list, and is stored on the row view as its
	 * tag.
	 */
	static class ViewHolder {
		TextView promotionDeliverOrderProduct_ProductName_Select_Textview;
		TextView promotionDeliverOrderProduct_BuyNumber_Select_Textview;
		TextView promotionDeliverOrderProduct_CanBuyNumber_Select_Textview;
		TextView promotionDeliverOrderProduct_ProductPrice_Select_Textview;
		int position;

	}

	/**
	 * Display values copied as strings from the database bean. beanChange never sets id.
	 */
	public static class OrderDetailProductAdapterBean {

		public String promotionDeliverOrderProduct_ProductName_Select_TextviewValue;
		public String promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue;
		public String promotionDeliverOrderProduct_CanBuyNumber_Select_TextviewValue;
		public String promotionDeliverOrderProduct_ProductPrice_Select_TextviewValue;
		public String totalPrice;
		public String id;

	}

	/**
	 * Appends to ret2 without clearing it, one display bean per database bean, in source order.
	 * The target list comes first and the source list second.
	 */
	public void beanChange(
			List<OrderDetailProductAdapterBean> ret2,
			List<PromotionDeliverOrderProductBean> list) {
		for (PromotionDeliverOrderProductBean bean : list) {
			OrderDetailProductAdapterBean ret = new OrderDetailProductAdapterBean();
			ret.promotionDeliverOrderProduct_ProductName_Select_TextviewValue = bean
					.getProductName();
			ret.promotionDeliverOrderProduct_BuyNumber_Select_TextviewValue = bean
					.getBuyNumber();
			ret.promotionDeliverOrderProduct_CanBuyNumber_Select_TextviewValue = bean
					.getCanBuyNumber();
			ret.promotionDeliverOrderProduct_ProductPrice_Select_TextviewValue = bean
					.getProductPrice();
			ret.totalPrice = bean.getProductTotalPrice();
			ret2.add(ret);
		}
		
	}
	
	/**
	 * Rounds to two decimals. For 1.236, Math.round(123.6) gives 124, and 124 / 100.0 gives 1.24.
	 * Dividing the long by 100 would give 1 and return 1.0.
	 */
	double convert(double d) {
		long l1=Math.round(d*100); //四舍五入
		double ret1=l1/100.0; //注意：使用 100.0 而不是 100
		return ret1;
		}
}
