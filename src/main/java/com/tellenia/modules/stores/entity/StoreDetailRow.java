/*
 * Plain holder for one row of three strings, a tag and two column values, exposed through getters
 * and setters. Every field starts as an empty string, so a getter returns "" until its setter is
 * called; the setters store any value they are given, null included.
 */
package com.tellenia.modules.stores.entity;

public class StoreDetailRow {
	private String tag = "";
	private String columnFir = "";
	private String columnSec = "";
	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}
	/**
	 * @param tag the tag to set
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
	/**
	 * @return the columnFir
	 */
	public String getColumnFir() {
		return columnFir;
	}
	/**
	 * @param columnFir the columnFir to set
	 */
	public void setColumnFir(String columnFir) {
		this.columnFir = columnFir;
	}
	/**
	 * @return the columnSec
	 */
	public String getColumnSec() {
		return columnSec;
	}
	/**
	 * @param columnSec the columnSec to set
	 */
	public void setColumnSec(String columnSec) {
		this.columnSec = columnSec;
	}
}
