/*
 * Buyer profile fields filled from a response. It extends neither Entity nor NetEntity, so it does
 * not inherit Serializable from them.
 */
package com.tellenia.common.entity;

/**
 * 个人信息 <br>
 */
public class BuyerInfo {
    public String icon;
    public String sex;
    public String belongCompany;
    public String dealerNo;
    public String pwd;
    public String referees;
    public String mobilePhone;
    public String telePhone;
    public String userName;
    public String cardId;
    public String cardType;
    public String address;
    public String email;
    public Integer credit;
    /** 会员等级 */
    public String memberLevel;
    /** 地区编码 */
    public String area;
}
