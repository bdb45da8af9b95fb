/*
 * Entity holding per-module upload and download counts, with start and last-operation times kept
 * as strings.
 */
package com.tellenia.common.entity;

public class Statistics extends Entity {
	public long download;
	public long upload;
	public String lastOperatorTime;
	public String startStaticTime;
	public String moduleName;

}
