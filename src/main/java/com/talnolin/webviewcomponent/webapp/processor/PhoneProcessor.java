/*
 * Opens the dialer for a URL written with the "phone:" prefix, first rewriting that prefix to the
 * standard "tel:" scheme that ACTION_DIAL understands.
 */
package com.talnolin.webviewcomponent.webapp.processor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talnolin.webviewcomponent.webapp.processor.intf.AbstractProcessor;

public class PhoneProcessor extends AbstractProcessor {

	public PhoneProcessor(Context ctx) {
		super(ctx);
	}

	public void process(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// Only the first occurrence is replaced, so "phone:12345" becomes "tel:12345". A URL
			// without "phone:" is passed on unchanged.
			intent.setData(Uri.parse(url.replaceFirst("phone:", "tel:")));//转换关键字
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		
		}
	}
}
