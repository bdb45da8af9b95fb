/*
 * Renders coupon beans as checkbox rows inside a ViewGroup supplied by the caller, and decides
 * whether a coupon may be checked using the order totals held on orderPaywayCoupon.parentThis.
 * getView builds the rows and wires a click handler for each one. The handler checks the price and
 * point rules, stores the outcome in the bean, reports the whole list through
 * parentThis.refreshByCouponSelect, and then resyncs every checkbox from the beans. The bulk
 * select methods follow the same store, report and resync order, but apply none of the rules.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.common.utils.image.ImageLoader;

import java.util.List;

public class OrderPaywayCouponAdapter  {
	private static final String TAG = "OrderPaywayCouponAdapter";
	private Context mContext;
	private boolean isScrolling = false;
    public ImageLoader mImageLoader;
    public List<OrderPaywayCouponAdapterBean> list;
    ViewGroup parent;
    int defaultImg = R.drawable.comm_default_loading_image;
    /**
     * Gives access to the parent page, whose totals the rules read and whose refreshByCouponSelect
     * receives every accepted change.
     */
    OrderPaywayCoupon orderPaywayCoupon;
	public OrderPaywayCouponAdapter(Context mContext,OrderPaywayCoupon orderPaywayCoupon) {
		super();
		this.mContext = mContext;
		this.orderPaywayCoupon = orderPaywayCoupon;
		this.mImageLoader = null;
	}
	public void setFlagIsScrolling(boolean old) {
    	this.isScrolling = old;
    }
	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
	public void setList(List<OrderPaywayCouponAdapterBean> list) {
		this.list = list;
	}
	/**
	 * Empties the parent before inflating one row per bean. The list index of each row is stored
	 * in both the checkbox tag and the holder, for use by the click handler and
	 * notifyDataSetChanged.
	 */
	public void getView(ViewGroup parent) {
		this.parent = parent;
		this.parent.removeAllViews();
		
		int position = 0;
		for (OrderPaywayCouponAdapterBean adapterbean : list) {
			View convertView = LayoutInflater.from(mContext).inflate(R.layout.order_payway_coupon_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.use_Coupon_Checkbox = (CheckBox)convertView.findViewById(R.id.use_coupon_item_checkbox);
			viewHolder.use_coupon_item_textview = (TextView)convertView.findViewById(R.id.use_coupon_item_textview);
			viewHolder.use_coupon_point_item_textview = (TextView) convertView.findViewById(R.id.use_coupon_point_item_textview);
			viewHolder.use_Coupon_Checkbox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					CheckBox cb = (CheckBox)v;
					// The tag is the Integer index set during rendering, and reading it back finds
					// the clicked bean.
					int position = Integer.valueOf(v.getTag().toString());
					OrderPaywayCouponAdapterBean adapterbean = list.get(position);
					if (cb.isChecked()) {
						if (adapterbean.couponPromCode != null) {
							if (adapterbean.couponPromCode.equals("P1140930")) {
								int couponDeletecache = 0;
								// Sums the values of coupons with this promo code that are already
								// checked. The clicked bean's flag is still false at this point,
								// so its own value is added separately in the limit below.
								for (OrderPaywayCouponAdapterBean orderPaywayCouponAdapterBean : list) {
									if (orderPaywayCouponAdapterBean.use_Coupon_CheckboxCheckBoxState) {
										if (orderPaywayCouponAdapterBean.couponPromCode != null) {
											if (orderPaywayCouponAdapterBean.couponPromCode.equals("P1140930")) {
												couponDeletecache += orderPaywayCoupon.parentThis.StringToDouble(orderPaywayCouponAdapterBean.couponValue);
											}
										}
									}
								}
								if (adapterbean.couponPromCode == null) {
									
									if (orderPaywayCoupon.parentThis.totalProductPrice < couponDeletecache * 2) {
										adapterbean.use_Coupon_CheckboxCheckBoxState = false;
										cb.setChecked(false);
										Toast.makeText(mContext, "使用的订单的金额必须不小于2倍的电子券面额", Toast.LENGTH_SHORT).show();
										return ;
									}
								}	else	{
									if (adapterbean.couponPromCode.equals("P1140930")) {
										// The product total must reach twice the value of all such
										// coupons, this one included. With two checked coupons
										// worth 50 each and this one worth 50, the limit is 2 *
										// (100 + 50) = 300, so a total of 250 is refused.
										if (orderPaywayCoupon.parentThis.totalProductPrice < 2 * (couponDeletecache + Double.valueOf(adapterbean.couponValue))) {
											// A refused check is undone in both the bean and the
											// checkbox, and the return skips the refresh and the
											// resync.
											adapterbean.use_Coupon_CheckboxCheckBoxState = false;
											cb.setChecked(false);
											Toast.makeText(mContext, "使用的订单的金额必须不小于2倍的电子券面额", Toast.LENGTH_SHORT).show();
											return ;
										}
									}
								}
								
							}
						}
						// Point rules apply only to coupons that have a point count. A coupon
						// whose value is "80" needs totalInteger minus couponDeleteInteger to
						// reach 2000. Any other coupon, once hascheck80 is set, needs totalInteger
						// minus its own canUsePoint to reach 2000. A refusal unchecks the box and
						// returns without changing the bean.
						if (adapterbean.couponInteger != null) {
							if (adapterbean.couponValue.equals("80")) {
								if (orderPaywayCoupon.parentThis.totalInteger - orderPaywayCoupon.parentThis.couponDeleteInteger < 2000) {
									Toast.makeText(mContext, "购物满2000点才可以使用80元优惠券", Toast.LENGTH_SHORT).show();
									cb.setChecked(false);
									return ;
								}
							}	else	{
								if (orderPaywayCoupon.parentThis.hascheck80) {
									
									if (orderPaywayCoupon.parentThis.totalInteger - Double.valueOf(adapterbean.canUsePoint) < 2000) {
										cb.setChecked(false);
										Toast.makeText(mContext, "点数达到"+adapterbean.canUsePoint + "才可以使用", Toast.LENGTH_SHORT).show();
										return ;
									}
									
								}
							}
						}
						// Reached only when no rule refused the check. The bean takes the checkbox
						// state, and the parent page receives the whole list, with null passed for
						// the select-all checkbox.
						adapterbean.use_Coupon_CheckboxCheckBoxState = cb.isChecked();
						orderPaywayCoupon.parentThis.refreshByCouponSelect(OrderPaywayCouponAdapter.this,list,null);
					}	else	{
						// Unchecking a coupon is never refused.
						adapterbean.use_Coupon_CheckboxCheckBoxState = cb.isChecked();
						orderPaywayCoupon.parentThis.refreshByCouponSelect(OrderPaywayCouponAdapter.this,list,null);
					}
					notifyDataSetChanged();
				}
			});
			if (adapterbean != null) {
				viewHolder.use_Coupon_Checkbox.setTag(position);
				viewHolder.use_Coupon_Checkbox.setChecked(adapterbean.use_Coupon_CheckboxCheckBoxState);
				viewHolder.use_coupon_item_textview.setText(adapterbean.couponName);
				// The layout text holds an "N" placeholder, replaced by the coupon's point count;
				// a coupon without one deducts 0 points, as the totals count it.
				String usePointString = viewHolder.use_coupon_point_item_textview.getText().toString();
				String couponInteger = adapterbean.couponInteger == null ? "0" : adapterbean.couponInteger;
				usePointString = usePointString.replace("N", couponInteger);
				viewHolder.use_coupon_point_item_textview.setText(usePointString);
			}
			viewHolder.position = position ++;
			convertView.setTag(viewHolder); 
			parent.addView(convertView);
		}
	}
	/**
	 * Needs getView to have run, because parent is set only there. It rewrites only the
	 * checkboxes, not the texts.
	 */
	public void notifyDataSetChanged() {
		for (int i = 0; i < parent.getChildCount(); i ++) {
			View view = parent.getChildAt(i);
			ViewHolder viewHolder = (ViewHolder) view.getTag(); 
			OrderPaywayCouponAdapterBean adapterbean = list.get(viewHolder.position);
			viewHolder.use_Coupon_Checkbox.setChecked(adapterbean.use_Coupon_CheckboxCheckBoxState);
		}
	}
	static class ViewHolder {
    	 int position;
         TextView  use_coupon_item_textview;
		TextView use_coupon_point_item_textview;
         CheckBox  use_Coupon_Checkbox;
    }
	public static class OrderPaywayCouponAdapterBean {
		public String id;

		public String couponName;
		
		public String couponType;
		
		public String couponValue;

		public String couponPromCode;
		public String couponInteger;
		public String canUsePoint;
		
		public boolean use_Coupon_CheckboxCheckBoxState;
	}
	/**
	 * Checks every coupon without the price and point rules, then passes the select-all checkbox
	 * to the parent page's refresh before resyncing the rows.
	 */
	public void selectAllCheckBox(CheckBox checkboxAll) {
    	for (int i = 0; i  < this.list.size(); i ++ ) {
    		this.list.get(i).use_Coupon_CheckboxCheckBoxState = true;
    	}
		orderPaywayCoupon.parentThis.refreshByCouponSelect(this,this.list,checkboxAll);
    	notifyDataSetChanged();
    }
	/**
	 * Unchecks every coupon, reports the list and the select-all checkbox to the parent page, then
	 * resyncs the rows.
	 */
	public void disSelectAllCheckBox(CheckBox checkBoxAll) {
    	for (int i = 0; i  < this.list.size(); i ++ ) {
    		this.list.get(i).use_Coupon_CheckboxCheckBoxState = false;
    	}
		orderPaywayCoupon.parentThis.refreshByCouponSelect(this,this.list,checkBoxAll);
    	notifyDataSetChanged();
    }
}
