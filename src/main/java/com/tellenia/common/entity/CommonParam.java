/*
 * Shared request parameters describing the device, the app and the login. clone copies them field
 * by field into a new instance.
 */
package com.tellenia.common.entity;

/** 网络请求公共参数 */
public class CommonParam extends Entity {

	/**
	 * os defaults to 0 and most strings to empty. osVersion and appVersion start as null.
	 */
	public Integer os = 0;
	public String osVersion;
	public String appVersion;
	public String netType = "";
	public String model = "";
	public String screen = "";
	public String loginToken = "";
	public String coreVersion="";
	public String imei="";

	@Override
	public CommonParam clone() {
		CommonParam o = new CommonParam();
		o.appVersion = appVersion;
		o.loginToken = loginToken;
		o.model = model;
		o.netType = netType;
		o.os = os;
		o.osVersion = osVersion;
		o.screen = screen;
		o.coreVersion=coreVersion;
		o.imei=imei;
		o.brand=brand;
		o.machineModel=machineModel;
		o.dealerNo=dealerNo;
		o.DPI=DPI;
		return o;
	}

	/**
	 * 设备品牌（如：联想、小米、苹果、三星、魅族） <br>
	 * Build.BRAND
	 */
	public String brand="";
	/**
	 * 设备型号 <br>
	 * Build.MODEL
	 */
	public String machineModel="";

	@Override
	public String toString() {
		return "os=" + os + ",osVersion=" + osVersion + ",appVersion=" + appVersion + ",model=" + model
				+ ",screen=" + screen + ",dealerNo=,loginToken=" + loginToken;
	}

	public String dealerNo="";
	public String DPI="";

}
