package com.tellenia.common.entity;

/**
 * 赠品
 * 
 * <br>
 */
public class Gift extends Entity {

	private static final long serialVersionUID = 1L;

	public String id;
	/** 赠品名称 */
	public String giftName;
	/** 赠品编号 */
	public String giftCode;
	/** 赠品库存 */
	public String stock;
	/** 赠品原价 */
	public String sale;
	/******************************/
	/****** 以下信息不属于返回字段 ******/
	/******************************/
	/** 产品数量 */
	public Integer amount;
	/** 赠品发送时间:YYYYMMDD */
	public String deliveryDate;
	/** 赠品使用截止时间 YYYYMMDD */
	public String endDate;
	/** 赠品的提货方式 */
	public String deliveryType;
	/** 赠品数量(已选的) */
	public Integer giftAmount;

}
