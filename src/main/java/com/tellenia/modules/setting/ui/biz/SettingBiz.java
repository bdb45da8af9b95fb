/*
 * Builds check-update requests and reads the update entry out of the cached guest login result.
 * getCheckUpdateData posts the common request parameters to the update URL, passes the server
 * payload through unchanged and reduces the status to 0 or -1. checkUpdateFromNet makes no request
 * of its own: it walks the JSON held in Application.application.guestLoginInfoResult, so that
 * result must already be filled in before it is called.
 */
package com.tellenia.modules.setting.ui.biz;

import android.content.Context;
import android.util.Log;

import com.tellenia.chameleon.Application;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.CheckUpdateRequestParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.UpdateResult;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.JsonUtils;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.log.LogUtil;
import com.iss.ua.common.utils.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingBiz extends BaseNetBiz {
	public SettingBiz(Context context) {
		super(context);
	}

	public InvokeResult getCheckUpdateData() {
		CheckUpdateRequestParam param = new CheckUpdateRequestParam();
		param.commonParam = UECCommonUtil.buildCommonParam(context);

		String strParam = JsonParser.object2Json(param);

		String url = AppConstants.URL_CHECK_UPDAT;

		// The client goes into the inherited httpClient field and is set to skip authentication,
		// so the update check goes out without a logged-in session.
		httpClient = HttpClientComponent.getInstance(context);
		httpClient.setIgnoreAuthentication(true);
		InvokeResult result = httpClient.invokeNetMethod(url,strParam);

		InvokeResult invokeResult = new InvokeResult();

		// Any nonzero status, not only -1, becomes -1, and the caller gets a fresh InvokeResult,
		// so it only ever sees 0 or -1 with the payload passed through.
		if (result.status == 0) {
			invokeResult.status = 0;
			invokeResult.returnObject = result.returnObject;

		} else {
			invokeResult.status = -1;
			Log.e("LOGIN", result.returnObject.toString());
			invokeResult.returnObject = result.returnObject;
		}

		return invokeResult;
	}
	
	
	/**
	 * 检查更新
	 */
	public List<UpdateResult> checkUpdateFromNet() {
		JSONObject returnObject = null;
		List<UpdateResult> resultList = new ArrayList<UpdateResult>();
		InvokeResult invokeResult = Application.application.guestLoginInfoResult;

		// The JSON is walked as success, then returnObject.guestEmcsInfo.checkVersionResult; a
		// success of false gives null rather than an empty list.
		if (0 == invokeResult.status) {
			boolean flag = false;
			try {
				returnObject = new JSONObject(invokeResult.returnObject
						.toString());
				flag = returnObject.getBoolean("success");
				if (!flag) {

					return null;
				}
				returnObject = returnObject.getJSONObject("returnObject");
				returnObject = returnObject.getJSONObject("guestEmcsInfo");
				returnObject = returnObject.getJSONObject("checkVersionResult");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (returnObject != null
					&& TextUtil.isValidate(returnObject.toString())) {
				String returnContent = returnObject.toString();
				LogUtil.e("returnContent", returnContent);
				try {
					JSONObject UpdateResultObj = new JSONObject(returnContent);
					JSONArray UpdateResultArray = UpdateResultObj
							.getJSONArray("data");
					// Only the first element of data is converted; a null conversion gives null,
					// so a non-null return always holds exactly one UpdateResult.
					UpdateResult result = (UpdateResult) JsonUtils.jsonToObject(
							UpdateResultArray.get(0).toString(),
							UpdateResult.class);
					if (null == result) {
						return null;
					}
					resultList.add(result);
					return resultList;

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}
}
