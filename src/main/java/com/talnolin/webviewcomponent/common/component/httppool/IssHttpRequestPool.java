/*
 * Runs HTTP requests on one shared fixed-size thread pool and tracks pending ones so they can be
 * cancelled. request() checks a request on the caller's thread, adds it to the list and submits a
 * task, and the task calls remove() when it finishes. Cancelling only marks requests: their HTTP
 * calls still run, but their callbacks are skipped. Every access to the list is synchronized on
 * the instance.
 */
package com.talnolin.webviewcomponent.common.component.httppool;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


public class IssHttpRequestPool {
	private static final int DEFAULT_POOL_NUM = 5;

	private static final int Max_POOL_NUM = 10;

	private int poolThreadNum = DEFAULT_POOL_NUM;

	private ExecutorService executorService;

	private ArrayList<IssHttpRequest> requestQueue;

	/**
	 * Built lazily; getInstance is synchronized, so only one instance is created.
	 */
	private static IssHttpRequestPool manager;

	private IssHttpRequestPool() {
		executorService = Executors.newFixedThreadPool(poolThreadNum);
		requestQueue = new ArrayList<IssHttpRequest>();
	}

	public static synchronized IssHttpRequestPool getInstance() {
		if (manager == null) {
			manager = new IssHttpRequestPool();
		}

		return manager;
	}

	public synchronized void request(IssHttpRequest httpRequest) throws InvalidParameterException {
		if (httpRequest.getHttpInfo() == null) {
			throw new InvalidParameterException("Invalid Parameter ----- IssHttpRequestInfo is null -----");
		}
		if (httpRequest.getHttpInfo().getUrl() == null) {
			throw new InvalidParameterException("Invalid Parameter ----- URL is null -----");
		}
		if (httpRequest.getHttpInfo().getMethodName() == null) {
			throw new InvalidParameterException("Invalid Parameter ----- MethodName is null -----");
		}
		// These checks repeat the client's own, so bad input fails here on the caller's thread and
		// not inside a worker.
		if (!"POST".equals(httpRequest.getHttpInfo().getMethodName()) && !"GET".equals(httpRequest.getHttpInfo().getMethodName())) {
			throw new InvalidParameterException("Invalid Parameter ----- MethodName most POST or GET -----");
		}

		requestQueue.add(httpRequest);
		executorService.submit(new IssHttpRequestTask(httpRequest));
	}

	public synchronized void cancelAll() {
		for (int i = 0; i < requestQueue.size(); i++) {
			requestQueue.get(i).cannel();
		}
		requestQueue.clear();
	}

	public synchronized void remove(IssHttpRequest httpRequest) {
		httpRequest.cannel();
		// List removal matches by equals, which IssHttpRequest does not override, so it matches by
		// identity.
		requestQueue.remove(httpRequest);
	}

	public void setPoolThreadNum(int poolThreadNum) {
		// Clamps the value to 1..10, and a non-positive value falls back to 5: 15 gives 10, 0
		// gives 5, 7 stays 7.
		if (poolThreadNum > Max_POOL_NUM) {
			this.poolThreadNum = Max_POOL_NUM;
		} else if (poolThreadNum <= 0) {
			this.poolThreadNum = DEFAULT_POOL_NUM;
		} else {
			this.poolThreadNum = poolThreadNum;
		}
	}
}
