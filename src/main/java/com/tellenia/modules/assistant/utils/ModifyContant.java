/*
 * Result codes for a password change: zero for success, -1 for failure, positive values for each
 * input rejection.
 */
package com.tellenia.modules.assistant.utils;

public class ModifyContant {
	public static final int MODIFY_SUCCESS = 0;//修改密码成功
	public static final int MODIFY_FAILURE = -1;//修改密码失败
	public static final int AGAIN_INPUT_FAILURE = 1;//两次输入的密码不一致
	public static final int PASSWORD_FORMAT_ERROR = 2;//密码格式不对
	public static final int PASSWORD_NOT_NULL = 3;//密码不能为空
	public static final int INPUT_NUM_RIGHT_PASSWORD = 4;
}
