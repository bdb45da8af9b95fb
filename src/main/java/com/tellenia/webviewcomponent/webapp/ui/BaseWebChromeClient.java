/*
 * Keeps the activity that subclasses need for their dialogs and full-screen video. The no-argument
 * constructor leaves the activity null, so a subclass built that way must not rely on it.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.app.Activity;
import android.webkit.WebChromeClient;

/** The chrome client of the app's web pages; screens extend it with their dialogs and full-screen video. */
public class BaseWebChromeClient extends WebChromeClient {
    protected Activity activity;

    public BaseWebChromeClient() {
    }

    public BaseWebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
