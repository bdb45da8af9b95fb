/*
 * Update check result whose string fields default to empty rather than null; force defaults to 0.
 */
package com.tellenia.common.entity;

public class UpdateResult extends NetEntity {
	private static final long serialVersionUID = 1L;
	public String appSize = "";
	public String desc = "";
	public int force;
	public String versionNo = "";
	public String url = "";
}
