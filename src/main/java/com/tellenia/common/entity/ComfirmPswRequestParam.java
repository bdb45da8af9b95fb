package com.tellenia.common.entity;

public class ComfirmPswRequestParam extends NetEntity {

	/**
	 * Sends the current password to be checked.
	 */
	private static final long serialVersionUID = 1L;
	/** 原密码 */
	public String pwd;
}
