/*
 * Holds one cart or favourites row for a product as plain strings: identifiers, names, image
 * paths, prices, discount, points, flags and quantities are all kept as String, with no parsing or
 * checks. Any numeric or boolean meaning is decided by the code that reads them. Each data field
 * has a matching public label field holding its Chinese display name, and one getter and one
 * setter that just read or write it. DbBeanToUiBean reads these values to fill order list rows,
 * choosing between the personal and online recommendation prices by order type.
 */
package com.tellenia.modules.order.dao.bean;

/**
 * 备注：新购物车：订单Bean，              购物车表
 */
public class ProductShoppingcarStoreUpBean {

	/**
	 * Label fields are public instance strings set at construction and carry no row data. The
	 * getters and setters never touch them, so every instance repeats the same texts.
	 */
	public String productId_ChineseName = "产品ID";
	public String productClassId_ChineseName = "产品所属系列ID";
	public String productClassName_ChineseName = "产品所属系列名字";
	public String productName_ChineseName = "产品名字";
	public String productPic_ChineseName = "产品图片";
	public String productSmalPic_ChineseName = "产品缩略图";
	public String productInfo_ChineseName =  "产品简介";
	public String productStype_ChineseName = "产品规格";
	public String productPrice_ChineseName = "产品原价";
	public String productDiscount_ChineseName = "产品折扣率";
	public String productPreferentialPrice_ChineseName = "产品优惠价";
	public String personBuyPrice_ChineseName = "个人购货价";
	public String onlineRecommendPrice_ChineseName = "在线推荐价格";
	public String productIntegrate_ChineseName = "产品点数";
	public String isInShoppingCar_ChineseName = "是否加入购物车";
	public String isStoreUp_ChineseName = "是否收藏";
	public String buyUnit_ChineseName = "购买单位";
	public String maxBuyNumber_ChineseName = "允许的最大购买量";
	public String buyNumber_ChineseName = "购买数量";
	public String inventoryNumber_ChineseName = "库存数量";
	public String isPromotion_ChineseName = "是否促销";
	public String promotionId_ChineseName = "促销活动编号";
	/**
	 * The label text records the status coding as 0 for off shelf and 1 for on shelf. The status
	 * field itself is a free string, and nothing here enforces that range.
	 */
	public String status_ChineseName = "产品状态(0下架1上架)";
	public String isGift_ChineseName = "是否为礼品";
	
	
	/**
	 * Data fields have package access, so classes in this package can read or write them directly,
	 * bypassing the accessors below. Every field starts as null.
	 */
	String productId;
	String productClassId;
	String productClassName;
	String productName;
	String productPic;
	String productSmalPic;
	String productInfo;
	String productStype;
	/**
	 * Prices, discount and points are strings that the converter copies as-is into UI text.
	 * Summing or comparing them needs parsing by the caller.
	 */
	String productPrice;
	String productDiscount;
	String productPreferentialPrice;
	String personBuyPrice;
	String onlineRecommendPrice;
	String productIntegrate;
	/**
	 * Flags are text, not booleans. The converter tests them against the exact lowercase strings
	 * "true" and "false", so other spellings are not recognised.
	 */
	String isInShoppingCar;
	String isStoreUp;
	String buyUnit;
	/**
	 * Quantities are strings too, and nothing here checks that buyNumber stays within maxBuyNumber
	 * or inventoryNumber.
	 */
	String maxBuyNumber;
	String buyNumber;
	String inventoryNumber;
	String isPromotion;
	String promotionId;
	String status;
	String isGift;
	
	
	
	
	public String getProductId() {
		return productId;
	}
	public String getProductClassId() {
		return productClassId;
	}
	public String getProductClassName() {
		return productClassName;
	}
	public String getProductName() {
		return productName;
	}
	public String getProductPic() {
		return productPic;
	}
	public String getProductSmalPic() {
		return productSmalPic;
	}
	public String getProductInfo() {
		return productInfo;
	}
	public String getProductStype() {
		return productStype;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public String getProductDiscount() {
		return productDiscount;
	}
	public String getProductPreferentialPrice() {
		return productPreferentialPrice;
	}
	public String getPersonBuyPrice() {
		return personBuyPrice;
	}
	public String getOnlineRecommendPrice() {
		return onlineRecommendPrice;
	}
	public String getProductIntegrate() {
		return productIntegrate;
	}
	/**
	 * Accessors for is-prefixed fields are named getis and setis with a lowercase is. Callers such
	 * as DbBeanToUiBean use these exact names.
	 */
	public String getisInShoppingCar() {
		return isInShoppingCar;
	}
	/**
	 * Must return non-null before the row is converted for the product list, because the converter
	 * calls equals on this value directly.
	 */
	public String getisStoreUp() {
		return isStoreUp;
	}
	public String getBuyUnit() {
		return buyUnit;
	}
	public String getMaxBuyNumber() {
		return maxBuyNumber;
	}
	public String getBuyNumber() {
		return buyNumber;
	}
	public String getInventoryNumber() {
		return inventoryNumber;
	}
	public String getisPromotion() {
		return isPromotion;
	}
	public String getPromotionId() {
		return promotionId;
	}
	public String getStatus() {
		return status;
	}
	public String getisGift() {
		return isGift;
	}
	

	
	
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setProductClassId(String productClassId) {
		this.productClassId = productClassId;
	}
	public void setProductClassName(String productClassName) {
		this.productClassName = productClassName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}
	public void setProductSmalPic(String productSmalPic) {
		this.productSmalPic = productSmalPic;
	}
	public void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}
	public void setProductStype(String productStype) {
		this.productStype = productStype;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public void setProductDiscount(String productDiscount) {
		this.productDiscount = productDiscount;
	}
	public void setProductPreferentialPrice(String productPreferentialPrice) {
		this.productPreferentialPrice = productPreferentialPrice;
	}
	public void setPersonBuyPrice(String personBuyPrice) {
		this.personBuyPrice = personBuyPrice;
	}
	public void setOnlineRecommendPrice(String onlineRecommendPrice) {
		this.onlineRecommendPrice = onlineRecommendPrice;
	}
	public void setProductIntegrate(String productIntegrate) {
		this.productIntegrate = productIntegrate;
	}
	public void setisInShoppingCar(String isInShoppingCar) {
		this.isInShoppingCar = isInShoppingCar;
	}
	public void setisStoreUp(String isStoreUp) {
		this.isStoreUp = isStoreUp;
	}
	public void setBuyUnit(String buyUnit) {
		this.buyUnit = buyUnit;
	}
	public void setMaxBuyNumber(String maxBuyNumber) {
		this.maxBuyNumber = maxBuyNumber;
	}
	public void setBuyNumber(String buyNumber) {
		this.buyNumber = buyNumber;
	}
	public void setInventoryNumber(String inventoryNumber) {
		this.inventoryNumber = inventoryNumber;
	}
	public void setisPromotion(String isPromotion) {
		this.isPromotion = isPromotion;
	}
	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setisGift(String isGift) {
		this.isGift = isGift;
	}
	


	
	
}
