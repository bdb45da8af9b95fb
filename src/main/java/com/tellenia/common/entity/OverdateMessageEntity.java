/*
 * Holds two public fields, id and content, and no behavior of its own.
 */
package com.tellenia.common.entity;

public class OverdateMessageEntity extends Entity {

	private static final long serialVersionUID = 1L;

	public String id;
	public String content;
	
}
