/*
 * Forgotten-password reset request: user name, ID number, verification code and the new password.
 */
package com.tellenia.common.entity;

public class ForGetEPWDRequestParam extends NetEntity {

    private static final long serialVersionUID = 1L;
    /** 用户名称 */
    public String userName;
    /** 证件号码 */
    public String certificateNo;
    /** 验证码 */
    public String identifyingCode;
    /**新密碼*/
    public String newPwd;
}
