/*
 * Builds and sends the order-form network requests: gift list, draft and personal order lists,
 * order and draft details, draft modification, shopping history and the month list. Each method
 * fills a request entity with the shared common parameters plus its own arguments, serialises it
 * to JSON with JsonParser, and hands it to HttpClientComponent together with an AppConstants
 * endpoint, returning the InvokeResult unchanged. The only state shared between calls is
 * commonParam and the inherited httpClient reference, so the methods do not depend on one another
 * and can be called in any order.
 */
package com.tellenia.modules.orderform.biz;

import android.content.Context;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.orderform.entity.DraftParam;
import com.tellenia.modules.orderform.entity.GiftCommonParam;
import com.tellenia.modules.orderform.entity.OrderDeatilCommonParam;
import com.tellenia.modules.orderform.entity.OrderInfoParam;
import com.tellenia.modules.orderform.entity.PersonOrderParam;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

public class OrderFormBiz extends BaseNetBiz{
	
	/**
	 * Endpoint paths under AppConstants.URL_DOMAIN_GBSS, each ending in "json=" so that a JSON
	 * string can be appended as the query value.
	 */
	private final String urlGift = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-order/gift/getGiftList?json=";
	
	private final String urlDraft = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-order/order/getDraftOrderList?json=";
	
	private final String urlModify = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-order/order/modifyDraftOrderInfo?json=";
	
	private final String urlPerson = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-order/order/getOrderList?json=";
	
	private final String urlDetail = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-order/order/getOrderInfo?json=";
	
	private final String urlQuery = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-order/order/getMyShoppingStory?json=";
	
	private final String urlQueryDetail = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-order/order/getMyShoppingStoryInfo?json=";
	
	private final String urlMonth = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/front/gbss-mobile-order/order/getMonth?json=";
	
	/**
	 * Built once from the context in the constructor and attached to every request entity, so all
	 * nine request methods send the same common parameters for the lifetime of this instance.
	 */
	private CommonParam[] commonParam;
	
	public OrderFormBiz(Context context) {
		super(context);
		commonParam = UECCommonUtil.buildCommonParam(context);
	}
	
