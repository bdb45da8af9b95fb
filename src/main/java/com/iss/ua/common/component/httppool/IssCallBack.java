package com.iss.ua.common.component.httppool;

/**
 * http call back
 */
public interface IssCallBack<T> {
	
	/**
	 * The response is delivered only when the request was not cancelled.
	 */
	void callBack(T t);
}
