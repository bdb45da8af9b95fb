/*
 * Generic response body shared by many calls, with order, point, coupon, cart, buyer and
 * settlement fields side by side. T fixes the element type of data and couponData. No method ties
 * the fields together.
 */
package com.tellenia.common.entity;

public class CommonResponseEntity<T> extends Entity {

    private static final long serialVersionUID = 1L;

    public String orderDate;

    public String orderEntryTime;

    public String orderNo;

    public String transationType;
    /** 详情 */
    public String remark;

    public String msg;

    public String transationTime;

    public String lastName;

    public String totalPoint;

    public String pointOffDate;

    public Gift[] giftItems;

    public String pointRemark;

    /**
     * data and couponData share the element type T, so one response type cannot give them
     * different element types.
     */
    public T[] data;

    public T[] couponData;

    public String lastUpdateTime;
    /** 送货方式 */
    public String deliveryType;

    public String overDate;
    /** 订单类型 */
    public String orderType;

    public String dealerPostCode;

    public String firstName;

    public String addrSendId;

    public String point;
    /** 购物车头部统计信息 */
    public Product[] productData;

    public String orderPeriod;

    public BuyerInfo buyerInfo;

    public String orderCode;
    /**
     * 请求是否成功 1成功 0 失败 -1 非法做单
     **/

    public Integer result;

    public String sex;

    public Product[] productItems;

    /**
     * A boxed Double that may be null, while balance below is a primitive that defaults to 0.0.
     */
    public Double account;

    /** 当前可用余额 */
    public double balance;

    public String passPoint;
    public String overpoint;
    public Integer totalSize;
    /**
     * These fully qualified types come from the orderform and recommend modules.
     */
    public com.tellenia.modules.orderform.entity.User userInfo;
    public com.tellenia.modules.orderform.entity.DeliveryInfo addrInfo;
    public com.tellenia.modules.orderform.entity.SettleInfo settleInfo;
    public com.tellenia.modules.orderform.entity.PayInfo payInfo;
    public com.tellenia.modules.orderform.entity.Attach[] attachData;
    public com.tellenia.modules.recommend.entity.SubmitRecommendParam recommendData;


}
