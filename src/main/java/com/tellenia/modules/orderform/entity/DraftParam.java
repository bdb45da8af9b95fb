/*
 * Carries a draft list query: filter strings, keyword and deliType defaulting to empty rather than
 * null, Integer paging fields, and a CommonParam array.
 */
package com.tellenia.modules.orderform.entity;

import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.Entity;

public class DraftParam extends Entity {
	
	private static final long serialVersionUID = 1L;
	
	public String orderStatus; // 草稿类型
	public String orderType; //订货模式  
	public String orderTime; //查询范围
	public String keyword = ""; //查询 关键字 
	public String deliType = ""; //提货方式
	
	public Integer indexPage; //页码数
	public Integer pageSize;  //每页记录数
	public CommonParam[] commonParam; // 动态更新描述对象
}
