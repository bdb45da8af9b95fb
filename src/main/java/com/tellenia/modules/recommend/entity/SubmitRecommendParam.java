package com.tellenia.modules.recommend.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * Form data sent with a recommendation. The code fields carry the keys and the String fields carry
 * the display text.
 */
public class SubmitRecommendParam extends NetEntity {

	private static final long serialVersionUID = 1L;
	
	public String name; // 名字
	public String sex; // 性别
	public String sexString; // 性别描述
	public String firstName; // 姓
	public String lastName; // 名
	public String certificateType; // 证件类型
	public String certificateTypeString; // 证件类型描述
	public String certificateName; // 证件名称
	public String certificateNo; // 证件号码
	/**
	 * Company code, as stored in t_company.
	 */
	public String branchCode; // 公司code
	public String branchName; // 公司Name
	/**
	 * Region code taken from t_region.
	 */
	public String regionCode; // 区域code
	public String regionName; // 区域Name
	public String address; // 详细地址
	public String phone; // 联系电话
	public String areaCode; // 区域code
	public String tempAddress; // 地址
}
