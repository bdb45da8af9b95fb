/*
 * Name-value entity with callback, type, result code and callback id fields. It renders itself as
 * JSON and then URL-encodes that in UTF-8, so a space in the JSON becomes "+".
 */
package com.talnolin.webviewcomponent.webapp.entity;

import com.iss.ua.common.utils.parser.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JsNativeStorageEntity extends IssNameValue implements ObjToJsonIntf {
	public String jsCallback;
	public Integer type;
	public Integer rcode;

	public Double callbackId;
	
	@Override
	public String toJsonStr() {
		String respStr = JsonParser.object2Json(this);
		try {
			respStr = URLEncoder.encode(respStr, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			respStr = URLEncoder.encode(respStr);
		}
		return respStr;
	}
}
