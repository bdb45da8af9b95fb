/*
 * Turns the server's coupons into the adapter's row beans, in the same order, and hands them and
 * the container to OrderPaywayCouponAdapter in the constructor. The adapter receives this object,
 * which keeps parentThis, the payment page that recalculates when a coupon is chosen.
 */
package com.tellenia.modules.order.ui.subpage;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tellenia.modules.order.net.OrderBalanceNet.CouponDataBean;
import com.tellenia.modules.order.ui.OrderPayway;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付页的优惠券列表：把服务器返回的优惠券逐行放进 contain，勾选后由 parentThis
 * (OrderPayway.refreshByCouponSelect) 重算扣减；couponCheckbox 由 OrderPayway 按是否有勾选来设置。
 */
public class OrderPaywayCoupon {

	public OrderPayway parentThis;

	public OrderPaywayCouponAdapter adapter;

	public OrderPaywayCoupon(Context context, LinearLayout contain, OrderPayway parentThis,
			List<CouponDataBean> coupons, CheckBox couponCheckbox) {
		this.parentThis = parentThis;
		List<OrderPaywayCouponAdapter.OrderPaywayCouponAdapterBean> list = new ArrayList<OrderPaywayCouponAdapter.OrderPaywayCouponAdapterBean>();
		for (CouponDataBean coupon : coupons) {
			OrderPaywayCouponAdapter.OrderPaywayCouponAdapterBean bean = new OrderPaywayCouponAdapter.OrderPaywayCouponAdapterBean();
			bean.id = coupon.couponId;
			bean.couponName = coupon.couponName;
			bean.couponType = coupon.couponType;
			bean.couponValue = coupon.couponValue;
			bean.couponPromCode = coupon.couponPromCode;
			// The coupon's point value is stored as couponInteger and its usable-point flag as
			// canUsePoint.
			bean.couponInteger = coupon.couponPoint;
			bean.canUsePoint = coupon.couponCanUsePoint;
			list.add(bean);
		}
		// An empty coupon list still creates the adapter, only with no rows to give it.
		adapter = new OrderPaywayCouponAdapter(context, this);
		adapter.setList(list);
		adapter.getView(contain);
	}
}
