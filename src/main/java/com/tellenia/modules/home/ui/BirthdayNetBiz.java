/*
 * Fetches birthday reminders from the server and splits them into two lists: next-day birthdays
 * under "first" and next-month birthdays under "second". invoke posts the common request
 * parameters as JSON to the birthday URL. getBirthdayRemindData parses the reply and stores the
 * status in the public realcode field. That field lets a caller tell a login redirect (302) apart
 * from an empty or failed reply, since both return a null map.
 */
package com.tellenia.modules.home.ui;

import android.content.Context;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.entity.NetEntity;
import com.tellenia.common.intf.biz.BaseNetBiz;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayNetBiz extends BaseNetBiz {

	public BirthdayNetBiz(Context context) {
		super(context);
	}


	/**
	 * Overwritten on every call. 302 is set either from the server result or when the reply body
	 * points to a login page.
	 */
	public int realcode;
	
	
	public Map<String, List<BirthdayEntity>> getBirthdayRemindData() {
		InvokeResult invoke = invoke();
		realcode = invoke.realcode;
		Map<String, List<BirthdayEntity>> map = null;

		if (realcode == 302) {
			realcode = 302;
			return map;
		}

		// A reply whose text contains "/login" is a login page rather than data, so it is reported
		// as 302.
		if (invoke.returnObject != null && invoke.returnObject.toString().contains("/login")) {
			realcode = 302;
			return map;
		}
		// A null body returns null and leaves realcode as the server reported it.
		if(invoke.returnObject != null){
			try {
				map = new HashMap<String, List<BirthdayEntity>>();
				List<BirthdayEntity> next = new ArrayList<BirthdayEntity>();
				List<BirthdayEntity> month = new ArrayList<BirthdayEntity>();
				JSONObject jsonObject = new JSONObject(invoke.returnObject.toString());
				// The reply must hold a "returnObject" object. If it is missing or the text isn't
				// valid JSON, the outer catch returns null.
				JSONObject object = jsonObject.getJSONObject("returnObject");
				// Each array is parsed in its own try. A missing "nextday" leaves that list empty,
				// and a bad element keeps the entries read before it, while "nextmonth" is still
				// read.
				try {
					
					JSONArray array = object.getJSONArray("nextday");
					for (int i = 0; i < array.length(); i++) {
						// Each element needs string fields fullName and birthday.
						next.add(new BirthdayEntity(array.getJSONObject(i).getString("fullName"), array.getJSONObject(i).getString("birthday")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					
					JSONArray array  = object.getJSONArray("nextmonth");
					for (int i = 0; i < array.length(); i++) {
						month.add(new BirthdayEntity(array.getJSONObject(i).getString("fullName"), array.getJSONObject(i).getString("birthday")));
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both keys are always present in a non-null map, though either list may be empty.
				map.put("first", next);
				map.put("second", month);
			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}
		}
		
		return map;
	}
	
	
	
	
	
	
	
	/**
	 * Also assigns the inherited httpClient field before posting.
	 */
	private InvokeResult invoke() {
		InvokeResult rs = null;
		NetEntity adsParam = new NetEntity();
		adsParam.commonParam = UECCommonUtil.buildCommonParam(context);
		String strParam = JsonParser.object2Json(adsParam);
		String url = AppConstants.URL_BIRTHDAY_REMIND;
		httpClient = HttpClientComponent.getInstance(context);
		rs = httpClient.invokeNetMethod(url, strParam);
		return rs;
	}
}
