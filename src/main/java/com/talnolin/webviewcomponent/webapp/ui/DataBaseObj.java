/*
 * Attaches to a WebView through BaseWebObject and offers querySql and execSq, which take no
 * arguments and have empty bodies.
 */
package com.talnolin.webviewcomponent.webapp.ui;

import android.webkit.WebView;

/**
 * @description HTML5和dataBase交互类
 */
public class DataBaseObj extends BaseWebObject {
    public DataBaseObj(WebView webView) {
        super(webView);
    }

    /**
     * 预留
     */
    public void querySql(){

    }
    /**
     * 预留
     */
    public void execSq(){

    }
}
