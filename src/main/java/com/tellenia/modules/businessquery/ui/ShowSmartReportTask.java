/*
 * Fetches report information off the UI thread and opens it in ReportViewActivity. onPreExecute
 * shows a progress dialog on the given activity, and doInBackground calls
 * BusinessQueryBiz.getReportInfoList. onPostExecute dismisses the dialog, then either toasts the
 * returned message or reads "url" from the returned JSON. Before launching the viewer, it copies
 * the JSESSIONID cookie from CookiesUtil's store into WebView's CookieManager for that url, so the
 * page can use the session held by the HTTP client.
 */
package com.tellenia.modules.businessquery.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.utils.CookiesUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.businessquery.biz.BusinessQueryBiz;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

public class ShowSmartReportTask extends AsyncTask<Object, Object, InvokeResult>
{
    /**
     * Must be an Activity, because onPostExecute casts it back to start the viewer.
     */
    public Context mContext = null;

    private ProgressDialog pd;

    public ShowSmartReportTask(Activity activity)
    {
        mContext = activity;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        pd = new ProgressDialog(mContext);
        pd.setMessage("数据加载中...");
        pd.show();
    }

    @Override
    protected InvokeResult doInBackground(Object... params)
    {

        BusinessQueryBiz biz = new BusinessQueryBiz(mContext);
        InvokeResult result = biz.getReportInfoList();
        return result;
    }

    @Override
    protected void onPostExecute(InvokeResult result)
    {
        super.onPostExecute(result);
        try
        {
            // dismiss can throw if the activity's window is already gone. The exception is
            // swallowed so the result is still handled.
            pd.dismiss();
        }
        catch (Exception e)
        {

        }
        // Status 0 is the success path. Any other status treats returnObject as the message text
        // to toast.
        if (result.status == 0)
        {
            String content = (String) result.returnObject;
            String url = "";
            try
            {
                JSONObject object = new JSONObject(content);
                // If the content is not JSON or has no "url", url stays "" and the flow continues
                // with that empty value.
                url = object.getString("url");

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            String baseUrl = url;
            LogUtil.d("Report URL:", baseUrl);
            CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
            cookieSyncManager.sync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            List<Cookie> cookiesList = CookiesUtil.getCookieStoreCopy().getCookies();
            String domainName = "";
            String jsessionid = null;
            // Stops at the first cookie whose name matches "jsessionid", ignoring case.
            for (int i = 0; i < cookiesList.size(); i++)
            {
                Cookie cookie = cookiesList.get(i);
                if (cookie.getName().equalsIgnoreCase("jsessionid"))
                {
                    jsessionid = cookie.getValue();
                    break;
                }
            }
            // 把登录会话带给WebView
            cookieManager.setCookie(baseUrl, "JSESSIONID=" + jsessionid);
            cookieSyncManager.sync();
            LogUtil.d("HttpCookies", "WebKit Cookies domain:" + domainName);
            CookieSyncManager.getInstance().sync();
            String cookieString = cookieManager.getCookie(baseUrl);
            LogUtil.d("HttpCookies", "WebKit Cookies set:" + (cookieString != null));

            String title = "助力计划";
            Intent intent = new Intent();
            intent.setClass(mContext, ReportViewActivity.class);
            intent.putExtra("title", title);
            // Request code 1 lets the launching activity recognise the viewer's result.
            intent.putExtra("URL", baseUrl);
            ((Activity) mContext).startActivityForResult(intent, 1);
        }
        else
        {
            ViewUtil.showShortToast(mContext, (String) result.returnObject);
        }
    }
}
