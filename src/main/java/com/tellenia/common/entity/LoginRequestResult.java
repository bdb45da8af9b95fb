/*
 * Login response: a result code with a message and token, success and user type, and a nested
 * object with password-change, first-login and app-update flags.
 */
package com.tellenia.common.entity;

public class LoginRequestResult extends Entity {
    private static final long serialVersionUID = 1L;

    public ReturnObject returnObject;

    /** "0" logged in, "1" refused (msg says why), "2" no such account, "3" no data. */
    public String result;

    public String msg;

    public String loginToken;

    public boolean success;

    public String authType;

    public String exceptionMessage;

    public int userType;

    /**
     * Non-static inner class, so each instance keeps a reference to its LoginRequestResult.
     */
    public class ReturnObject {

        public String isDelayChangePassword;

        public String isNeedChangePassword;
        public String changePasswordWarningTip;
        public int firstLogin;
        public int needUpdateApp;
        public String appUrl;

        /**
         * A second loginToken, separate from the outer class's loginToken field.
         */
        public String loginToken;
        public String isServicePwd;
        public String productCacheDate ;
        public String isBomb;

    }
}
