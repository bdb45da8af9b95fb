/*
 * Serializable base for push requests, holding the app info object.
 */
package com.tellenia.common.entity;

import java.io.Serializable;

public class PushBaseParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public PushAppInfo appInfoDto;
	
}
