/*
 * Entity that pairs a table name with its last update time string.
 */
package com.tellenia.common.entity;

public class TableUpdateInfo extends Entity {
	public String tableName;
	public String lastUpdateTime;

}
