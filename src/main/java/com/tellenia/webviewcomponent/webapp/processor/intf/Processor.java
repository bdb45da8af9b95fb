/*
 * Single-method contract each URL-scheme handler implements; the factory builds implementations by
 * prefix.
 */
package com.tellenia.webviewcomponent.webapp.processor.intf;

public interface Processor {
    void process(String url);
}
