package com.tellenia.modules.orderform.entity;

/**
 * @ClassName SettleInfo
 * @Description: 结算
 */
public class SettleInfo {

	/**
	 * 
	 * @Fields totalProductAmt : 产品金额
	 */
	public Double totalProductAmt;

	/**
	 * 
	 * @Fields totalTransportAmt : 物流费
	 */
	public Double totalTransportAmt;

	/**
	 * 
	 * @Fields totalSaleProductAmt : 辅销金额
	 */
	public Double totalSaleProductAmt;

	/**
	 * 
	 * @Fields totalAmt : 总金额
	 */
	public Double totalAmt;

	/**
	 * 
	 * @Fields totalCalcRebate : 毛利额
	 */
	public Double totalCalcRebate;

	/**
	 * 
	 * @Fields totalCalcPoint : 总积分
	 */
	public Double totalCalcPoint;
	
	/**
	 * 
	 * @Fields totalCalcDiscountPoint : 排除辅销品后的积分
	 */
	public Double totalCalcDiscountPoint;
}
