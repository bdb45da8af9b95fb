/*
 * Opens a geo: URL by handing it unchanged to whichever app accepts an ACTION_VIEW intent for that
 * URI, launched through the inherited Context.
 */
package com.talnolin.webviewcomponent.webapp.processor;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talnolin.webviewcomponent.webapp.processor.intf.AbstractProcessor;

public class GeoProcessor extends AbstractProcessor{

	public GeoProcessor(Context ctx) {
		super(ctx);
	}

	/**
	 * The URL is parsed as is, for example a "geo:" string with coordinates. When no map app is
	 * installed, the ActivityNotFoundException is caught and nothing else happens.
	 */
	public void process(String url) {
		try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            ctx.startActivity(intent);  
        } catch (ActivityNotFoundException e) {

        }
	}

}
