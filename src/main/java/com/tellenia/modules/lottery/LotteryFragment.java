/*
 * Hosts a lottery web page in a fragment, reusing the report layout and the same WebView
 * configuration and skin handling. The WebViewClient turns decoded URL markers into native
 * actions. "returnlogin:" broadcasts missing authentication. "returnhome:" starts HomeActivity and
 * finishes the host. "requestnative:" followed by a JSON status object stores that status in
 * mStatus. Both the on-screen back button and the back key go through comfirmExit, which uses
 * mStatus to pick a confirmation text or to leave at once. The confirmation is shown in a
 * CommPopupWindow.
 */
package com.tellenia.modules.lottery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.intf.ui.CommPopupWindow;
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.intf.ui.ISSWebChromeClient;
import com.tellenia.modules.home.ui.HomeActivity;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebChromeClient;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebViewClient;
import com.iss.ua.common.utils.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LotteryFragment extends ISSFragment
{
    protected static final String TAG = LotteryFragment.class.getSimpleName();

    /** WebView **/
    private WebView mWebView;

    /** WebView是否可用 **/
    private boolean mIsWebViewAvailable;

    /** handler **/
    private Handler baseHandler;

    /** 状态值 **/
    private int mStatus = 0;

    /**
     * Set to the host activity in onISSCreateView. comfirmExit and showDialog read resources
     * through it, so they rely on the view having been created.
     */
    private Context mContext = null;

    /**
     * Holds the latest popup so its own button listeners can dismiss it. Each call to showDialog
     * replaces it.
     */
    private CommPopupWindow popupWindow = null;

    private boolean isLoadSkin = false;

    private ImageView imgTitle;

    private ImageView imgBar;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContext = getActivity();
        System.out.println("ExampleFragment--onCreateView");
        View view = inflater.inflate(R.layout.business_report, container, false);
        imgTitle = (ImageView) view.findViewById(R.id.home_title_bg);
        imgBar = (ImageView) view.findViewById(R.id.imageView1);
        String title = getArguments().getString("title");
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        ImageView button = (ImageView) view.findViewById(R.id.btnBack);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The back button asks through comfirmExit instead of popping the fragment
                // directly.
                comfirmExit();
            }
        });
        // 初始化WebView
        WebView webView = (WebView) view.findViewById(R.id.webView);
        mWebView = webView;
        webView.clearCache(true);
        webView.clearHistory();
        ISSWebChromeClient webChromeClient = new ISSWebChromeClient();
        BaseWebViewClient baseWebViewClient = new BaseWebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                try
                {
                    // The decoded string replaces the parameter, so the matches below and the call
                    // to the superclass both see the decoded url. If decoding throws, the raw url
                    // is kept.
                    url = URLDecoder.decode(url, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                if (url.indexOf("returnlogin:") > -1)
                {
                    Intent intent = new Intent();
                    intent.setAction(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO);
                    getActivity().sendBroadcast(intent);
                    LogUtil.d(TAG, "send no authentication broadcast");
                    return true;
                }
                else if (url.indexOf("returnhome:") > -1)
                {
                    returnToHomePage();
                    return true;
                }
                else if (url.indexOf("requestnative:{\"status\"") > -1)
                {
                    // For example, the decoded url "app:requestnative:{"status":2}" gives the
                    // position of {"status", so the substring is {"status":2} and handleAlert sets
                    // mStatus to 2. pos cannot be -1 here because the enclosing test already found
                    // this text.
                    int pos = url.indexOf("{\"status\"");
                    String jsonString = null;
                    if (pos > -1)
                    {
                        jsonString = url.substring(pos);
                    }
                    handleAlert(jsonString);
                    return true;
                }
                else
                {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void receivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
            }

            @Override
            public void receivedError(WebView view, int errorCode, String description, String failingUrl)
            {

            }

        };
        // Creates baseHandler and installs both clients. This must run before loadWebViewData
        // posts the first load.
        initWebView(view, R.id.webView, baseWebViewClient, webChromeClient);
        String url = getArguments().getString("URL");
        if (url != null)
        {
            loadWebViewData(url);
        }
        // Marked available even when no URL argument was given.
        mIsWebViewAvailable = true;
        return view;
    }

    /**
     * Status 0, 1, 3 and 4 choose the exit message, and status 2 chooses the get-present message.
     * Any other value leaves content null and goes home without asking. For example, after the
     * page reports status 5, pressing back goes straight to HomeActivity.
     */
    protected void comfirmExit()
    {
        String content = null;
        switch (mStatus)
        {
        case 0:
        case 1:
        case 3:
        case 4:
            content = mContext.getResources().getString(R.string.lottery_dialog_msg_exit);
            break;
        case 2:
            content = mContext.getResources().getString(R.string.lottery_dialog_msg_get_present);
            break;

        default:
            break;
        }
        if (content == null)
        {
            returnToHomePage();
        }
        else
        {
            showDialog(content);
        }
    }

    /**
     * The application context only supplies the package for the component, and the launch itself
     * goes through the fragment. overridePendingTransition follows startActivity so the custom
     * animation applies to this switch, and finishing the host removes it from the back stack.
     */
    protected void returnToHomePage()
    {
        Activity activity = getActivity();
        Intent intent = new Intent();
        intent.setClass(activity.getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        activity.finish();
    }

    /**
     * A malformed JSON body, or a missing or non-integer "status", leaves status at 0. In that
     * case mStatus is reset to 0 rather than keeping its previous value.
     */
    protected void handleAlert(String jsonString)
    {
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(jsonString);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        int status = 0;
        if (jsonObject != null)
        {
            try
            {
                status = jsonObject.getInt("status");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        mStatus = status;
    }

    @Override
    public void onPause()
    {

        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume()
    {
        // Pairs WebView.onResume and onPause with the fragment's lifecycle. It also hides the
        // host's back background and navigation bar on every resume, with the host cast to
        // MainTabActivity.
        mWebView.onResume();
        super.onResume();
        MainTabActivity activity = (MainTabActivity) getActivity();
        activity.hideBackBackground();
        activity.hideNavigateBar();
    }

    @Override
    public void onDestroyView()
    {
        // Only the flag changes here. The WebView is destroyed later, in onDestroy.
        mIsWebViewAvailable = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // mWebView is null when the view was never created, so the check skips destroy in that
        // case.
        if (mWebView != null)
        {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    public WebView getWebView()
    {
        // Returns null outside the span between view creation and onDestroyView.
        return mIsWebViewAvailable ? mWebView : null;
    }

    /**
     * 初始化WEBVIEW
     * 
     * @param parentView
     * @param webViewId
     * @param webViewClient
     * @param webChromeClient
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(View parentView, int webViewId, BaseWebViewClient webViewClient,
            BaseWebChromeClient webChromeClient)
    {
        baseHandler = new Handler();
        mWebView = (WebView) parentView.findViewById(webViewId);
        // Stores the host activity as a keyed tag under the view's resource id, readable later
        // with getTag(webViewId).
        mWebView.setTag(webViewId, getActivity());

        mWebView.requestFocus();
        // 滚动条覆盖在内容内侧
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setBlockNetworkLoads(false);
        // Enables JavaScript, automatic window opening, DOM storage and the database.
        // LOAD_NO_CACHE makes every page load go to the network.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 告诉webview不支持viewport，同setUseWideViewPort
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setLoadWithOverviewMode(false);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.NORMAL);
        mWebSettings.setDomStorageEnabled(true);

        // 设置WebView缩放模式
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setSupportZoom(false);

        // 启用database
        mWebSettings.setDatabaseEnabled(true);
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        mWebSettings.setDatabasePath(dir);
        // The ";native-android" suffix lets the page tell it is running inside this app.
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + ";native-android");
        // 设置WebViewClient
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
    }

    public final void loadWebViewData(final String url)
    {
        // The Runnable reads mWebView when it runs, not when it is posted.
        baseHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mWebView.loadUrl(url);
            }
        });
    }

    @Override
    public boolean onBackKeyUp()
    {
        // Always returns true after routing the key to comfirmExit, the same path as the on-screen
        // back button.
        comfirmExit();
        return true;
    }

    private void showDialog(String content)
    {
        // The first listener dismisses the popup and pops this fragment through the
        // MainTabActivity host. The second listener only dismisses the popup. Button 1 is labelled
        // OK and button 2 Cancel.
        popupWindow = new CommPopupWindow(getActivity(), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                popupWindow.dismiss();
                MainTabActivity activity = (MainTabActivity) getActivity();
                activity.popFragment();

            }
        }, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        }, mContext.getResources().getString(R.string.lottery_dialog_title), content);
        popupWindow.setButton1Text(mContext.getResources().getString(R.string.common_ok));
        popupWindow.setButton2Text(mContext.getResources().getString(R.string.common_cancel));
        // The popup is shown against the fragment's root view, so it needs the view to exist.
        popupWindow.show(getView());
    }

    @Override
    public void loadTheme()
    {
        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        // Any theme whose file name is not "normal" counts as a skin. Its "bg_title" and "img_bar"
        // drawables replace the title and bar backgrounds, and isLoadSkin records that.
        if (!"normal".equals(them.getFileName()))
        {
            imgTitle.setBackgroundDrawable(them.getDrawable("bg_title"));
            imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));

            isLoadSkin = true;
        }
    }

    @Override
    public void onCleanTheme()
    {
        super.onCleanTheme();
        if (isLoadSkin)
        {

            // Each background is removed and its callback cleared so the drawable no longer points
            // back at this view. Absent backgrounds are skipped.
            Drawable drawable = imgTitle.getBackground();
            if (drawable != null)
            {
                imgTitle.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
            drawable = imgBar.getBackground();
            if (drawable != null)
            {
                imgBar.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
        }
    }

}
