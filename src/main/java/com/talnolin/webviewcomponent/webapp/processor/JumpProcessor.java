/*
 * Handler that ProcessorFactory registers under the "gbgoback:" key; process compares the whole
 * URL with that key, and a match runs no statements.
 */
package com.talnolin.webviewcomponent.webapp.processor;

import android.content.Context;

import com.talnolin.webviewcomponent.webapp.processor.intf.AbstractProcessor;

public class JumpProcessor extends AbstractProcessor {

	/**
	 * Second reference to the same Context that the superclass stores in ctx.
	 */
	private Context context;

	/**
	 * 构造方法
	 * 
	 * @param paramContext
	 */
	public JumpProcessor(Context paramContext) {
		super(paramContext);
		this.context = paramContext;

	}

	@Override
	public void process(String url) {

		// equals is an exact comparison, so a URL with anything after "gbgoback:" does not take
		// this branch.
		if (url.equals("gbgoback:")) {
		}

	}

}
