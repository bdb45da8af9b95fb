/* Stand-in for Apache Cordova (org.apache.cordova; the served releases need androidx): a plain plug-in bridge. A page calls cordova.exec(success, fail, service, action, args); the call reaches the plug-in's execute through a JavaScript interface, and results go back to the page by evaluateJavascript. */
package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

/** What a plug-in may ask of the screen that hosts it. */
public interface CordovaInterface {
	Activity getActivity();

	/** A pool for work a plug-in must not do on the calling thread. */
	ExecutorService getThreadPool();
}
