/*
 * Plain name-value pair with public fields, extended by the storage entities.
 */
package com.talnolin.webviewcomponent.webapp.entity;

public class IssNameValue extends Entity {
	public String name;
	public String value;
}
