/*
 * Builds and sends the account, balance-history, balance-detail, points-history and report queries
 * for the business-query screens. Each public method puts the commonParam array into a request
 * object, serializes it to JSON with JsonParser and passes it to HttpClientComponent under an
 * AppConstants request key. The InvokeResult comes back unparsed and synchronously, which is why
 * the fragments call these methods from AsyncTask.doInBackground.
 */
package com.tellenia.modules.businessquery.biz;

import android.content.Context;
import android.util.Log;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.businessquery.entity.AmountDealDetailParam;
import com.tellenia.modules.businessquery.entity.AmountDealParam;
import com.tellenia.modules.businessquery.entity.MyAccountParam;
import com.tellenia.modules.businessquery.entity.PointsDealParam;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

/**
 * 
 * 业务查询 biz
 * 
 * @类名称：BusinessQueryBiz
 */
public class BusinessQueryBiz extends BaseNetBiz {

	/**
	 * 调用log输出的TAG
	 */
	private final String TAG = "BusinessQueryBiz";

	/**
	 * These URL strings appear only in the Log.i line of the matching query; the request itself is
	 * addressed by the AppConstants key given to invokeNetMethod.
	 */
	private String urlMyAccount = AppConstants.URL_DOMAIN_GBSS
			+ "/gbss-mobile/front/gbss-mobile-account/account/getMyAccount?json=";

	private String urlAmountDeal = AppConstants.URL_DOMAIN_GBSS
			+ "/gbss-mobile/front/gbss-mobile-account/account/getBalanceStory?json=";

	private String urlAmountDealDetail = AppConstants.URL_DOMAIN_GBSS
			+ "/gbss-mobile/front/gbss-mobile-account/account/getBalanceInfo?json=";

	private String urlPointsDeal = AppConstants.URL_DOMAIN_GBSS
			+ "/gbss-mobile/front/gbss-mobile-account/account/getPointStory?json=";

	/**
	 * Built once per instance from the context, so every request this instance sends carries the
	 * same common parameters.
	 */
	private CommonParam[] commonParam;

	public BusinessQueryBiz(Context context) {
		super(context);
		commonParam = UECCommonUtil.buildCommonParam(context);
	}

	/**
	 * 
	 * 获取账号信息
	 * 
	 * <br>
	 * <b>功能：</b>获取账号信息<br>
	 * <b>用法：</b>得到返回的InvokeResult对象，里面包含服务器返回的内容
	 * <br>
	 * 
	 */
	public InvokeResult getMyAccount() {

		String strParam = null;

		// 组装参数
		MyAccountParam param = new MyAccountParam();
		param.commonParam = commonParam;
		// The account query always asks for coupon type "A"; callers cannot choose another.
		param.couponType = "A";

		strParam = JsonParser.object2Json(param);
		Log.i(TAG, urlMyAccount + strParam);

		// httpClient and context are inherited from BaseNetBiz; the client is fetched again on
		// each call rather than kept from construction.
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
				AppConstants.URL_MY_ACCOUNT, strParam);

		return result;
	}

	/**
	 * 
	 * 获取账号交易信息
	 * 
	 * <br>
	 * <b>功能：</b>获取账号交易信息<br>
	 * <b>用法：</b><br>
	 * 
	 */
	public InvokeResult getAmountDealList(Integer pageNo) {

		String strParam = null;

		// 组装参数
		AmountDealParam param = new AmountDealParam();
		param.commonParam = commonParam;
		// pageNo is passed through unchecked; the history screen asks for page 0 on refresh and
		// then 1, 2 and so on.
		param.pageNo = pageNo;
		// pageSize is inherited from NetEntity and fixed at 20. The history list also uses 20 to
		// decide whether another page may exist, so the two numbers must change together.
		param.pageSize = 20;

		strParam = JsonParser.object2Json(param);
		Log.i(TAG, urlAmountDeal + strParam);

		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
				AppConstants.URL_AMOUNT_DEAL, strParam);

		return result;
	}

	/**
	 * 
	 * 获取账号交易详细信息
	 * 
	 * <br>
	 * <b>功能：</b>获取账号交易详细信息<br>
	 * <b>用法：</b><br>
	 * 
	 */
	public InvokeResult getAmountDealDetail(String balanceCode) {

		String strParam = null;

		// 组装参数
		AmountDealDetailParam param = new AmountDealDetailParam();
		param.commonParam = commonParam;
		param.balanceCode = balanceCode;

		strParam = JsonParser.object2Json(param);
		Log.i(TAG, urlAmountDealDetail + strParam);

		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
				AppConstants.URL_AMOUNT_DEAL_DETAIL, strParam);

		return result;
	}

	/**
	 * 
	 * 获取积分交易信息
	 * 
	 * <br>
	 * <b>功能：</b>获取积分交易信息<br>
	 * <b>用法：</b><br>
	 * 
	 */
	public InvokeResult getPointsDealList(Integer pageNo) {

		String strParam = null;

		// 组装参数
		PointsDealParam param = new PointsDealParam();
		param.commonParam = commonParam;
		param.pageNo = pageNo;
		// Same fixed page size of 20 as the balance history.
		param.pageSize = 20;

		strParam = JsonParser.object2Json(param);
		Log.i(TAG, urlPointsDeal + strParam);

		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
				AppConstants.URL_POINTS_DEAL, strParam);

		return result;
	}

	/**
	 * 
	 * 获取报表信息
	 * 
	 * <br>
	 * <b>功能：</b>获取报表信息<br>
	 * <b>用法：</b><br>
	 * 
	 */
	public InvokeResult getReportInfoList() {

		String strParam = null;

		// 组装参数
		NetEntity netEntity = new NetEntity();
		// The report query carries only the common parameters and writes no log line.
		netEntity.commonParam = commonParam;

		strParam = JsonParser.object2Json(netEntity);

		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
				AppConstants.URL_GET_REPORT_URL, strParam);

		return result;
	}

}
