/*
 * Password change request. type defaults to "old" and checkNewByOld defaults to empty unless they
 * are set.
 */
package com.tellenia.common.entity;

public class ModifyPasswordEncodeRequestParam extends NetEntity {

	private static final long serialVersionUID = 1L;
	/** 角色类型 */
	public String type = "old";
	/** 用户名称 */
	public String userName;
	/** 原密码 */
	public String oldPwd;
	/** 新密码 */
	public String newPwd;
	/** 根据原密码获取的新密码 */
	public String checkNewByOld = "";
}
