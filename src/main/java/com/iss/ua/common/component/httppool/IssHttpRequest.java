/*
 * Pairs a request's info with its callback and a cancel flag. The pool sets the flag on one thread
 * and the worker task reads it on another, so both accessors are synchronized. Cancelling only
 * stops the callback from firing.
 */
package com.iss.ua.common.component.httppool;

/**
 * http request in the queue
 */
public class IssHttpRequest {
	
	private boolean isCanneled = false;
	
	private IssHttpRequestInfo httpInfo;
	
	private IssCallBack<IssHttpResponse> callBack;
	
	public IssHttpRequest(IssHttpRequestInfo httpInfo, IssCallBack<IssHttpResponse> callBack){
		this.httpInfo = httpInfo;
		this.callBack = callBack;
	}

	public synchronized void cannel(){
		isCanneled = true;
	}
	
	public synchronized boolean isCanneled(){
		return isCanneled;
	}

	public IssHttpRequestInfo getHttpInfo() {
		return httpInfo;
	}

	public IssCallBack<IssHttpResponse> getCallBack() {
		return callBack;
	}
	
	
}
