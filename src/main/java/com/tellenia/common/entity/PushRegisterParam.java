/*
 * Push registration request. It takes the device id from DeviceUtil, a fixed AndroidPhone
 * platform, a default PushSetting, an empty tag array, and the application's push user name as it
 * stood at construction; isForce defaults to 0.
 */
package com.tellenia.common.entity;

import android.content.Context;

import com.tellenia.chameleon.Application;
import com.tellenia.push.io.workplus.foreverht.im.sdk.utils.DeviceUtil;

public class PushRegisterParam extends PushBaseParam{

	private static final long serialVersionUID = 1L;
	
	public String platform="AndroidPhone";
	
	public String deviceId;
	
	public PushSetting pushSettingDto=new PushSetting();
	
	public String[] tagNames=new String[]{};
	
	public String userName=Application.application.pUserName;

	public int isForce;

	public PushRegisterParam(Context ctx) {
		deviceId=DeviceUtil.getUniqueID(ctx);
	}

}
