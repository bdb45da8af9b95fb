/*
 * Pairs a request's details with its callback and a cancel flag. The flag is synchronized because
 * the pool and caller threads set it while a worker thread reads it after the response arrives.
 */
package com.tellenia.webviewcomponent.common.component.httppool;

/**
 * @title http请求任务
 */
public class IssHttpRequest {

    private IssHttpRequestInfo httpInfo;
    private IssCallBack<IssHttpResponse> callBack;
    private boolean isCanneled = false;

    public IssHttpRequest(IssHttpRequestInfo httpInfo,
                          IssCallBack<IssHttpResponse> callBack) {
        this.httpInfo = httpInfo;
        this.callBack = callBack;
    }

    /**
     * 取消当前请求任务
     */
    public synchronized void cannel() {
        isCanneled = true;
    }

    public synchronized boolean isCanneled() {
        return isCanneled;
    }

    public IssHttpRequestInfo getHttpInfo() {
        return httpInfo;
    }

    public IssCallBack<IssHttpResponse> getCallBack() {
        return callBack;
    }
}
