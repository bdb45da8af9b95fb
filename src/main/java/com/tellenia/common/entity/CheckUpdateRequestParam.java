/*
 * Update-check request with no fields beyond those NetEntity defines.
 */
package com.tellenia.common.entity;

public class CheckUpdateRequestParam extends NetEntity {

	private static final long serialVersionUID = 1L;

}
