/*
 * Sends the store pickup requests (fetch, and add or delete by code) and decodes a fetch reply
 * into SpecialtyStore rows appended to a caller's list. Each request builds its parameters with
 * UECCommonUtil's common values, serializes them, appends "?json=" to a URL constant and returns
 * the InvokeResult from HttpClientComponent.invokeNetMethod with the "shopping" tag.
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
import com.tellenia.modules.address.entity.ServiceCenterForCodeRequestParam;
import com.tellenia.modules.address.entity.SpecialtyStore;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class SpecialtyStoreBiz extends BaseNetBiz {
	private final String TAG = SpecialtyStoreBiz.class.getSimpleName();
	public SpecialtyStoreBiz(Context context) {
		super(context);
	}
	public InvokeResult getSpecialtyStore(){
		NetEntity requestParam = new NetEntity();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_STORE_PICKUP_GET + "?json=";
		// The inherited httpClient field is reassigned on each call, so every request goes through
		// the instance getInstance returns for this context.
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}
	/***
	 * 返回门店自提列表
	 * @param result
	 * @return
	 */
	public List<SpecialtyStore> getSpecialtyStoreList(InvokeResult result,List<SpecialtyStore> tempList){
		// returnObject must be the JSON reply as a String, or this cast throws.
		String content = (String)result.returnObject;
		SpecialtyStore specialtyStore = new SpecialtyStore();
		Type type = new TypeToken<CommonRequestResult<SpecialtyStore>>(){}.getType();
		CommonRequestResult<SpecialtyStore> requestresult = (CommonRequestResult) JsonParser.json2Object(content, type);
		specialtyStore.rcode = requestresult.result;
		// The result code is not checked; a reply whose data is null adds nothing to the list.
		if (requestresult.data == null) {
			return tempList;
		}
		// Rows are added to the caller's list in place, so it must accept add; with 2 rows already
		// in tempList and 4 in the reply, the same list comes back holding 6.
		List<SpecialtyStore> mList = Arrays.asList(requestresult.data);
		for(int i = 0 ; i < mList.size() ; i ++){
			tempList.add(mList.get(i));
		}
		return tempList;
	}
	/***
	 * 删除门店自提
	 * @param code
	 * @return
	 */
	public InvokeResult removeSpecialtyStore(String code) {
		// Reuses the service center request type, so the body is just a code plus common
		// parameters; removal and addition differ only in the URL constant.
		ServiceCenterForCodeRequestParam requestParam = new ServiceCenterForCodeRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		requestParam.code = code;
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_STORE_PICKUP_DELETE + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}
	/***
	 * 新增门店自提
	 * @param st
	 * @return
	 */
	public InvokeResult addSpecialtyStore(String st) {
		ServiceCenterForCodeRequestParam requestParam = new ServiceCenterForCodeRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		requestParam.code = st;
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_STORE_PICKUP_ADD + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}
}
