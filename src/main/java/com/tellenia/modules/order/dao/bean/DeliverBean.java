/*
 * Holds one delivery address record as twelve String values behind getters and setters, with a
 * public label field for each value that the accessors never touch. Field names follow
 * DeliverColumns in camel case, e.g. deliverAddress beside the column string deliveraddress, but
 * the bean itself does no column mapping.
 */
package com.tellenia.modules.order.dao.bean;

public class DeliverBean {
    public String deliverId_ChineseName = "送货ID";
    public String deliverWayCode_ChineseName = "送货方式代码 改为 运费";
    /**
     * The label lists three one-letter delivery codes (Z, F, J); setDeliverWay stores any string
     * without checking against them.
     */
    public String deliverWay_ChineseName = "送货方式（专卖店提货Z，服务中心提货F，家居配送J）";
    public String deliverAddress_ChineseName = "地址";
    public String cardNumber_ChineseName = "卡号 改为code";
    public String name_ChineseName = "收件人(姓名名称)";
    public String mobilePhone_ChineseName = "移动电话";
    public String phone_ChineseName = "固定电话";
    public String authorCode_ChineseName = "授权编码";
    public String effectTime_ChineseName = "生效时间";
    public String iDCardNumber_ChineseName = "身份证号";
    public String isDefaultAddress_ChineseName = "是否为默认地址";

    /**
     * All fields start null and are package-private, so classes in this package can bypass the
     * setters.
     */
    String deliverId;
    String deliverWayCode;
    String deliverWay;
    String deliverAddress;
    String cardNumber;
    String name;
    String mobilePhone;
    String phone;
    String authorCode;
    String effectTime;
    String iDCardNumber;
    /**
     * The default flag is a String, not a boolean; the bean does not define which text means true.
     */
    String isDefaultAddress;

    public String getDeliverId() {
        return deliverId;
    }

    public String getDeliverWayCode() {
        return deliverWayCode;
    }

    public String getDeliverWay() {
        return deliverWay;
    }

    public String getDeliverAddress() {
        return deliverAddress;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getName() {
        return name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getAuthorCode() {
        return authorCode;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public String getIDCardNumber() {
        return iDCardNumber;
    }

    /**
     * Lowercase is after get is the public name callers use, and setisDefaultAddress pairs with
     * it; renaming either one means callers using the current name no longer compile.
     */
    public String getisDefaultAddress() {
        return isDefaultAddress;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    public void setDeliverWayCode(String deliverWayCode) {
        this.deliverWayCode = deliverWayCode;
    }

    public void setDeliverWay(String deliverWay) {
        this.deliverWay = deliverWay;
    }

    public void setDeliverAddress(String deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAuthorCode(String authorCode) {
        this.authorCode = authorCode;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    /**
     * Stored as given with no format check, like every setter here.
     */
    public void setIDCardNumber(String iDCardNumber) {
        this.iDCardNumber = iDCardNumber;
    }

    public void setisDefaultAddress(String isDefaultAddress) {
        this.isDefaultAddress = isDefaultAddress;
    }
}
