/*
 * Name-value pair extended with an optionType integer field.
 */
package com.talnolin.webviewcomponent.webapp.entity;

public class JsStorageEntity extends IssNameValue {
	public Integer optionType;
}
