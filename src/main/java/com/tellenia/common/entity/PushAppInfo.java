/*
 * App identity sent with push requests: a key, the app name and the version.
 */
package com.tellenia.common.entity;

public class PushAppInfo {
	/** 唯一标识 */
	public String secretAccessKey;
	/** 内网统一认证系统中注册的系统 */
	public String appName;
	/** app的版本号 */
	public String appVersion;
}
