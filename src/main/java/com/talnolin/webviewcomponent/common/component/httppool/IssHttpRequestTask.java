/*
 * Worker job for one pooled request. It builds a fresh client and copies the info's timeouts when
 * they are positive, then runs the blocking call. It hands the response to the callback on this
 * worker thread unless the request was cancelled. Finally it removes the request from the pool and
 * returns the response body.
 */
package com.talnolin.webviewcomponent.common.component.httppool;

import java.util.concurrent.Callable;

public class IssHttpRequestTask implements Callable<byte[]> {
	private IssHttpRequest httpRequest;

	public IssHttpRequestTask(IssHttpRequest httpRequest) {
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

		if (!httpRequest.isCanneled() && httpRequest.getCallBack() != null) {
			httpRequest.getCallBack().callBack(resp);
		}

		IssHttpRequestPool.getInstance().remove(httpRequest);

		return resp.getResult();
	}
}
