/*
 * Holds the push registration between its two replies. The pre-register fields have only getters
 * here, while the register fields also have setters. isVailEntity tells whether the second part is
 * complete enough to open the socket.
 */
package com.tellenia.common.entity;

import android.text.TextUtils;

/**
 * The push registration: the pre-register reply (app info, tags, retry settings) completed by the
 * register reply (client id, secret, device id and the socket address of the push server).
 */
public class PushRegisterSocketEntity {

	private PushAppInfo appInfoDto;
	/**
	 * The getter returns this same array, not a copy, so changing the returned array changes the
	 * entity.
	 */
	private String[] tagNames;
	/** Whether the device registers as the logged-in user. */
	private boolean login;
	/** Minutes between two registration attempts. */
	private int retryInterval;
	/** Connection attempts before registering again. */
	private int tryCount;
	/** Minutes between two connection attempts. */
	private int tryInterval;
	private String userName;
	private String clientId;
	private String secret;
	private String deviceId;
	private String socketUrl;
	private int socketPort;

	/** True once the register reply named everything the socket connection needs. */
	public boolean isVailEntity() {
		// TextUtils.isEmpty treats null and an empty string alike, so a missing value fails the
		// check. The port must be positive, so the int default of 0 left by an unset port also
		// fails.
		return !TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(secret)
				&& !TextUtils.isEmpty(socketUrl) && socketPort > 0;
	}

	public PushAppInfo getAppInfoDto() {
		return appInfoDto;
	}

	public String[] getTagNames() {
		return tagNames;
	}

	public boolean isLogin() {
		return login;
	}

	public int getRetryInterval() {
		return retryInterval;
	}

	public int getTryCount() {
		return tryCount;
	}

	public int getTryInterval() {
		return tryInterval;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSocketUrl() {
		return socketUrl;
	}

	public void setSocketUrl(String socketUrl) {
		this.socketUrl = socketUrl;
	}

	public int getSocketPort() {
		return socketPort;
	}

	public void setSocketPort(int socketPort) {
		this.socketPort = socketPort;
	}
}
