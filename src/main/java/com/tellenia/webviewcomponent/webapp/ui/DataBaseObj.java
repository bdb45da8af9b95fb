/*
 * Binds to a WebView through BaseWebObject and declares querySql and execSq, whose bodies are
 * empty.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.webkit.WebView;

public class DataBaseObj extends BaseWebObject {

    public DataBaseObj(WebView webview) {
        super(webview);
    }

    public void querySql() {

    }

    public void execSq() {

    }

}
