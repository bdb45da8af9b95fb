package com.tellenia.modules.recommend.entity;

/**
 * One t_region row; level 1 to 3 is province, city, district, and parentCode holds the parent's
 * code.
 */
public class RegionEntity {

	public Integer id;
	public String code; // 区域code
	public String name; // 区域名字
	public Integer level; // 区域级别
	public String parentCode; // 上级代码
	public String saleBranchNo; // 销售部门code
	public Integer status; // 当前状态
}
