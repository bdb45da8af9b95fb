/*
 * Name-value entity extended with type, callback id, result code and callback fields, which it
 * serializes to JSON and then URL-encodes so the whole object travels as one string.
 */
package com.tellenia.webviewcomponent.webapp.entity;

import com.iss.ua.common.utils.parser.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class JsNativeStorageEntity extends IssNameValue implements ObjToJsonIntf{
    public Integer type;
    public Double callbackId;
    public Integer rcode;
    public String jsCallback;
    @Override
    public String toJsonStr() {
        String respStr = JsonParser.object2Json(this);
        try {
            // UTF-8 encoding turns spaces into + and quotes into %22, so the JSON survives being
            // embedded in a URL.
            respStr = URLEncoder.encode(respStr,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            respStr = URLEncoder.encode(respStr);
        }
        return respStr;
    }
}
