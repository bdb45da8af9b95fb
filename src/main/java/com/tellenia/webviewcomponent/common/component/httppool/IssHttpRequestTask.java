/*
 * Runs on a pool thread. It builds a new client for the request, applies any positive timeouts and
 * performs the call. It then passes the response to the callback unless the request was cancelled,
 * and removes the request from the pool. The returned bytes are the response body, which is null
 * unless the status was 200.
 */
package com.tellenia.webviewcomponent.common.component.httppool;

import java.util.concurrent.Callable;

/**
 * @title 任务处理具体类
 */
public class IssHttpRequestTask implements Callable<byte[]> {

    private IssHttpRequest httpRequest;

    public IssHttpRequestTask(IssHttpRequest httpRequest) {
        super();
        this.httpRequest = httpRequest;
    }

    @Override
    public byte[] call() throws Exception {
        IssHttpClientComponent client = new IssHttpClientComponent();
        IssHttpRequestInfo info = httpRequest.getHttpInfo();
        if (info.getHttpConnectionTimeout() > 0) {
            client.setHttpConnectionTimeout(info.getHttpConnectionTimeout());
        }
        if (info.getHttpSocketTimeout() > 0) {
            client.setHttpSocketTimeout(info.getHttpSocketTimeout());
        }
        IssHttpResponse resp = client.request(info);
        // Cancellation is checked only after the call returns, so it stops the callback but not
        // the network request.
        if (!httpRequest.isCanneled() && httpRequest.getCallBack() != null) {
            httpRequest.getCallBack().callBack(resp);
        }
        IssHttpRequestPool.getInstance().remove(httpRequest);
        return resp.getResult();
    }

}
