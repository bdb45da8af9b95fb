/*
 * Lets pages store and read string values under keys in the application, so one page can read what
 * another saved while the process lives.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.webkit.WebView;

/**
 * Values the pages keep in memory while the app runs (JavaScript object "NHWebCache" of ctsCmd),
 * shared by every page through the application.
 */
public class WebCache extends BaseWebObject {

    public WebCache(WebView webView) {
        super(webView);
    }

    /** CTSCmd passes value as Object, whatever its JavaScript type. */
    public void saveWebData(String key, Object value) {
        // null is stored as an empty string and anything else as its String.valueOf text, so a
        // number 3 saved here reads back as "3".
        application.saveWebCache(key, value == null ? "" : String.valueOf(value));
    }

    public String readWebData(String key) {
        // A key never saved reads as an empty string, not null.
        String value = application.getWebCache(key);
        return value == null ? "" : value;
    }
}
