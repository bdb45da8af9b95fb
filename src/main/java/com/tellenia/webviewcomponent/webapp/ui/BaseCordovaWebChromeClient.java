/*
 * Gives the Cordova pages a chrome client that only passes the activity up to BaseWebChromeClient
 * and adds no behaviour of its own.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.app.Activity;

/** The chrome client of the Cordova pages (CordovaWebActivity). */
public class BaseCordovaWebChromeClient extends BaseWebChromeClient {

    public BaseCordovaWebChromeClient(Activity activity) {
        super(activity);
    }
}
