/*
 * Carries the method, URL, headers and body bytes of one request, plus per-request timeouts in
 * milliseconds. IssHttpRequestTask copies those timeouts onto the client when they are above zero.
 * The pool and the client accept only the method names "POST" and "GET".
 */
package com.tellenia.webviewcomponent.common.component.httppool;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * @title http请求信息封装类-POST/GET
 */
public class IssHttpRequestInfo {

    /**
     * http Socket超时时间，默认60s
     */
    private int httpSocketTimeout = 60000;

    /**
     * http连接超时时间，默认20s
     */
    private int httpConnectionTimeout = 20000;

    /**
     * 请求方式
     */
    private String methodName;
    /**
     * 请求URL
     */
    private String url;

    /**
     * 请求body体
     */
    private byte[] body;

    /**
     * 请求头
     */
    private HashMap<String, String> headers;

    /**
     * 构造函数
     */
    public IssHttpRequestInfo(String methodName, String url,
                              HashMap<String, String> headers, String body) {
        super();
        this.methodName = methodName;
        this.url = url;
        this.headers = headers;
        try {
            // Encodes the text as UTF-8; the catch falls back to the platform default charset,
            // though every Java platform must support UTF-8.
            this.body = body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            this.body = body.getBytes();
        }
    }

    /**
     * 构造函数
     */
    public IssHttpRequestInfo(String methodName, String url,
                              HashMap<String, String> headers, byte[] body) {
        super();
        this.methodName = methodName;
        this.url = url;
        this.headers = headers;
        // The array is stored as passed, so later changes by the caller show up in the request
        // body.
        this.body = body;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public int getHttpSocketTimeout() {
        return httpSocketTimeout;
    }

    public void setHttpSocketTimeout(int httpSocketTimeout) {
        this.httpSocketTimeout = httpSocketTimeout;
    }

    public int getHttpConnectionTimeout() {
        return httpConnectionTimeout;
    }

    public void setHttpConnectionTimeout(int httpConnectionTimeout) {
        this.httpConnectionTimeout = httpConnectionTimeout;
    }
}
