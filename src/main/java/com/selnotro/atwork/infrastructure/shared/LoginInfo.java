/*
 * Holds the signed-in user's credentials, session endpoint and notification settings in one shared
 * instance, mirrored in two SharedPreferences files. LOGIN_FILE keeps the tokens, expiry and
 * session host, port and secret. LOGIN_NAME keeps the user name, login time and the notice, voice,
 * vibrate and kick-state values. The constructor loads both files once, and each login* setter
 * updates its field, writes the key back and returns this so calls can be chained. getAccessToken
 * sends a local RESET_CREDENTIALS broadcast when the token is missing or expired, and clearShared
 * empties only the token file.
 */
package com.selnotro.atwork.infrastructure.shared;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.selnotro.atwork.infrastructure.model.Contact;
import com.selnotro.atwork.infrastructure.utils.StringUtils;
import com.selnotro.atwork.infrastructure.utils.TimeUtil;

import java.io.Serializable;

public class LoginInfo implements Serializable {


    private static final String SOCKET_PROTOCOL = "socket://";

    private static final String LOGIN_FILE = "LOGIN_FILE";
    private static final String LOGIN_NAME = "LOGIN_NAME";
    private static final String SETTING_NOTICE = "setting_notice";
    private static final String SETTING_VIBRATE = "setting_vibrate";
    private static final String SETTING_VOICE = "setting_voice";
    private static final String CLICK_STATE = "click_state";


    public static final String LOGIN_TIME = "time";
    public static final String LOGIN_USERNAME = "username";
    public static final String LOGIN_ACCESS_TOKEN = "accessToken";
    public static final String LOGIN_REFRESH_TOKEN = "refreshToken";
    public static final String LOGIN_EXPIRE_TIME = "expireTime";
    public static final String LOGIN_SESSION_HOST = "sessionHost";
    public static final String LOGIN_SESSION_PORT = "sessionPort";
    public static final String LOGIN_SESSION_SECRET = "sessionSecret";
    public static final String RESET_CREDENTIALS = "RESET_CREDENTIALS";

    /**
     * Created by the first getLoginInfo call and reused afterwards. The Context given at that
     * first call is the one used for every later preference write and broadcast.
     */
    public static LoginInfo loginInfo;

    private String username;
    private String accessToken;
    private String refreshToken;
    /**
     * Milliseconds, compared with TimeUtil.getCurrentTimeInMillis. It reads as -1 when nothing is
     * stored, so a missing value always counts as expired.
     */
    private long expireTime;
    private String sessionHost;
    private int sessionPort;
    private String sessionSecret;
    private long loginTime;
    private Context context;
    public boolean settingNotice = true;
    public boolean settingVoice = true;
    public boolean settingVibrate = true;
    /**
     * Reset to "" by clearShared.
     */
    private String kickState = "";
    /**
     * Held in memory only: it is null after construction and after clearShared until
     * setLoginContact is called.
     */
    private Contact loginContact;


    private LoginInfo(Context context) {
        this.context = context;
        readFromShared();
    }

    /**
     * Every call after the first returns the same object and ignores its Context argument.
     */
    public static LoginInfo getLoginInfo(Context context) {
        if (loginInfo == null) {
            loginInfo = new LoginInfo(context);
        }
        return loginInfo;
    }

    public String getSessionSecret() {
        return sessionSecret;
    }

