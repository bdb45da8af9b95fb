/*
 * Base class for the URL processors: it keeps the Context given at construction so that subclasses
 * can start activities, and offers a decoding helper for percent-encoded URLs. Subclasses still
 * have to implement process from Processor.
 */
package com.talnolin.webviewcomponent.webapp.processor.intf;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public abstract class AbstractProcessor implements Processor {
	/**
	 * Set once by the constructor and read by every subclass's process method to call
	 * startActivity.
	 */
	protected Context ctx;
	
	public AbstractProcessor(Context ctx){
		this.ctx = ctx;
	}
	
    /**
     * 转换Url
     * @param url
     * @return
     * @throws UnsupportedEncodingException
     */
    public String transformUrl(String url) throws UnsupportedEncodingException{
    	// URLDecoder turns '+' into a space, so each literal '+' is first re-encoded as %2B to
    	// survive decoding. For example, "a+b%20c" becomes "a%2Bb%20c" and then decodes to "a+b
    	// c". UTF-8 is always available, so the declared exception is not expected in practice.
    	return URLDecoder.decode(url.replaceAll("\\+", "%2B"), "UTF-8");
    }
}
