/*
 * Pairs request data with its response callback and a cancel flag. cannel() only sets the flag,
 * which the worker checks after the HTTP call so it can skip the callback.
 */
package com.talnolin.webviewcomponent.common.component.httppool;

public class IssHttpRequest {
	private boolean isCanneled = false;
	private IssHttpRequestInfo httpInfo;
	private IssCallBack<IssHttpResponse> callBack;

	public IssHttpRequest(IssHttpRequestInfo httpInfo, IssCallBack<IssHttpResponse> callBack) {
		this.httpInfo = httpInfo;
		this.callBack = callBack;
	}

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
