/*
 * Response with counts for the shopping cart, monthly sales reports and the message center. The
 * counts are boxed and may be null.
 */
package com.tellenia.common.entity;

public class GetNumTipResultEntity extends NetEntity {

    private static final long serialVersionUID = 1L;
    /** 返回结果 */
    public String result;
    /** 返回消息 */
    public String msg;
    /** 购物车数量 */
    public Integer shoppingCarNum;
    /** 销售月报数量 */
    public Integer salesNum;
    /** 消息中心数量 */
    public Integer myNewsNum;

}
