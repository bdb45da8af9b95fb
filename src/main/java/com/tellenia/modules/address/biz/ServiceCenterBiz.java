/*
 * Sends the service center and delivery-default requests and turns two kinds of reply into list
 * rows. Each request method builds a parameter object with UECCommonUtil's common parameters,
 * serializes it, appends "?json=" to a URL constant and returns the InvokeResult from
 * HttpClientComponent.invokeNetMethod under the "shopping" tag. The two list methods read the JSON
 * text in returnObject, append the decoded rows to the caller's list and return that same list.
 * Neither checks the result code, and they differ in how they cope with missing data.
 */
package com.tellenia.modules.address.biz;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.assistant.entity.CommonRequestResult;
import com.tellenia.modules.address.entity.ServiceCenter;
import com.tellenia.modules.address.entity.ServiceCenterDelivery;
import com.tellenia.modules.address.entity.ServiceCenterForCodeRequestParam;
import com.tellenia.modules.address.entity.setDeliveryDefaultRequestParam;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class ServiceCenterBiz extends BaseNetBiz {
	private final String TAG = ServiceCenterBiz.class.getSimpleName();
	public ServiceCenterBiz(Context context) {
		super(context);
	}
	public InvokeResult getServiceCenterInfo(){
		NetEntity requestParam = new NetEntity();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_SERVICE_CENTER_QUERY + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}
	/**
	 * 获取客服中心列表
	 * @param result
	 * @return
	 */
	public List<ServiceCenter> getServiceCenterList(InvokeResult result,List<ServiceCenter> tempList){
		// returnObject must be a String holding the JSON reply, or this cast throws.
		String content = (String)result.returnObject;
		ServiceCenter serviceCenter = new ServiceCenter();
		Type type = new TypeToken<CommonRequestResult<ServiceCenter>>(){}.getType();
		CommonRequestResult<ServiceCenter> requestresult = (CommonRequestResult) JsonParser.json2Object(content, type);
		serviceCenter.rcode = requestresult.result;
		// Unlike the home delivery list, there is no check on the result code here, so rows are
		// appended whatever code the server returns. A null data array adds no rows.
		if (requestresult.data != null) {
			List<ServiceCenter> mList = Arrays.asList(requestresult.data);
			for(int i = 0 ; i < mList.size() ; i ++){
				tempList.add(mList.get(i));
			}
		}
		return tempList;
	}
	/**
	 * getServiceCenterForCode, removeServiceCenter and addServiceCenter all send the same body, a
	 * code plus common parameters; only the URL constant tells the server which action to take.
	 */
	public InvokeResult getServiceCenterForCode(String code) {
		ServiceCenterForCodeRequestParam requestParam = new ServiceCenterForCodeRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		requestParam.code = code;
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_SERVICE_CENTER_INFO_QUERY + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}
	public InvokeResult getServiceCenterDelivery() {
		NetEntity requestParam = new NetEntity();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_SERVICE_CENTER_GET + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}
	/**
	 * Appends decoded ServiceCenterDelivery rows to tempList in place and returns that list; the
	 * result code is not checked, so rows are added whatever code comes back.
	 */
	public List<ServiceCenterDelivery> getServiceCenterDeliveryList(
			InvokeResult result, List<ServiceCenterDelivery> tempList) {
		String content = (String)result.returnObject;
		ServiceCenter serviceCenter = new ServiceCenter();
		Type type = new TypeToken<CommonRequestResult<ServiceCenterDelivery>>(){}.getType();
		// Parsing and reading the result code happen before the try block, so a failure there,
		// such as the parser returning null, reaches the caller instead of being caught.
		CommonRequestResult<ServiceCenterDelivery> requestresult = (CommonRequestResult) JsonParser.json2Object(content, type);
		serviceCenter.rcode = requestresult.result;
		// Any exception while converting or appending, including the one Arrays.asList throws for
		// a null data array, is only printed; rows already added stay and the list is still
		// returned. For example, a reply whose data is null gives back tempList at the size it
		// came in with.
		try {
			List<ServiceCenterDelivery> mList = Arrays.asList(requestresult.data);
			for(int i = 0 ; i < mList.size() ; i ++){
				tempList.add(mList.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempList;
	}
	public InvokeResult removeServiceCenter(String strings) {
		ServiceCenterForCodeRequestParam requestParam = new ServiceCenterForCodeRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		requestParam.code = strings;
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_SERVICE_CENTER_DELETE + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}
	public InvokeResult addServiceCenter(String st) {
		ServiceCenterForCodeRequestParam requestParam = new ServiceCenterForCodeRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		requestParam.code = st;
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_SERVICE_CENTER_ADD + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}
	/**
	 * code and deliveryType are passed through without checks; the server's reply in the returned
	 * InvokeResult is the only sign of whether the default was set.
	 */
	public InvokeResult setDeliveryDefault(String code, String deliveryType) {
		setDeliveryDefaultRequestParam requestParam = new setDeliveryDefaultRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		requestParam.code = code;
		requestParam.deliveryType = deliveryType;
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_DELIVERY_DEFAULT_SET + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}
}