	public InvokeResult getGiftInfo() {
		
		// The gift request sends only the common parameters and takes no arguments of its own.
		GiftCommonParam param = new GiftCommonParam();
		param.commonParam = commonParam;
		
		String strParam = JsonParser.object2Json(param);
		
		// getInstance is called on every request, reassigning the inherited httpClient field just
		// before each send.
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
						AppConstants.URL_GIFT, strParam);
		return result;
		
	}
	
	/**
	 * 草稿列表
	 * @param indexPage
	 * @param orderTime
	 * @param orderType
	 * @param orderStatus
	 * @param keyword
	 * @param deliType
	 * @return
	 */
	public InvokeResult getDraftOrderList(Integer indexPage, String orderTime,String orderType,String orderStatus,String keyword,String deliType) {
		
		DraftParam param = new DraftParam();
		param.commonParam = commonParam;
		param.indexPage = indexPage;
		// Page size is fixed at 20 here, and callers choose only indexPage together with the
		// filter strings.
		param.pageSize = 20;
		param.orderTime = orderTime;
		param.orderType = orderType;
		param.orderStatus = orderStatus;
		param.keyword = keyword;
		param.deliType = deliType;
		
		String strParam = JsonParser.object2Json(param);
		
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
						AppConstants.URL_DRAFT, strParam);
		return result;
		
	}
	
	/**
	 * 个人订单
	 * @param indexPage
	 * @param orderTime
	 * @param orderType
	 * @param keyword
	 * @param isReturn
	 * @param pickStatus
	 * @param recStatus
	 * @param sendStatus
	 * @param DeliveryType
	 * @return
	 */
	public InvokeResult getPersonOrderList(Integer indexPage, String orderTime,String orderType,String keyword,
			String isReturn,String pickStatus,String recStatus,String sendStatus,String DeliveryType) {
		
		PersonOrderParam param = new PersonOrderParam();
		param.commonParam = commonParam;
		param.indexPage = indexPage;
		// Like the draft list, personal orders are requested 20 at a time.
		param.pageSize = 20;
		param.orderTime = orderTime;
		param.orderType = orderType;
		param.keyword = keyword;
		param.isReturn = isReturn;
		param.pickStatus = pickStatus;
		param.recStatus = recStatus;
		param.sendStatus = sendStatus;
		// The capitalised DeliveryType argument fills the lower-case deliveryType field of the
		// entity.
		param.deliveryType = DeliveryType;
		
		String strParam = JsonParser.object2Json(param);
		
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
						AppConstants.URL_PERSON, strParam);
		return result;
	}
	
	/**
	 * 个人订单详情
	 * @param orderCode 订单号
	 * @return
	 */
	public InvokeResult getOrderInfoDetail(String orderCode) {
		
		// getDraftInfoDetail, modifyDraftOrderInfo and getOrderDetail build the same request
		// shape, and only the endpoint differs, so the method chosen alone decides which service
		// receives orderCode.
		OrderDeatilCommonParam param = new OrderDeatilCommonParam();
		param.commonParam = commonParam;
		param.orderCode = orderCode;
		
		String strParam = JsonParser.object2Json(param);
		
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
						AppConstants.URL_PERSON_DETAIL, strParam);
		return result;
	}
	
	/**
	 * 草稿详情
	 * @param orderCode
	 * @return
	 */
	public InvokeResult getDraftInfoDetail(String orderCode) {
		
		OrderDeatilCommonParam param = new OrderDeatilCommonParam();
		param.commonParam = commonParam;
		param.orderCode = orderCode;
		
		String strParam = JsonParser.object2Json(param);
		
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
						AppConstants.URL_Draft_DETAIL, strParam);
		return result;
	}
	
	/**
	 * 修改草稿订单
	 * @param orderCode
	 * @return
	 */
	public InvokeResult modifyDraftOrderInfo(String orderCode) {
		
		// The request carries only the common parameters and the order code.
		OrderDeatilCommonParam param = new OrderDeatilCommonParam();
		param.commonParam = commonParam;
		param.orderCode = orderCode;
		
		String strParam = JsonParser.object2Json(param);
		
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
						AppConstants.URL_MODIFY_DRAFT, strParam);
		return result;
	}
	
	/**
	 * 获取订单信息
	 * @param indexPage
	 * @param pageSize
	 * @param shoppingTime
	 * @return
	 */
	public InvokeResult getOrder(Integer indexPage,Integer pageSize,String shoppingTime) {
		
		OrderInfoParam param = new OrderInfoParam();
		param.commonParam = commonParam;
		param.indexPage = indexPage;
		// Unlike the draft and personal lists, page size comes from the caller, and shoppingTime
		// is sent with it as given.
		param.pageSize = pageSize;
		param.shoppingTime = shoppingTime;
		
		String strParam = JsonParser.object2Json(param);
		
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
						AppConstants.URL_ORDER_QUERY, strParam);
		return result;
	}
	
	/**
	 * 根据订单号获取订单详情
	 * @param orderCode
	 * @return
	 */
	public InvokeResult getOrderDetail(String orderCode) {
		
		OrderDeatilCommonParam param = new OrderDeatilCommonParam();
		param.commonParam = commonParam;
		param.orderCode = orderCode;
		
		String strParam = JsonParser.object2Json(param);
		
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(
						AppConstants.URL_ORDER_QUERY_DETAIL, strParam);
		return result;
	}
	
	/**
	 * 获取月份
	 * @return
	 */
	public InvokeResult getMonth() {
		
		// A bare NetEntity carries only the common parameters, because the month list needs no
		// other input.
		NetEntity param = new NetEntity();
		param.commonParam = commonParam;
		
		String strParam = JsonParser.object2Json(param);
		
		httpClient = HttpClientComponent.getInstance(context);
		// The InvokeResult is passed back as received, and interpreting success or failure is left
		// to the caller.
		InvokeResult result = httpClient.invokeNetMethod(
						AppConstants.URL_GET_MONTH, strParam);
		return result;
	}

}
