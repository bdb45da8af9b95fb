/*
 * Generic reply wrapper with a result code, an error message and an array payload of type T.
 */
package com.tellenia.modules.address.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 通用接口返回 VO写入此类 继承此类即可
 */
public class CommonRequestResult<T> extends NetEntity {
	private static final long serialVersionUID = 1L;
	public Integer result;//返回结果码，0为成功，其他为错误
	public String msg;//错误信息
	public T[] data;
}
