/*
 * Contract for objects that render themselves as one string; JsNativeStorageEntity returns
 * URL-encoded JSON.
 */
package com.tellenia.webviewcomponent.webapp.entity;

public interface ObjToJsonIntf {
    String toJsonStr();
}
