/*
 * Expiring-coupon reminder response: a message, a data array, a result flag and a haveOver
 * indicator.
 */
package com.tellenia.common.entity;

/**
 * IntegralCoupon here is a type parameter, not a class.
 */
public class OverDateReminderResult<IntegralCoupon> extends NetEntity {

    private static final long serialVersionUID = 1L;
    /** 返回消息 */
    public String msg;

    public IntegralCoupon[] data;
    /**
     * 请求是否出现异常 1有积分券快要过期 0 无积分券快要过期
     **/
    public String result;
    /** 是否有过期积分券 1=有,0=无 */
    public Integer haveOver;

}
