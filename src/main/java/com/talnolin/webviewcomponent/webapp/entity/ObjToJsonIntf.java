/*
 * Single-method contract for turning an object into a string; JsNativeStorageEntity returns
 * URL-encoded JSON.
 */
package com.talnolin.webviewcomponent.webapp.entity;

public interface ObjToJsonIntf {
	public abstract String toJsonStr();
}
