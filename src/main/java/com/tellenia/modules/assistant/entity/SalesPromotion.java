/*
 * Data holder for one sales promotion: display text, image links, dates, product code, price and
 * join state.
 */
package com.tellenia.modules.assistant.entity;

import com.tellenia.common.entity.NetEntity;

/** 促销活动实体类 */
public class SalesPromotion extends NetEntity {

    private static final long serialVersionUID = 1L;

    public String name;
    public String code;
    public String icon;
    public String imgUrl;
    public String describe;
    public String beginDate;
    public String endDate;
    public String point;
    public String productCode;// 促销商品code
    public double prePrice;// 促销商品价格
    /**
     * Starts false. ActionInformationFragment sets it to true on the shared list entry after a
     * successful join.
     */
    public boolean joinStatus = false;// 参加状态
    public Integer status;

}
