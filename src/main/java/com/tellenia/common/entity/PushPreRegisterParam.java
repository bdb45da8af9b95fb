/*
 * Holds the fields of a push pre-registration request and signs them. The constructor sets the
 * device id and, when the application has no push user name, builds one from the push app name
 * with its dots removed followed by the device id. The constructor never sets signKey, so
 * calculateSignKey must be called after the fields hold their final values.
 */
package com.tellenia.common.entity;

import android.content.Context;
import android.text.TextUtils;

import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.util.SHAUtil;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.push.io.workplus.foreverht.im.sdk.utils.DeviceUtil;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

public class PushPreRegisterParam extends NetEntity{

	private static final long serialVersionUID = 1L;

	public String serverName="gbss-mobile";

	/**
	 * Read once from the application when the object is built; the constructor replaces it if it
	 * is empty.
	 */
	public String pUserName=Application.application.pUserName;

	public String pDeviceId;

	public String signKey;

	// Joins the non-empty params in key order, appends the shared key and hashes the upper-cased result.
	@SuppressWarnings("unchecked")
	public void calculateSignKey() {
		SortedMap<String, Object> signParams = new TreeMap<String, Object>();
		signParams.put("pUserName", pUserName);
		signParams.put("serverName", serverName);
		signParams.put("pDeviceId", pDeviceId);
		StringBuffer params = new StringBuffer();
		for (Iterator it = signParams.keySet().iterator(); it.hasNext();) {
			String k = (String) it.next();
			Object v = signParams.get(k);
			if (null != v && !"".equals(v)) {
				params.append("&" + k + "=" + v);
			}
		}

		params.append("&key=YOUR_PUSH_SIGN_KEY");
		// Keys come out in TreeMap order, so pDeviceId, then pUserName, then serverName, and null
		// or empty values are left out. For example, device d and user u give
		// "&pDeviceId=d&pUserName=u&serverName=gbss-mobile&key=…". substring(1) drops the leading
		// "&", and the whole string, key entry included, is upper-cased before hashing.
		signKey = SHAUtil.toSHA(params.toString().substring(1).toUpperCase());
	}

	public PushPreRegisterParam(Context ctx) {
		pDeviceId=DeviceUtil.getUniqueID(ctx);
		if(TextUtils.isEmpty(this.pUserName)){
			pUserName = AppConstants.PUSH_APP_NAME.replaceAll("\\.", "")+DeviceUtil.getUniqueID(ctx);
		}
	}

}
