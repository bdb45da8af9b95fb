/*
 * Describes one home delivery address with the recipient's contact details, address ID, amount,
 * time and a UI selection state.
 */
package com.tellenia.modules.address.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 家庭配送信息
 * 联系信息和地址信息
 */
public class HomeDelivery extends NetEntity{
	private static final long serialVersionUID = 1L;
	public String name;//收货人姓名
	public String mobile;//收货人电话
	public String identity;//收货人身份证
	public String addrAreaCode;//收货人地区code
	public String address;//收获人收获地址
	public boolean checkStatus = false;//是否被选中
	public String addrSendId;//地址ID
	public String isDefault;//是否默认
	public String amount;//购买数量
	public String effectTime;//使用时间

	@Override
	public String toString(){
		// Prints only name, mobile, identity and address, then checkStatus; the format already
		// ends in a comma, so the output looks like
		// name:A,mobile:1,identity:2,address:X,,checkStatus:false.
		String str =  new String("name:%s,mobile:%s,identity:%s,address:%s,");
		return String.format(str, name,mobile,identity,address)+",checkStatus:"+checkStatus;
	}
}
