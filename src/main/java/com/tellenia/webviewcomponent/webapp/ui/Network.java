/*
 * Carries the page's server calls from JavaScript to HttpClientComponent and back. get and post
 * each start a thread that runs request, turns the InvokeResult into a JSON text with answer, and
 * runs the page's callback with it through loadJS. A reply that points to the login page then
 * opens the authentication dialog. request, answer and isSessionExpired are static and
 * package-visible so that NetworkNew follows the same path. Every failed request, from either
 * class, overwrites the shared lastErrorInfo.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.content.Context;
import android.webkit.WebView;

import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.network.HttpClientComponent;

import org.json.JSONObject;

/**
 * The page's calls to the server (JavaScript object "Network" of ctsCmd). The answer goes to the
 * page's callback: the server's JSON reply, or {"success":false,"status":..,"message":..} when the
 * call fails.
 */
public class Network extends BaseWebObject {
    /** The message of the last failed call, for showLastNetworkErrorInfo. */
    static volatile String lastErrorInfo = "";

    public Network(WebView webView) {
        super(webView);
    }

    public void get(String url, String param, String callbackId) {
        call(url, param, false, callbackId);
    }

    public void post(String url, String param, String callbackId) {
        call(url, param, true, callbackId);
    }

    public void showLastNetworkErrorInfo() {
        showToast(lastErrorInfo);
    }

    /**
     * Each call runs on its own new thread. The callback is answered before the authentication
     * dialog is shown, so the page always gets its reply even when the session has expired.
     */
    private void call(final String url, final String param, final boolean post, final String callbackId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Calls from this class never use the CDN.
                InvokeResult result = request(activity, url, param, post, false);
                loadJS(callbackId, answer(result));
                if (isSessionExpired(result)) {
                    showAuthenticationDialog();
                }
            }
        }).start();
    }

    /** Calls the server; a url without a scheme is a path on the server of AppConstants. */
    static InvokeResult request(Context context, String url, String param, boolean post, boolean cdn) {
        // Any URL beginning with "http" (https as well) is used as given. Otherwise the domain is
        // prefixed, with a slash added only when it is missing. For example, "order/list" becomes
        // URL_DOMAIN_GBSS + "/order/list".
        if (!url.startsWith("http")) {
            url = (cdn ? AppConstants.URL_DOMAIN_CDN : AppConstants.URL_DOMAIN_GBSS) + (url.startsWith("/") ? "" : "/") + url;
        }
        // A CDN request builds a new client each time, while other requests share the instance
        // from getInstance.
        HttpClientComponent client = cdn ? HttpClientComponent.newInstanceForCDN(context)
                : HttpClientComponent.getInstance(context);
        // A null param is sent as an empty string.
        InvokeResult result = post ? client.invokeNetPost(url, param == null ? "" : param)
                : client.invokeNetMethod(url, param == null ? "" : param);
        // A non-zero status counts as failure, and its returnObject text becomes the message that
        // showLastNetworkErrorInfo shows.
        if (result.status != 0) {
            lastErrorInfo = String.valueOf(result.returnObject);
        }
        return result;
    }

    /** The server's reply as a JavaScript value for the page. */
    static String answer(InvokeResult result) {
        String text = result.returnObject == null ? "" : result.returnObject.toString().trim();
        // Only a successful reply whose trimmed text starts as a JSON object or array is passed
        // through raw. Any other reply is wrapped. For example, status 0 with text "OK" gives
        // {"success":true,"status":0,"message":"OK"}.
        if (result.status == 0 && (text.startsWith("{") || text.startsWith("["))) {
            return text;
        }
        try {
            JSONObject error = new JSONObject();
            error.put("success", result.status == 0);
            error.put("status", result.status);
            error.put("message", text);
            return error.toString();
        } catch (Exception e) {
            // If building the wrapper throws, the page still gets a JSON value: an empty object.
            return "{}";
        }
    }

    static boolean isSessionExpired(InvokeResult result) {
        // An expired session is a failed result whose extendMessage text contains "/login". A
        // successful result never counts, whatever its extendMessage says.
        return result.status != 0 && result.extendMessage != null && result.extendMessage.toString().contains("/login");
    }
}
