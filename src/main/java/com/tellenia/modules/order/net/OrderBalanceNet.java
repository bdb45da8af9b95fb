/*
 * Fetches the signed-in user's account summary (balance, points, coupons) and bank list from the
 * server. Each method fills a NetEntity subclass with common parameters from UECCommonUtil,
 * serialises it to JSON, and sends it through the shared HttpClientComponent to a URL built from
 * OrderInstance.urlHead. The JSON reply is mapped by Gson onto the public result beans below.
 * Neither method retries; any transport status other than 0 makes it return null, so callers must
 * null-check.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderBalanceNet {
	/**
	 * Used on every call to reach the OrderInstance singleton, build the common parameters and
	 * obtain the HttpClientComponent instance.
	 */
	Context context;
	
	public OrderBalanceNet(Context context){
		this.context=context;
	}
	
	/**
	 * 获取账户余额接口
	 * */
	public GetAccountBalanceResultBean GetAccountBalanceRequest() {
		// Stays null unless the transport status is 0; otherwise it becomes either a zeroed
		// account or the Gson-parsed reply.
		GetAccountBalanceResultBean mGetAccountBalanceResultBean = null;

		String url = OrderInstance.getInstance(context).urlHead
				+ "front/gbss-mobile-account/account/getMyAccount?json=";
		
		GetAccountBalanceRequestParam requestParam = new GetAccountBalanceRequestParam();
 		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
 		// Every balance request asks with coupon type "P"; the server decides which coupons come
 		// back for that type.
 		requestParam.couponType = "P";
		String strParam = JsonParser.object2Json(requestParam);

		HttpClientComponent mHttpClientComponent = HttpClientComponent
				.getInstance(context);
		InvokeResult mInvokeResult = mHttpClientComponent.invokeNetMethod(url,
				strParam, "shopping");
		if(mInvokeResult.status==0){
			System.out.println(mInvokeResult.returnObject);
			try {
				// The reply is first read with org.json only to look at "result", so a "3" answer
				// can be replaced before Gson maps it.
				JSONObject js  = new JSONObject(mInvokeResult.returnObject.toString());
				// 结果为"3"时返回一个空账户
				if("3".equals(js.getString("result"))){
					// A reply of {"result":"3"} is turned into a successful empty account: result
					// "0", balance, points and overpoint all "0", and an empty but non-null coupon
					// list, so callers can iterate couponData without a null check.
					mGetAccountBalanceResultBean= new GetAccountBalanceResultBean();
					mGetAccountBalanceResultBean.result = "0";
					mGetAccountBalanceResultBean.msg = "";
					mGetAccountBalanceResultBean.balance = "0";
					mGetAccountBalanceResultBean.overpoint = "0";
					mGetAccountBalanceResultBean.point = "0";
					mGetAccountBalanceResultBean.overDate = "";
					mGetAccountBalanceResultBean.couponData = new ArrayList<OrderBalanceNet.CouponDataBean>();
					return mGetAccountBalanceResultBean;
				}
			} catch (JSONException e) {
				// A reply that is not a JSON object or has no "result" key is only logged here,
				// and control falls through to the Gson mapping below.
				e.printStackTrace();
			} 
			Gson gson = new Gson();
			mGetAccountBalanceResultBean = gson.fromJson(String.valueOf(mInvokeResult.returnObject),
					GetAccountBalanceResultBean.class);
		}
		return mGetAccountBalanceResultBean;
	}

	/**
	 * 获取银行账户信息
	 * */
	public GetMyBankResultBean GetMyBankRequest() {
		// Unlike the balance call, the reply is mapped straight to the bean with no special result
		// value.
		GetMyBankResultBean mGetMyBankResultBean = null;

		String url = OrderInstance.getInstance(context).urlHead
				+ "front/gbss-mobile-account/account/getMyBank?json=";
		GetMyBankRequestParam requestParam = new GetMyBankRequestParam();
 		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);

		String strParam = JsonParser.object2Json(requestParam);

		HttpClientComponent mHttpClientComponent = HttpClientComponent
				.getInstance(context);
		InvokeResult mInvokeResult = mHttpClientComponent.invokeNetMethod(url,
				strParam, "shopping");
		if(mInvokeResult.status==0){
			Gson gson = new Gson();
			mGetMyBankResultBean = gson.fromJson(String.valueOf(mInvokeResult.returnObject),
					GetMyBankResultBean.class);
		}
		return mGetMyBankResultBean;
	}
	
	/**
	 * commonParam is inherited from NetEntity and filled before serialisation; couponType is the
	 * only extra field sent.
	 */
	private class GetAccountBalanceRequestParam extends NetEntity{
		String couponType;//优惠券型
	}
	
	/**
	 * Field names must match the reply's JSON keys for Gson to fill them; all amounts are kept as
	 * strings, not numbers.
	 */
	public class GetAccountBalanceResultBean{
		public String result;
		public String msg;
		public String balance;//账户金额
		public String overDate;//过期时间
		public String overpoint;//将要过期的积分 
		public String point;//账户积分
		public List<CouponDataBean> couponData;//优惠券
	}
	
	/**
	 * One element of couponData, mapped field by field from the reply.
	 */
	public class CouponDataBean{
		public String couponId;//优惠券标识
		public String couponType;//优惠券型
		public String couponName;//优惠券名称
		public String couponPoint;//优惠券面值
		public String couponPromCode;//优惠券绑定的促销号
		public String couponValue;//优惠券的售价
		public String useDate;//有效时间
		public String couponStatus;//优惠券状态
		public String couponRemark;//优惠券使用说明
		public String couponCanUsePoint;//能否与积分混用
		public String lastDate;
	}
	
	/**
	 * Adds nothing to NetEntity, so only the common parameters are sent.
	 */
	private class GetMyBankRequestParam extends NetEntity{
		
	}
	
	public class bank{
		public String id;
		public String bankName;
		public String bankAccount;
	}
	/**
	 * Here result is an Integer, while GetAccountBalanceResultBean keeps result as a String, so
	 * callers compare them differently.
	 */
	public static class GetMyBankResultBean{
		public List<bank> data;
		public String msg;
		public Integer result;
	}
}
