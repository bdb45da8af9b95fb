/*
 * Sends the payment, WeChat payment and stock-release calls for the order confirmation page.
 * Callers pass fully built request beans to the two payment methods, including commonParam, which
 * these methods do not fill in. State is shared through OrderInstance.orderId: a successful
 * PayRequest writes the returned order number there, and ReleaseStockRequest reads it and skips
 * the network call when it is null. Both payment methods turn a transport status of -1 into a
 * result bean with result -1 and the transport message, and return null for any other non-zero
 * status.
 */
package com.tellenia.modules.order.net;

import android.content.Context;

import com.google.gson.Gson;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.order.ui.OrderInstance;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

/**
 * 确定订单页操作网络接口
 * */
public class OrderCompleteNet {
	/**
	 * Used to reach the OrderInstance singleton, build common parameters and get the
	 * HttpClientComponent.
	 */
	Context context;

	public OrderCompleteNet(Context context) {
		this.context = context;
	}

	/**
	 * 支付接口
	 * */
	public PayResultBean PayRequest(PayRequestParam requestParam) {
		// Remains null when the status is neither 0 nor -1, or when Gson maps the reply to null.
		PayResultBean mPayResultBean = null;

		String url = OrderInstance.getInstance(context).urlHead
				+ "front/gbss-mobile-order/pay/pay?json=";
		
		// The bean is serialised exactly as passed in; this method adds no common parameters of
		// its own.
		String strParam = JsonParser.object2Json(requestParam);

		HttpClientComponent mHttpClientComponent = HttpClientComponent
				.getInstance(context);
		InvokeResult mInvokeResult = mHttpClientComponent.invokeNetMethod(url,
				strParam, "shopping");
		if (mInvokeResult.status == 0) {
			Gson gson = new Gson();
			mPayResultBean = gson.fromJson(
					String.valueOf(mInvokeResult.returnObject),
					PayResultBean.class);
			// Only a parsed result of exactly 0 stores the returned orderNo in OrderInstance,
			// where ReleaseStockRequest later reads it; on any other result the previous orderId
			// is left in place.
			if (mPayResultBean!=null&&mPayResultBean.result!=null&&mPayResultBean.result==0) {
				
				OrderInstance.getInstance(context).orderId = mPayResultBean.orderNo;
			}
		} else if (mInvokeResult.status == -1) {
			// A -1 transport status becomes a bean with result -1 and the transport message as
			// msg, so the page can show it through the same fields as a server error.
			String temp = String.valueOf(mInvokeResult.returnObject);
			mPayResultBean = new PayResultBean();
			mPayResultBean.msg = temp;
			mPayResultBean.result = -1;
		}

		return mPayResultBean;

	}

	/**
	 * 释放库存接口
	 * */
	public boolean ReleaseStockRequest() {
		// 是否释放成功的标识
		boolean bo = true;
		// 仅当OrderInstance.orderId存在时候请求后台接口
		if (OrderInstance.getInstance(context).orderId != null) {
			// The order number sent here is the one held in OrderInstance, normally the one stored
			// by a successful PayRequest.
			String url = OrderInstance.getInstance(context).urlHead
					+ "front/gbss-mobile-order/order/releaseStock?json=";
			
			ReleaseStockRequestParam requestParam = new ReleaseStockRequestParam();
	 		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
	 		requestParam.orderNo = OrderInstance.getInstance(context).orderId;
			String strParam = JsonParser.object2Json(requestParam);

			HttpClientComponent mHttpClientComponent = HttpClientComponent
					.getInstance(context);
			InvokeResult mInvokeResult = mHttpClientComponent.invokeNetMethod(
					url, strParam, "shopping");
			// Success needs both a 0 transport status and a parsed result of exactly 0; a null
			// bean, a missing result or any other value yields false.
			if (mInvokeResult.status == 0) {
				Gson gson = new Gson();
				ReleaseStockResultBean mReleaseStockResultBean = gson.fromJson(
						String.valueOf(mInvokeResult.returnObject),
						ReleaseStockResultBean.class);
				if (mReleaseStockResultBean == null || mReleaseStockResultBean.result == null
						|| mReleaseStockResultBean.result != 0) {
					bo = false;
				}
			}
			else {
				bo = false;
			}
		}
		// Still true when no orderId exists, so having nothing to release counts as success.
		return bo;
	}

