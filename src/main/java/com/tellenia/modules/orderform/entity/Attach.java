package com.tellenia.modules.orderform.entity;

/**
 * 
 * @ClassName Attach
 * @Description: 附件对象
 */
public class Attach {

	/**
	 * 
	 * @Fields name : 附件名称
	 */
	public String name;

	/**
	 * 
	 * @Fields code : 附件代码
	 */
	public String code;

	/**
	 * 
	 * @Fields amount : 数量
	 */
	public Integer amount;

}
