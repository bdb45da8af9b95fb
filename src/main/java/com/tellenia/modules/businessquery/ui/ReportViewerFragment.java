/*
 * Shows a web report inside a fragment hosted by MainTabActivity. onISSCreateView inflates the
 * layout and sets the title from the "title" argument. It then configures the WebView through
 * initWebView and queues the "URL" argument for loading through loadWebViewData. The custom
 * WebViewClient catches any URL whose decoded form contains "returnlogin:" and sends an
 * authentication broadcast instead of navigating. mIsWebViewAvailable is true only between view
 * creation and onDestroyView, while the WebView itself is destroyed only in onDestroy. loadTheme
 * and onCleanTheme swap the title and bar backgrounds for a non-default skin and release them
 * again.
 */
package com.tellenia.modules.businessquery.ui;

import android.annotation.SuppressLint;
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
import com.tellenia.common.intf.ui.ISSFragment;
import com.tellenia.common.intf.ui.ISSWebChromeClient;
import com.tellenia.common.utils.CookiesUtil;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebChromeClient;
import com.tellenia.webviewcomponent.webapp.ui.BaseWebViewClient;
import com.iss.ua.common.utils.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ReportViewerFragment extends ISSFragment
{
    protected static final String TAG = ReportViewerFragment.class.getSimpleName();

    /**
     * Assigned from the inflated layout, then assigned again to the same view by initWebView. It
     * is destroyed and nulled in onDestroy.
     */
    private WebView mWebView;

    /**
     * Set at the end of onISSCreateView and cleared in onDestroyView, so getWebView hands out the
     * WebView only while the view hierarchy exists.
     */
    private boolean mIsWebViewAvailable;

    /**
     * Created in initWebView with the no-argument constructor, so it posts to the looper of the
     * thread creating the view. loadWebViewData depends on it, so initWebView must run first.
     */
    private Handler baseHandler;

    private ImageView imgTitle;

    private ImageView imgBar;

    /**
     * Set only when loadTheme applies skin drawables. onCleanTheme detaches backgrounds only when
     * it is true.
     */
    private boolean isLoadSkin = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.out.println("ExampleFragment--onCreate");
    }

    @Override
    public View onISSCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        System.out.println("ExampleFragment--onCreateView");
        View view = inflater.inflate(R.layout.business_report, container, false);
        imgTitle = (ImageView) view.findViewById(R.id.home_title_bg);
        imgBar = (ImageView) view.findViewById(R.id.imageView1);
        // getArguments() returns null if the creator supplied no bundle, so this fragment must
        // always be created with arguments holding "title" and optionally "URL".
        String title = getArguments().getString("title");
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        ImageView button = (ImageView) view.findViewById(R.id.btnBack);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The cast assumes the host is a MainTabActivity. The back button hands navigation
                // to that host's popFragment.
                MainTabActivity activity = (MainTabActivity) getActivity();
                activity.popFragment();
            }
        });
        // 初始化WebView
        WebView webView = (WebView) view.findViewById(R.id.webView);
        mWebView = webView;
        // Passing true also removes cached disk files, so together with the cleared history a
        // recreated view starts with no stored pages and no back stack.
        webView.clearCache(true);
        webView.clearHistory();
        ISSWebChromeClient webChromeClient = new ISSWebChromeClient();
        BaseWebViewClient baseWebViewClient = new BaseWebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // decodedUrl falls back to the raw url when decoding throws, for example a lone
                // "%" makes URLDecoder throw IllegalArgumentException. Only the match test uses
                // the decoded form, and the raw url is what goes on to the superclass.
                String decodedUrl = url;
                try
                {
                    decodedUrl = URLDecoder.decode(url, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                // For example, "app:%72eturnlogin:" decodes to contain "returnlogin:", so loading
                // is cancelled by returning true and the BOARDCAST_AUTHENTICATION_NO action is
                // broadcast from the host activity.
                if (decodedUrl.indexOf("returnlogin:") > -1)
                {
                    Intent intent = new Intent();
                    intent.setAction(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO);
                    getActivity().sendBroadcast(intent);
                    LogUtil.d(TAG, "send no authentication broadcast");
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

        // Installs both clients and creates baseHandler. This must come before loadWebViewData,
        // which posts through that handler.
        initWebView(view, R.id.webView, baseWebViewClient, webChromeClient);
        String url = getArguments().getString("URL");
        if (url != null)
        {
            // The local report pages ask the server themselves, with the session's cookies.
            CookiesUtil.setWebViewCookies(getActivity());
            // The load is posted rather than run inline, so loadUrl runs on a later pass of the
            // message loop, after this method has returned the view.
            loadWebViewData(url);
        }
        // Marked available even when no URL was given, in which case the WebView stays blank.
        mIsWebViewAvailable = true;
        return view;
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
        // WebView.onResume and onPause are paired with the fragment's own lifecycle. Each time the
        // fragment resumes, it also asks the host to hide its back background and navigation bar.
        mWebView.onResume();
        super.onResume();
        MainTabActivity activity = (MainTabActivity) getActivity();
        activity.hideBackBackground();
        activity.hideNavigateBar();
    }

    @Override
    public void onDestroyView()
    {
        // Only the availability flag changes here. The WebView outlives the view hierarchy until
        // onDestroy.
        mIsWebViewAvailable = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // mWebView is null if the view was never created, so the check avoids destroying nothing.
        if (mWebView != null)
        {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    public WebView getWebView()
    {
        return mIsWebViewAvailable ? mWebView : null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebView(View parentView, int webViewId, BaseWebViewClient webViewClient,
            BaseWebChromeClient webChromeClient)
    {
        baseHandler = new Handler();
        mWebView = (WebView) parentView.findViewById(webViewId);
        // Stores the host activity as a keyed tag under the view's resource id, so code holding
        // the WebView can read it back with getTag(webViewId).
        mWebView.setTag(webViewId, getActivity());

        mWebView.requestFocus();
        // 滚动条覆盖在内容内侧
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setBlockNetworkLoads(false);
        // JavaScript, automatic window opening, DOM storage and the database are enabled.
        // LOAD_NO_CACHE makes every load go to the network, in line with the cache clear done
        // before this call.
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
        // getDir creates the app-private directory on demand, and its path becomes the WebView
        // database location.
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        mWebSettings.setDatabasePath(dir);
        // Appends ";native-android" to the default user agent so pages can tell they are running
        // inside this app's WebView.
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
                LogUtil.d("ReportView", "load url:", url);
                mWebView.loadUrl(url);
            }
        });
    }

    @Override
    public void loadTheme()
    {

        super.loadTheme();
        ThemeInfoManger them = ThemeInfoManger.getInstance(getActivity());
        // Any theme whose file name is not "normal" counts as a skin. Its "bg_title" and "img_bar"
        // drawables replace the title and bar backgrounds.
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
            // back at this view. The null checks skip backgrounds that are absent.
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
