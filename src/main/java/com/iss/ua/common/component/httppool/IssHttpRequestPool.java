/*
 * Accepts validated requests, keeps them in a list of in-flight requests and runs each one as an
 * IssHttpRequestTask on a fixed thread pool sized when the singleton is built. The task removes
 * its request from the list when done, and cancelAll or remove mark requests cancelled so that
 * their callbacks are skipped. The list is an ArrayList touched from caller and worker threads, so
 * every access goes through synchronized methods.
 */
package com.iss.ua.common.component.httppool;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http request queue
 * http request manager
 */
public class IssHttpRequestPool {

	private static final int DEFAULT_POOL_NUM = 5;

	private static final int Max_POOL_NUM = 10;

	private static IssHttpRequestPool manager = null;

	private ExecutorService executorService;
	
	private ArrayList<IssHttpRequest> requestQueue;
	
	/**
	 * Determine what new number of requests can be submitted to the thread pool
	 */
	private int poolThreadNum = DEFAULT_POOL_NUM;
	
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

	/**
	 * Checks the info, URL and method before queuing, so a task never starts on a request that
	 * fails these checks; any method other than an exact "POST" or "GET" throws.
	 */
	public synchronized void request(IssHttpRequest httpRequest) throws InvalidParameterException{
		if(httpRequest.getHttpInfo() == null){
			throw new InvalidParameterException("Invalid Parameter ----- IssHttpRequestInfo is null -----");
		}
		
		if(httpRequest.getHttpInfo().getUrl() == null){
			throw new InvalidParameterException("Invalid Parameter ----- URL is null -----");
		}
		
		if(httpRequest.getHttpInfo().getMethodName() == null){
			throw new InvalidParameterException("Invalid Parameter ----- MethodName is null -----");
		}
		
		if(!"POST".equals(httpRequest.getHttpInfo().getMethodName())
				&& !"GET".equals(httpRequest.getHttpInfo().getMethodName())){
			throw new InvalidParameterException("Invalid Parameter ----- MethodName most POST or GET -----");
		}
		
		requestQueue.add(httpRequest);
		
		executorService.submit(new IssHttpRequestTask(httpRequest));
	}
	
	public synchronized void cancelAll(){
		for(int i = 0; i < requestQueue.size(); i++){
			requestQueue.get(i).cannel();
		}
		// Each request is marked before the list is cleared, so tasks that finish later find
		// nothing to remove and their callbacks stay silent.
		requestQueue.clear();
	}
	
	public synchronized void remove(IssHttpRequest httpRequest){
		httpRequest.cannel();
		requestQueue.remove(httpRequest);
	}

	/**
	 * Clamps to 1..10: 12 becomes 10, 0 or -3 becomes 5, and 7 stays 7.
	 */
	public void setPoolThreadNum(int poolThreadNum) {
		if(poolThreadNum > Max_POOL_NUM){
			this.poolThreadNum = Max_POOL_NUM;
		}else if (poolThreadNum <= 0){
			this.poolThreadNum = DEFAULT_POOL_NUM;
		}else{
			this.poolThreadNum = poolThreadNum;
		}
	}

}
