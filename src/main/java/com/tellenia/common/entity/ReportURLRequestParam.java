/*
 * Network request entity that carries only a menu code.
 */
package com.tellenia.common.entity;

public class ReportURLRequestParam extends NetEntity{

	private static final long serialVersionUID = 1L;
	
	public String menuCode;
}
