/*
 * Guest-login check request carrying only the user's login name.
 */
package com.tellenia.common.entity;

public class CheckGuestLoginRequestParam extends NetEntity {

    private static final long serialVersionUID = 1L;
    /** 用户登录名称 */
    public String userName;

}
