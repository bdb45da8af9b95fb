/*
 * Serves the Cordova plugin's network actions with the same request and reply handling as Network,
 * through its static methods. Instead of running JavaScript, it answers the CallbackContext given
 * at construction. A get can show a loading indicator that is dismissed before the answer is sent.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.webkit.WebView;

import com.tellenia.common.entity.InvokeResult;

import org.apache.cordova.CallbackContext;

/**
 * The Cordova pages' calls to the server (Plugin actions get, post, getForCDN, checkNetState,
 * showLastNetworkErrorInfo); the answer goes to the page's callback as in {@link Network}.
 */
public class NetworkNew extends BaseWebObjectNew {
    /**
     * The Cordova callback that receives the answer of this object's calls.
     */
    private final CallbackContext callback;

    public NetworkNew(WebView webView, CallbackContext callback) {
        super(webView);
        this.callback = callback;
    }

    /**
     * Asks the main server, not the CDN.
     */
    public void get(String url, String requestParam, boolean showLoading) {
        get(url, requestParam, showLoading, "0");
    }

    /** isCDN "1" asks the CDN address. */
    public void get(String url, String requestParam, boolean showLoading, String isCDN) {
        // Only the exact string "1" selects the CDN. null, "true" or "0" all go to the main
        // server.
        call(url, requestParam, false, showLoading, "1".equals(isCDN));
    }

    public void post(String url, String requestParam) {
        call(url, requestParam, true, false, false);
    }

    public void showLastNetworkErrorInfo() {
        showToast(Network.lastErrorInfo);
    }

    /**
     * The loading indicator is shown on the calling thread before the worker starts. It is
     * dismissed on the worker before the callback, so the page never gets its answer while the
     * indicator is still up.
     */
    private void call(final String url, final String param, final boolean post, final boolean showLoading, final boolean cdn) {
        if (showLoading) {
            showLoading();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                InvokeResult result = Network.request(activity, url, param, post, cdn);
                if (showLoading) {
                    dismissLoading();
                }
                // Failures are also delivered through success(). The page tells them apart by the
                // "success" and "status" fields that answer writes.
                callback.success(Network.answer(result));
                if (Network.isSessionExpired(result)) {
                    showAuthenticationDialog();
                }
            }
        }).start();
    }
}
