/*
 * Holds one order header as thirteen String values with getters and setters, plus a public label
 * field for each. Names follow OrderFormColumns in camel case, e.g. orderManID beside the column
 * string order_man_i_d, and deliverId has the same name as the field in DeliverBean. The bean only
 * stores values and computes or checks nothing.
 */
package com.tellenia.modules.order.dao.bean;

public class OrderFormBean {
    public String orderId_ChineseName = "订单号";
    /**
     * Label names two order types, personal purchase or order purchase; orderType itself is free
     * text.
     */
    public String orderType_ChineseName = "订单类型(个人购货or订单购货)";
    public String orderDate_ChineseName = "购货日期";
    public String orderManID_ChineseName = "订货人ID";
    public String cardNumber_ChineseName = "卡号";
    public String orderManName_ChineseName = "订货人姓名";
    public String orderManNameDegree_ChineseName = "订货人身份";
    public String orderManPhone_ChineseName = "订货人电话";
    public String deliverId_ChineseName = "送货ID";
    public String productTotalPrice_ChineseName = "产品总金额";
    public String productTotalIntegrate_ChineseName = "产品总点数";
    public String deliverPrice_ChineseName = "运费";
    /**
     * Label lists four states, paid, unpaid, shipped and payment failed, but setOrderState accepts
     * any string, so no transition order is enforced.
     */
    public String orderState_ChineseName = "订单状态(已付款，未付款,已经发货,付款失败)";

    /**
     * Package-private fields start null; code in this package may set them directly.
     */
    String orderId;
    String orderType;
    /**
     * The order date is a String with no format rule in this bean.
     */
    String orderDate;
    String orderManID;
    String cardNumber;
    String orderManName;
    String orderManNameDegree;
    String orderManPhone;
    String deliverId;
    /**
     * Totals and freight are kept as Strings that callers fill in; nothing here adds product
     * prices or points, so they stay null until a setter runs.
     */
    String productTotalPrice;
    String productTotalIntegrate;
    String deliverPrice;
    String orderState;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderManID() {
        return orderManID;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getOrderManName() {
        return orderManName;
    }

    public String getOrderManNameDegree() {
        return orderManNameDegree;
    }

    public String getOrderManPhone() {
        return orderManPhone;
    }

    public String getDeliverId() {
        return deliverId;
    }

    public String getProductTotalPrice() {
        return productTotalPrice;
    }

    public String getProductTotalIntegrate() {
        return productTotalIntegrate;
    }

    public String getDeliverPrice() {
        return deliverPrice;
    }

    public String getOrderState() {
        return orderState;
    }

    /**
     * Setters assign the argument as is, including null or empty strings.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderManID(String orderManID) {
        this.orderManID = orderManID;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setOrderManName(String orderManName) {
        this.orderManName = orderManName;
    }

    public void setOrderManNameDegree(String orderManNameDegree) {
        this.orderManNameDegree = orderManNameDegree;
    }

    public void setOrderManPhone(String orderManPhone) {
        this.orderManPhone = orderManPhone;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    public void setProductTotalPrice(String productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    public void setProductTotalIntegrate(String productTotalIntegrate) {
        this.productTotalIntegrate = productTotalIntegrate;
    }

    public void setDeliverPrice(String deliverPrice) {
        this.deliverPrice = deliverPrice;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }
}
