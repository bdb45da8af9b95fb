/*
 * Contract every URL handler meets: it receives the full URL whose scheme matched its registration
 * and acts on it, returning nothing.
 */
package com.talnolin.webviewcomponent.webapp.processor.intf;

public interface Processor {
	/**
	 * 处理url方法
	 * @param url
	 */
	void process(String url);
}
