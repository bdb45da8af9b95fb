/*
 * Holds one gift or promotion product line attached to an order: order and product identifiers,
 * name, picture, quantities, unit price, total, points and two markers, all kept as String. Each
 * field has a public Chinese label field plus a getter and a setter that simply read or write it,
 * with no validation or arithmetic.
 */
package com.tellenia.modules.order.dao.bean;

/**
 * 备注：赠品表
 */
public class PromotionDeliverOrderProductBean {

	//table
	public String orderId_ChineseName = "订单号";
	public String productId_ChineseName = "产品ID";
	public String productName_ChineseName ="产品名字";
	public String productPic_ChineseName = "产品图片";
	public String buyNumber_ChineseName ="购买数量";
	/**
	 * The label names canBuyNumber as a reachable quantity, but it is stored next to buyNumber
	 * with no link between them. Nothing here caps one by the other.
	 */
	public String canBuyNumber_ChineseName = "可达数量";
	public String productPrice_ChineseName ="产品价格";
	public String productStype_ChineseName ="产品规格";
	public String productIntegrate_ChineseName = "产品点数";
	public String productTotalPrice_ChineseName ="产品总金额";
	public String isPromotionProduct_ChineseName ="是否促销赠品";
	public String isDeliverProduct_ChineseName ="是否随货配送";

	/**
	 * Fields have package access and stay null until a setter or same-package code assigns them.
	 */
	String orderId;
	String productId;
	String productName;
	String productPic;
	
	String buyNumber;
	String canBuyNumber;
	String productPrice;
	String productStype;
	String productIntegrate;
	/**
	 * productTotalPrice is set independently of productPrice and buyNumber, and this class never
	 * computes it. It matches their product only if the writer keeps it so.
	 */
	String productTotalPrice;	
	String isPromotionProduct;	
	String isDeliverProduct;	

	
	
	
	public String getOrderId() {
		return orderId;
	}
	public String getProductId() {
		return productId;
	}
	public String getProductName() {
		return productName;
	}
	public String getProductPic() {
		return productPic;
	}
	public String getBuyNumber() {
		return buyNumber;
	}
	public String getCanBuyNumber() {
		return canBuyNumber;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public String getProductStype() {
		return productStype;
	}
	public String getProductIntegrate() {
		return productIntegrate;
	}
	public String getProductTotalPrice() {
		return productTotalPrice;
	}	
	/**
	 * The two marker accessors use lowercase getis and setis names, so callers must use these
	 * exact spellings. The markers are strings, not booleans.
	 */
	public String getisPromotionProduct() {
		return isPromotionProduct;
	}	
	public String getisDeliverProduct() {
		return isDeliverProduct;
	}	
	
	
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductPic(String productPic) {
		this.productPic = productPic;
	}
	public void setBuyNumber(String buyNumber) {
		this.buyNumber = buyNumber;
	}
	public void setCanBuyNumber(String canBuyNumber) {
		this.canBuyNumber = canBuyNumber;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	public void setProductStype(String productStype) {
		this.productStype = productStype;
	}
	public void setProductIntegrate(String productIntegrate) {
		this.productIntegrate = productIntegrate;
	}
	public void setProductTotalPrice(String productTotalPrice) {
		this.productTotalPrice = productTotalPrice;
	}
	public void setisPromotionProduct(String isPromotionProduct) {
		this.isPromotionProduct = isPromotionProduct;
	}
	public void setisDeliverProduct(String isDeliverProduct) {
		this.isDeliverProduct = isDeliverProduct;
	}	
	
}
