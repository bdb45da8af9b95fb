/*
 * Request entity that adds an array of delivery ids to the PushBaseParam fields.
 */
package com.tellenia.common.entity;

public class PushReceiptParam extends PushBaseParam {

	private static final long serialVersionUID = 1L;

	public String[] deliveryIds;

}