	/**
	 * 微信支付单独接口
	 * 
	 * */
	public PayResultBean TenpayPayRequest(TenpayPayRequestParam tenpayPayRequestParam) {

		// Follows the same request and status handling as PayRequest, but against the tenpayPay
		// endpoint, and it does not copy the returned orderNo into OrderInstance.
		String url = OrderInstance.getInstance(context).urlHead
				+ "front/gbss-mobile-order/pay/tenpayPay?json=";

		String strParam = JsonParser.object2Json(tenpayPayRequestParam);
		HttpClientComponent mHttpClientComponent = HttpClientComponent
				.getInstance(context);
		InvokeResult mInvokeResult = mHttpClientComponent.invokeNetMethod(url,
				strParam, "shopping");

		PayResultBean tenpayResultBean = null;
		if (mInvokeResult.status == 0) {

			Gson gson = new Gson();
			tenpayResultBean = gson.fromJson(
					String.valueOf(mInvokeResult.returnObject),
					PayResultBean.class);
			
			if(tenpayResultBean==null){
				tenpayResultBean = null;
			}		
			
		} else if (mInvokeResult.status == -1) {
			// Same conversion as in PayRequest: result -1, with the transport message as msg.
			final String temp = String.valueOf(mInvokeResult.returnObject);
			tenpayResultBean = new PayResultBean();
			tenpayResultBean.msg = temp;
			tenpayResultBean.result = -1;
		}
		return tenpayResultBean;
	}
	
	/**
	 * orderNo is filled from OrderInstance.orderId by ReleaseStockRequest.
	 */
	private class ReleaseStockRequestParam extends NetEntity{
		public String orderNo;
	}

	/**
	 * result is an Integer, so a reply without that key leaves it null, which ReleaseStockRequest
	 * treats as failure.
	 */
	private class ReleaseStockResultBean {
		public Integer result;
		public String msg;
	}
	
	/**
	 * Request body for TenpayPayRequest; its coupons use couponTenPay elements, which carry the
	 * same two fields as coupon.
	 */
	public static class TenpayPayRequestParam extends NetEntity {
		public String orderNo;
		public double amount;//金额

		public double agency; // 代收定金，半定金支付金额
		public double point;//积分
		public couponTenPay[] couponData;
	}
	
	/**
	 * Request body for PayRequest; the caller sets orderNo, amounts, coupons and commonParam
	 * before the call.
	 */
	public static class PayRequestParam extends NetEntity{
		public String orderNo;//订单号
		public String carId;//校园卡Id
		public double amount;//金额
		public double point;//积分
		
		public double agency;//代收定金，半定金支付金额
		public boolean isAgency;//否代收定金标识
		public coupon[] couponData;
	}

	public static class Recommenders{
		public String orderNo;
		public String name;
		public String address;
		public String telePhone;
		public String pwd;
		public String conName;
		public String dealerNo;
	}
	
	/**
	 * Shared by both payment methods; result is an Integer, so the null check in PayRequest guards
	 * a reply without that key.
	 */
	public static class PayResultBean{
		public Integer result;
		public String msg;
		public String orderNo;
		public String isLottery = null;
		public String tokenId;
		public String name;
		public String address;
		public String telePhone;
		public String pwd;
		public String conName;
		public String dealerNo;
	}
	
	public static class coupon{
		public String couponId;
		public String couponType;
	}
	
	public static class couponTenPay{
		public String couponId;
		public String couponType;
	}
}