    /**
     * The field is updated before the asynchronous apply(), so getters see the new value at once,
     * even before the file write completes.
     */
    public LoginInfo loginSessionSecret(String sessionSecret) {
        this.sessionSecret = sessionSecret;
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(LOGIN_SESSION_SECRET, sessionSecret).apply();
        return this;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The broadcast does not stop the return, so callers still get the stale or null token. For
     * example, with expireTime 1000 and a current time of 1001, listeners are told to re-login and
     * the old token is returned.
     */
    public String getAccessToken() {
        if (StringUtils.isEmpty(accessToken) || TimeUtil.getCurrentTimeInMillis() > expireTime) {
            //通知用户重新登陆
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(new Intent(RESET_CREDENTIALS));
        }
        return accessToken;
    }

    public LoginInfo loginAccessToken(String accessToken) {
        this.accessToken = accessToken;
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(LOGIN_ACCESS_TOKEN, accessToken).apply();
        return this;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public LoginInfo loginRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(LOGIN_REFRESH_TOKEN, refreshToken).apply();
        return this;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public LoginInfo loginExpireTime(long expireTime) {
        this.expireTime = expireTime;
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit();
        editor.putLong(LOGIN_EXPIRE_TIME, expireTime).apply();
        return this;
    }


    public String getSessionHost() {
        return sessionHost;
    }

    public LoginInfo loginSessionHost(String sessionHost) {
        this.sessionHost = sessionHost;
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(LOGIN_SESSION_HOST, sessionHost).apply();
        return this;
    }


    public int getSessionPort() {
        return sessionPort;
    }

    /**
     * Reads back as -1 when the key was never written.
     */
    public LoginInfo loginSessionPort(int sessionPort) {
        this.sessionPort = sessionPort;
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit();
        editor.putInt(LOGIN_SESSION_PORT, sessionPort);
        editor.apply();
        return this;
    }

    /**
     * This writes to LOGIN_NAME rather than LOGIN_FILE, so clearShared keeps the user name and
     * login time.
     */
    public LoginInfo loginName(String username) {
        this.username = username;
        this.loginTime = TimeUtil.getCurrentTimeInMillis();
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(LOGIN_USERNAME, username);
        editor.putLong(LOGIN_TIME, TimeUtil.getCurrentTimeInMillis());
        editor.apply();
        return this;
    }

    /**
     * Missing keys fall back to null for strings, -1 for expireTime, sessionPort and loginTime,
     * and true for the three settings.
     */
    private void readFromShared() {
        SharedPreferences preferences = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE);
        accessToken = preferences.getString(LOGIN_ACCESS_TOKEN, null);
        refreshToken = preferences.getString(LOGIN_REFRESH_TOKEN, null);
        expireTime = preferences.getLong(LOGIN_EXPIRE_TIME, -1);
        sessionHost = preferences.getString(LOGIN_SESSION_HOST, null);
        sessionPort = preferences.getInt(LOGIN_SESSION_PORT, -1);
        sessionSecret = preferences.getString(LOGIN_SESSION_SECRET, null);

        // The second file holds values that outlive a credential reset.
        preferences = context.getSharedPreferences(LOGIN_NAME, Context.MODE_PRIVATE);
        // the login time is stored together with the user name
        loginTime = preferences.getLong(LOGIN_TIME, -1);
        username = preferences.getString(LOGIN_USERNAME, null);
        settingNotice = preferences.getBoolean(SETTING_NOTICE, true);
        settingVibrate = preferences.getBoolean(SETTING_VIBRATE, true);
        settingVoice = preferences.getBoolean(SETTING_VOICE, true);
    }


    /**
     * Only LOGIN_FILE is cleared, and of its fields only accessToken is nulled in memory. That is
     * enough for isLogin to return false, while refreshToken, expireTime and the session fields
     * keep their loaded values in memory.
     */
    public void clearShared() {
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_FILE, Context.MODE_PRIVATE).edit();
        editor.clear().apply();
        accessToken = null;
        loginContact = null;
        /**
         * 用于标记用户被产生第二次登录
         */
        kickState = "";
    }

    /**
     * Depends only on whether the in-memory token is non-null, not on expiry. Use getAccessToken
     * to trigger the expiry broadcast.
     */
    public boolean isLogin() {
        return accessToken != null;
    }


    /**
     * The setting setters use commit(), which writes synchronously, unlike the apply() used by the
     * login* setters.
     */
    public void setSettingNotice(boolean isNotice) {
        settingNotice = isNotice;
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SETTING_NOTICE, isNotice);
        editor.commit();
    }

    public void setSettingVoice(boolean isVoice) {
        settingVoice = isVoice;
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SETTING_VOICE, isVoice);
        editor.commit();
    }

    public void setSettingVibrate(boolean isVibrate) {
        settingVibrate = isVibrate;
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SETTING_VIBRATE, isVibrate);
        editor.commit();
    }

    /**
     * Stored under CLICK_STATE in LOGIN_NAME, so clearShared leaves the stored value in place
     * while resetting the field.
     */
    public void setKickState(String state) {
        kickState = state;
        SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(CLICK_STATE, state);
        editor.commit();
    }

    public String getKickState() {
        return kickState;
    }

    public void setLoginContact(Contact loginContact) {
        this.loginContact = loginContact;
    }

    public Contact getLoginContact() {
        return loginContact;
    }
}
