/*
 * Parsed form of a response: a success flag, an untyped payload and error object, a status code,
 * the request URL with its parameters, and a few extras.
 */
package com.tellenia.common.entity;

/** respose的json解析的Entity */
public class InvokeResult extends Entity {

	private static final long serialVersionUID = 1L;
	/**
	 * RESULT_OK equals status's default of 0, so a new instance reads as OK until status is set.
	 */
	public static final int RESULT_OK = 0; // 接口正常
	public static final int RESULT_FAILED = -1; // 接口获取数据异常

	/** 接口是否正常 */
	public boolean success;
	/** 结果信息 */
	public Object returnObject = null;
	/** 后台错误信息,错误对象 */
	public Object extendMessage = null;
	/** 错误码 */
	public Integer status = 0;
	/** 请求地址 */
	public String url;
	/** url相关的参数信息 */
	public String urlAndParam;

	/** 标识报错日志信息 */
	public int realcode;

	/** 用于hybris登录时回传消息返回使用 */
	public String emcscookie = null;

}
