/*
 * Runs HTTP requests on a shared fixed pool of worker threads through a lazily created singleton.
 * request checks the request, records it in a list and submits an IssHttpRequestTask; the task
 * delivers the callback and then removes its request from the list. cancelAll and remove only set
 * cancel flags and drop list entries. A task already running therefore still finishes its network
 * call but skips the callback. All list access is synchronized on the singleton.
 */
package com.tellenia.webviewcomponent.common.component.httppool;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @title http客户端-任务池处理
 */
public class IssHttpRequestPool {
    /**
     * 默认的线程池线程数量
     */
    private final static int DEFAULT_POOL_NUM = 5;

    /**
     * 最大的线程数量
     */
    private final static int Max_POOL_NUM = 10;

    /**
     * 当前使用的线程池线程数量
     */
    private int poolThreadNum = DEFAULT_POOL_NUM;

    /**
     * The executor is built once, when the singleton is created, using the poolThreadNum value at
     * that moment.
     */
    private ExecutorService executorService = Executors
            .newFixedThreadPool(poolThreadNum);

    /**
     * 请求加入队列
     */
    private ArrayList<IssHttpRequest> requestQueue;


    private static IssHttpRequestPool manager;

    private IssHttpRequestPool() {
        requestQueue = new ArrayList<IssHttpRequest>();
    }

    public static synchronized IssHttpRequestPool getInstance() {
        if (manager == null) {
            manager = new IssHttpRequestPool();
        }
        return manager;
    }

    /**
     * 用任务池管理http请求
     *
     * @param httpRequest
     */
    public synchronized void request(IssHttpRequest httpRequest)
            throws InvalidParameterException {
        if (httpRequest.getHttpInfo() == null) {
            throw new InvalidParameterException(
                    "Invalid Parameter ----- IssHttpRequestInfo is null -----");
        }
        if (httpRequest.getHttpInfo().getUrl() == null) {
            throw new InvalidParameterException(
                    "Invalid Parameter ----- URL is null -----");
        }
        if (httpRequest.getHttpInfo().getMethodName() == null) {
            throw new InvalidParameterException(
                    "Invalid Parameter ----- MethodName is null -----");
        }
        if (!"POST".equals(httpRequest.getHttpInfo().getMethodName())
                && !"GET".equals(httpRequest.getHttpInfo().getMethodName())) {
            throw new InvalidParameterException(
                    "Invalid Parameter ----- MethodName most POST or GET -----");
        }
        // The request is added to the list before submission, so cancelAll can reach it even while
        // it is still waiting in the executor.
        requestQueue.add(httpRequest);
        executorService.submit(new IssHttpRequestTask(httpRequest));
    }

    /**
     * 取消并清空所有任务
     */
    public synchronized void cancelAll() {
        for (int i = 0; i < requestQueue.size(); i++) {
            requestQueue.get(i).cannel();
        }
        requestQueue.clear();
    }

    /**
     * 移除指定任务
     *
     * @param httpRequest
     */
    public synchronized void remove(IssHttpRequest httpRequest) {
        // For a request already gone from the list, only the cancel flag changes.
        httpRequest.cannel();
        requestQueue.remove(httpRequest);
    }

    /**
     * 设置线程池线程数量，最大线程为10，默认为5
     *
     * @param poolThreadNum
     */
    public void setPoolThreadNum(int poolThreadNum) {
        // Clamps the count: e.g. 15 becomes 10, 0 or -3 becomes 5, and 7 stays 7.
        if (poolThreadNum > Max_POOL_NUM) {
            this.poolThreadNum = Max_POOL_NUM;
        } else if (poolThreadNum <= 0) {
            this.poolThreadNum = DEFAULT_POOL_NUM;
        } else {
            this.poolThreadNum = poolThreadNum;
        }
    }
}
