/*
 * Receives a finished HTTP request's result, typed by T.
 */
package com.tellenia.webviewcomponent.common.component.httppool;

/**
 * @title http请求结果回调
 */
public interface IssCallBack<T> {
    public void callBack(T obj);
}
