/*
 * Adds a filters array, with the same element type, to ResponseEntity.
 */
package com.tellenia.common.entity;

public class ResponseEntityV2<T> extends ResponseEntity<T> {
	public T[] filters;
}
