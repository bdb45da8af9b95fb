/*
 * Generic network response that holds either a single data item or an array of items of type T.
 */
package com.tellenia.common.entity;

public class ResponseEntity<T> extends NetEntity {

	public T data;
	public T[] dataList;

}
