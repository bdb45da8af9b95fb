/*
 * Runs one queued request on a pool thread. It builds a fresh client, copies positive timeouts
 * from the info, sends the request and invokes the callback unless the request was cancelled in
 * the meantime. It then drops the request from the pool's list and returns the response body,
 * which is null unless the status was 200.
 */
package com.iss.ua.common.component.httppool;

import java.util.concurrent.Callable;

/**
 * Submit thread pool task
 */
public class IssHttpRequestTask implements Callable<byte[]> {
	
	private IssHttpRequest httpRequest;
	
	public IssHttpRequestTask(IssHttpRequest httpRequest) {
		this.httpRequest = httpRequest;
	}

	@Override
	public byte[] call() throws Exception {
		IssHttpClientComponent client = new IssHttpClientComponent();
		IssHttpRequestInfo info = httpRequest.getHttpInfo();
		if(info.getHttpConnectionTimeout() > 0){
			client.setHttpConnectionTimeout(info.getHttpConnectionTimeout());
		}
		if(info.getHttpSocketTimeout() > 0){
			client.setHttpSocketTimeout(info.getHttpSocketTimeout());
		}
		IssHttpResponse resp = client.request(info);
		if(!httpRequest.isCanneled() && httpRequest.getCallBack() != null){
			httpRequest.getCallBack().callBack(resp);
		}
		IssHttpRequestPool.getInstance().remove(httpRequest);
		return resp.getResult();
	}

}
