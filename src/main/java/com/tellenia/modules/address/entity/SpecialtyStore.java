package com.tellenia.modules.address.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 专卖店 实体
 */
public class SpecialtyStore extends NetEntity{

    private static final long serialVersionUID = 1L;
    public String name;//专卖店名称
    public String code;//专卖店编码
    public String accreditNo;//专卖店准入编号
    public String type;//专卖店类型
    public String address;//专卖店地址
    public String telephone;//联系电话
    public String contactPhone;//座机
    public String isDefault;//默认标记
    /**
     * Boxed Boolean, unlike the primitive checkStatus on the other entities, so it can hold null
     * if assigned.
     */
    public Boolean checkStatus = false;//选中状态
    public String dealerNo;//专卖店对应区域编码
    public String addrSendId;//地址ID
    public String isValid;//是否有效
}
