/*
 * Generic single-method callback; the request task passes the finished IssHttpResponse to it on a
 * worker thread.
 */
package com.talnolin.webviewcomponent.common.component.httppool;

public interface IssCallBack<T> {
	public abstract void callBack(T t);

}
