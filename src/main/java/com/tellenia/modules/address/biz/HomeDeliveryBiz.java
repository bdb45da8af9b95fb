/*
 * Sends the home delivery address requests and turns a fetch reply into list entries. Every
 * request method builds a parameter object, serializes it with JsonParser, appends "?json=" to a
 * URL constant and returns the InvokeResult from HttpClientComponent.invokeNetMethod under the
 * "shopping" tag. getHomeDeliveryList decodes the JSON text an InvokeResult carries and appends
 * the rows to a list the caller supplies.
 */
package com.tellenia.modules.address.biz;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.address.entity.AddHomeDeliveryRequestParam;
import com.tellenia.modules.assistant.entity.CommonRequestResult;
import com.tellenia.modules.address.entity.HomeDelivery;
import com.tellenia.modules.address.entity.HomeDeliveryRequestParam;
import com.tellenia.modules.address.entity.updateHomeDeliveryRequestParam;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class HomeDeliveryBiz extends BaseNetBiz {

	public HomeDeliveryBiz(Context context) {
		super(context);
	}

	public InvokeResult getHomeDelivery() {
		NetEntity requestParam = new NetEntity();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_HOME_ADDRESS_GET + "?json=";
		// The inherited httpClient field is reassigned before every request, so each method uses
		// the instance getInstance returns for this context.
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}
	
	/**
	 * 获取快递地址实体列表
	 * @param result
	 * @return
	 */
	public List<HomeDelivery> getHomeDeliveryList(InvokeResult result,List<HomeDelivery> tempList){
		// returnObject must hold the JSON reply as a String, or this cast throws.
		String content = (String)result.returnObject;
		HomeDelivery homeDelivery = new HomeDelivery();
			Type type = new TypeToken<CommonRequestResult<HomeDelivery>>(){}.getType();
			CommonRequestResult<HomeDelivery> requestresult = (CommonRequestResult) JsonParser.json2Object(content, type);
			homeDelivery.rcode = requestresult.result;
			// Rows are appended only when the result code is 0; any other code leaves tempList as
			// it was. For example, code 0 with 3 rows and a tempList of 2 gives back the same list
			// holding 5, while code 1 leaves it at 2.
			if(requestresult.result == 0){
				List<HomeDelivery> mList = Arrays.asList(requestresult.data);
				for(int i = 0 ; i < mList.size() ;i ++){
					// Adds to the caller's list in place, so tempList must accept add, and the
					// list returned is that same reference.
					tempList.add(mList.get(i));
				}
			}
			return tempList;
	}

	public InvokeResult modifyHomeDelivery(String addrSendId) {
		HomeDeliveryRequestParam requestParam = new HomeDeliveryRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		requestParam.addrSendId = addrSendId;
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_HOME_ADDRESS_MODIFY + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}

	/**
	 * The caller's object is serialized as given; no common parameters are filled in here, unlike
	 * the calls that take an addrSendId.
	 */
	public InvokeResult updateHomeDelivery(updateHomeDeliveryRequestParam updaeParam) {
		String strParam = JsonParser.object2Json(updaeParam);
		String url = AppConstants.URL_HOME_ADDRESS_UPDATE + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}

	/**
	 * Sends the same body as modifyHomeDelivery, an addrSendId plus common parameters; only the
	 * URL constant differs.
	 */
	public InvokeResult removeHomeDelivery(String addrSendId) {
		HomeDeliveryRequestParam requestParam = new HomeDeliveryRequestParam();
		requestParam.commonParam = UECCommonUtil.buildCommonParam(context);
		requestParam.addrSendId = addrSendId;
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_HOME_ADDRESS_DELETE + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}

	public InvokeResult addHomeDelivery(AddHomeDeliveryRequestParam requestParam) {
		String strParam = JsonParser.object2Json(requestParam);
		String url = AppConstants.URL_HOME_ADDRESS_ADD + "?json=";
		httpClient = HttpClientComponent.getInstance(context);
		InvokeResult result = httpClient.invokeNetMethod(url, strParam, "shopping");
		return result;
	}
}
