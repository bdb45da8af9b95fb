/*
 * Version info entity with a nullable force flag, a new version, a description and a url.
 */
package com.tellenia.common.entity;

public class Version extends NetEntity {
	public Integer force;
	public String newVersion;
	public String desc;
	public String url;

}
