package com.tellenia.common.entity;

/**
 * 产品 <br>
 */
public class Product extends Entity {

    private static final long serialVersionUID = 1L;

    /** 商品编号 */
    public String productCode;
    /** 商品数量 */
    public String productNum;
    /** 商品单价 */
    public String productPrice;
    /** 商品单位 */
    public String productUnit;

    /** id */
    public String id;
    /** 名称 */
    public String name;
    /** 编码 */
    public String code;
    /** 图标 */
    public String icon;
    /** 单价 */
    public String price;

    /** 描述 */
    public String describe;

    /** ********以下字段来之购物车头部统计信息***************** */
    /** 购买数量 */
    public String buyAmount;
    /** 总价 */
    public String totalPrice;
    /** 可选购买的数量 */
    public String amount;
    /** 商品名称 */
    public String productName;
    /** 产品总积分 */
    public String totalPoint;

    /** 商品图片服务器路径 */
    public String imgUrl;

}
