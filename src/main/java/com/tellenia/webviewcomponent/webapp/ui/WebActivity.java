/*
 * Hosts one web page in a WebView that is built in code, exposes native helper objects to its
 * JavaScript through a bridge named ctsCmd, and hands native results back to the page by loading
 * "javascript:fn(args)" URLs through loadJS. The page reaches native code in two ways: custom URL
 * markers caught in shouldOverrideUrlLoading, and public methods such as addRightButton, closePage
 * and showPickPhotoDialog that act on the activity from outside it. Native screens started from
 * here answer through onActivityResult, which passes each value to the JS function stored in
 * CommonCallBack. Each instance registers itself by URL on the application's activitiesMap stack
 * and increments webviewNumber. onDestroy undoes both before tearing down the WebView, the timers
 * and the handler. A payment mode adds a per-second countdown and draft dialogs, and their outcome
 * travels back to the opener as result code REQ_PAY.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.chameleon.util.BitmapUtils;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.utils.BaiduStatUtil;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.CommonViewDialog;
import com.tellenia.common.utils.CookiesUtil;
import com.tellenia.common.utils.DialogListener;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.PicFileUtils;
import com.tellenia.common.utils.PickPhotoDialog;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.common.utils.image.ImageUtil;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;
import com.tellenia.modules.zoomphoto.CropImageActivity;
import com.tellenia.modules.zoomphoto.CropImgsActivity;
import com.iss.ua.common.utils.log.LogUtil;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.albetor.sdk.proxy.Proxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseWebViewActivity {
    private final String TAG = WebActivity.class.getSimpleName();
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Keys of the JSON object sent to the page after a scan result arrives under request code
     * 3458.
     */
    private static final String TEXT = "text";
    private static final String FORMAT = "format";
    private static final String CANCELLED = "cancelled";
    /**
     * Used as a result code, not a request code: backFromPayPage returns it to the opener, whose
     * onActivityResult then calls page.endBanlance or page.doGoBack depending on the dataType
     * extra.
     */
    private static final int REQ_PAY = 8888;
    /**
     * Result code set when the page navigates to a requestnative: URL carrying payment JSON; the
     * opener runs the js extra with the data extra as its argument.
     */
    private static final int REQ_PAY_RESULT = 8889;

    /**
     * Request codes for camera capture and the system image chooser; only REQ_CAMERA has a branch
     * of its own in onActivityResult.
     */
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CHOOSE = 3;

    WebView webView;
    BaseWebViewClient baseWebViewClient;
    TextView textView1;
    LinearLayout login_btn_back;
    boolean fromSD;
    /**
     * When true, the loading indicator is shown at every page start, not only for http URLs.
     */
    boolean isSkip;
    /**
     * Read in init: 1 forces landscape, 2 follows the sensor, and any other value leaves the
     * orientation unchanged.
     */
    int rotation;
    /**
     * JavaScript function name run by onPageFinished, with param as its argument, after each page
     * load.
     */
    String dojs;
    String param;
    boolean showtitle;
    /**
     * JS function that onBackPressed runs instead of history navigation; it is set through
     * setOnback and cleared whenever a load error is reported.
     */
    String backaction;
    boolean isClose;
    /**
     * Name of the JS function that receives the next native result, such as a scan, photo, contact
     * or location; most onActivityResult branches clear it after one use so a later result does
     * not reach an old callback.
     */
    public String CommonCallBack;
    /**
     * Run with param when a child returns result code 900003, then cleared.
     */
    String loginCallback;
    /**
     * When 1, back finishes the page at once, skipping backaction and WebView history.
     */
    int returnView;
    /**
     * Once addRightButton sets it, close_textView1 runs this JS instead of finishing the page, and
     * the page-finish and full-screen handlers stop changing that button's visibility.
     */
    private String rightClickJs;
    TextView close_textView1;
    TextView tv_datetime;
    ValueCallback<Uri> mUploadMessage;

    /**
     * When true, init switches the WebView to LOAD_NO_CACHE after initWebView has applied its own
     * settings.
     */
    boolean unneedwebcache;
    Context mContext;
    /**
     * A non-null value puts the page in payment mode: back shows the save-draft dialog instead of
     * navigating, and the value goes back to the opener as the js extra.
     */
    private String PayCallBack;
    HashMap<String, String> caches;
    public List<InvokeResult> logInvokeResults = new ArrayList<InvokeResult>();
    /**
     * Single-entry map of this activity, keyed by the intent url as received and before any file
     * prefix is added; this same instance is pushed onto application.activitiesMap and later
     * removed from it in onDestroy.
     */
    Map<String, Activity> map = new HashMap<String, Activity>();

    ImageView tips_homeView;
    /**
     * Allows showTips_View only one retry after an OutOfMemoryError.
     */
    private boolean tipsRetrying = false;

    private CTSCmd cmd;
    String baseUrl;
    /**
     * Raised once the WebView is destroyed, so loadJS runnables posted earlier find it set and do
     * nothing.
     */
    public boolean isWebViewDestory = false;
    ImageView titleBg;

    /**
     * 更新主题
     */
    public void updateTheme() {
        // Points the theme manager at the image set for the saved theme, then tints the title
        // background with the configured caption colour; any exception in the tint step leaves the
        // background unchanged.
        ThemeInfoManger theme = ThemeInfoManger.getInstance(this);
        String season = TelleniaPreferenceManager.instance().getCurrentTheme(this);
        theme.setFileName(SkinImageConfigure.getInstance().getImagePath(season));
        try {
            int titlecolor = SkinColorConfigure.getInstance(mActivity).home_caption_bg;
            titleBg.setBackgroundColor(titlecolor);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the guide image found at imagepath as an overlay over the page, or a toast naming the
     * path when no drawable can be loaded from it.
     */
    public void showTips_View(String imagepath) {
        try {
            Drawable drawable = ImageUtil.getDrawble(imagepath);
            if (drawable != null) {
                tips_homeView.setImageDrawable(drawable);
                tips_homeView.setVisibility(View.VISIBLE);
                // Tapping the overlay hides it again; a new listener is attached on every call.
                tips_homeView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        tips_homeView.setVisibility(View.GONE);

                    }
                });
            } else {
                showToast("找不到指引页：" + imagepath);
            }
        } catch (OutOfMemoryError e) {
            // After an OutOfMemoryError the VM is asked to collect and finalize, then the load is
            // retried once; an error during that retry is caught here with tipsRetrying already
            // true, so recursion stops at one level, and the flag is reset for later calls.
            System.gc();
            System.runFinalization();
            if (!tipsRetrying) {
                tipsRetrying = true;
                showTips_View(imagepath);
                tipsRetrying = false;
            }
        }

    }

    RelativeLayout web_titlelayout;
    RelativeLayout weblayout_NaviBar;
    RelativeLayout webviewlayout;// webView的布局
    FrameLayout video_fullView;// 放置视频的全屏
    /**
     * Chrome client that overrides alerts, console output, full-screen video and geolocation
     * prompts; init passes it to initWebView together with the WebView client.
     */
    BaseWebChromeClient baseWebChromeClient = new BaseWebChromeClient(this) {

        // Replaces the WebView alert with a one-button CommonDialog and returns true, so the
        // default alert is not shown; the page's JavaScript waits until result is confirmed or
        // cancelled, which the button, the cancel listener or cancleCallBack does.
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            try {

                CommonDialog exitReminder = new CommonDialog(mContext, R.style.dialog, new IAlertDialogListener() {

                    @Override
                    public void okButtonClick(Dialog dialog) {
                        result.confirm();
                        dialog.cancel();
                    }

                    @Override
                    public void cancelButtonClick(Dialog dialog) {
                        result.cancel();
                        dialog.cancel();
                    }
                });
                // Covers dismissal with the back key: the dialog is cancelable, but not by
                // touching outside it.
                exitReminder.cancleCallBack = new RequestCallback() {

                    @Override
                    public void done(int code, Object res) {
                        result.cancel();

                    }
                };

                exitReminder.setAlertMsg(message);
                exitReminder.setCancelable(true);
                exitReminder.setCanceledOnTouchOutside(false);
                exitReminder.setAlertBtnCount(false);
                exitReminder.setSingleBtnText(mContext.getString(R.string.dialog_ok));
                exitReminder.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            try {
                String msg = message + "<br>Line: " + lineNumber + "<br>URL: " + sourceID;
                printlnFile(msg);
                if (msg.contains("/login")) {
                    setResult(899);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Enters full-screen video: the WebView is hidden and the supplied view is placed in
        // video_fullView. If a custom view is already shown, the new one is turned down at once
        // through its own callback, so myView holds at most one view.
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            webView.setVisibility(View.INVISIBLE);
            if (myView != null) {
                callback.onCustomViewHidden();
                return;
            }
            video_fullView.addView(view);
            myView = view;
            myCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
            // close_textView1 serves as the page's custom button when rightClickJs is set, so it
            // is hidden only while it is acting as the close button.
            if (TextUtils.isEmpty(rightClickJs)) {
                close_textView1.setVisibility(View.GONE);
            }
        }

        // Reverses onShowCustomView and tells WebView through the stored callback that the view is
        // gone; it returns early when nothing is shown, so hideCustomView may call it without
        // checking first.
        public void onHideCustomView() {
            super.onHideCustomView();
            if (myView == null) {
                return;
            }
            myView.setVisibility(View.GONE);
            video_fullView.removeView(myView);
            myView = null;
            video_fullView.setVisibility(View.GONE);
            myCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(rightClickJs)) {
                close_textView1.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            new AlertDialog.Builder(WebActivity.this).setMessage(origin + " 请求获取您的位置信息").setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    }).show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

    };
    /**
     * Full-screen video view currently shown, or null; inCustomView and back() test it.
     */
    private View myView = null;
    private WebChromeClient.CustomViewCallback myCallback = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Application.isRecycled) {
            Application.reStart();
        }
        super.onCreate(savedInstanceState);
        Proxy.start(this);
        Proxy.supportWebview(this);
        Proxy.start(this);
        caches = new HashMap<String, String>();
        String dataString = TelleniaPreferenceManager.instance().getActivityRecycle(this);
        if (!TextUtils.isEmpty(dataString)) {
            AuthenticationDialog.getInstance(this).regeditBoardcast1();
            TelleniaPreferenceManager.instance().saveActivityRecycle(this, "");
        }
        application.webviewNumber++;
        // init also creates the handler when it is still null, so the countdown and log timers
        // always have a handler to post to.
        mHandler = new MyHandler(this);
        showLog();
        // Gives WebView's internal config callback the application window manager; onDestroy later
        // calls this with true to clear it.
        setConfigCallback(false);
    }

    String title;

    public PopupWindow pop;

    /**
     * Builds the log popup once per activity without showing it. Its list shows
     * application.logInvokeResults, which printlnFile adds to, and writeLog starts a timer that
     * refreshes the list every second while the popup is visible.
     */
    public void showLog() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_popupwindow_log, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(false);
        pop.setOutsideTouchable(false);

        Button btn_clear = (Button) view.findViewById(R.id.btn_clear);
        Button btn_close = (Button) view.findViewById(R.id.btn_close);

        btn_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the shared log list and posts message 1002 so the adapter redraws at once
                // instead of waiting for the next timer tick.
                application.logInvokeResults.clear();
                Message msg = new Message();
                msg.what = 1002;
                mHandler.sendMessage(msg);
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (pop != null && pop.isShowing()) {
                    // Clearing isOpenLog records that the log popup is closed; onDestroy clears it
                    // as well.
                    application.isOpenLog = false;
                    pop.dismiss();
                }
            }
        });

        // 获取ListView对象
        ListView listView = (ListView) view.findViewById(R.id.lv_log);
        logAdapter = new LogAdapter(this, application.logInvokeResults);
        listView.setAdapter(logAdapter);

        writeLog();
    }

    /**
     * 定时刷新日志列表
     */
    private Timer logTimer;
    private TimerTask logTimerTast;
    LogAdapter logAdapter;

    /**
     * Schedules the refresh task on one Timer, first after a second and then every second. The
     * task only posts message 1002, because the adapter must be updated on the UI thread by
     * MyHandler. gc cancels both the timer and the task.
     */
    public void writeLog() {
        if (logTimer == null) {
            logTimer = new Timer();
        }

        if (logTimerTast == null) {
            logTimerTast = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1002;
                    mHandler.sendMessage(msg);
                }
            };
        }
        logTimer.schedule(logTimerTast, 1000, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AuthenticationDialog.getInstance(this).setContext(this);
        if (!TextUtils.isEmpty(title)) {
            BaiduStatUtil.onEventStart(this, title);
            if ("退货".equals(title)) {
                loadJS("model.pageRefresh", "");
            }
        }
        loadJS("page.doTimeCounting", "");
    }

    @Override
    protected void onPause() {
        // Ends the statistics event that onResume started under the same title.
        super.onPause();
        if (!TextUtils.isEmpty(title)) {
            BaiduStatUtil.onEventEnd(this, title);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Leaves the "1" marker that the next onCreate reads to register the authentication
        // broadcast again.
        super.onSaveInstanceState(outState);
        TelleniaPreferenceManager.instance().saveActivityRecycle(this, "1");
    }

    @SuppressWarnings("deprecation")
    @Override
    public void init() {

        // mHandler may still be null here because onCreate assigns it only after super.onCreate
        // returns; the payment countdown below needs it.
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        }
        Log.d("baidu", "init");
        Intent intent = this.getIntent();
        baseUrl = intent.getStringExtra("url");
        fromSD = intent.getBooleanExtra("fromSD", false);
        isSkip = intent.getBooleanExtra("isSkip", false);
        rotation = intent.getIntExtra("rotation", 0);
        PayCallBack = intent.getStringExtra("PayCallBack");
        returnView = intent.getIntExtra("returnView", 0);
        showtitle = intent.getBooleanExtra("showtitle", false);
        unneedwebcache = intent.getBooleanExtra("unneedwebcache", false);
        isClose = intent.getBooleanExtra("isClose", false);
        if (isClose) {
            // The application is asked to close the activity on top of its stack for this url
            // before this page registers itself.
            application.closeStackTopActivity(baseUrl, false);
        }
        // Registers this page under the raw url. closePage matches against this key, and onDestroy
        // removes this same map instance.
        map.put(baseUrl, this);
        application.activitiesMap.push(map);

        if (baseUrl != null) {
            if (!baseUrl.contains("http")) {
                if (fromSD) {
                    baseUrl = "file:///" + baseUrl;
                } else {
                    baseUrl = "file:///android_asset/" + baseUrl;
                }
            }
        }
        if (rotation == 1) {
            // These are ActivityInfo constants: 0 is SCREEN_ORIENTATION_LANDSCAPE and 4 is
            // SCREEN_ORIENTATION_SENSOR.
            setRequestedOrientation(0);
        } else if (rotation == 2) {
            setRequestedOrientation(4);
        }
        dojs = intent.getStringExtra("dojs");
        param = intent.getStringExtra("param");
        title = intent.getStringExtra("title");

        mContext = this;
        setContentView(R.layout.activity_web);
        weblayout_NaviBar = (RelativeLayout) findViewById(R.id.weblayout_NaviBar);
        web_titlelayout = (RelativeLayout) findViewById(R.id.web_titlelayout);
        webviewlayout = (RelativeLayout) findViewById(R.id.webviewlayout);
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
        titleBg = (ImageView) findViewById(R.id.setting_title_bg);
        // The title bar stays hidden unless showtitle is set; textView1 is bound only here, so
        // setTitle has no effect on pages without a title bar.
        if (showtitle) {
            web_titlelayout.setVisibility(View.VISIBLE);
            updateTheme();
            textView1 = (TextView) findViewById(R.id.textView1);
            if (!TextUtils.isEmpty(title)) {
                textView1.setText(title);
            }
        }
        login_btn_back = (LinearLayout) findViewById(R.id.login_btn_back);
        LinearLayout layout_datetime = (LinearLayout) findViewById(R.id.layout_datetime);
        // Payment mode, chosen by this exact title: the back button reads "取消" and asks whether to
        // save a draft, and a countdown runs when a datetime extra is given.
        if (!TextUtils.isEmpty(title) && title.equals("财付通支付")) {
            ((TextView) findViewById(R.id.tv_back)).setText("取消");
            login_btn_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    showDialog("温馨提示", "本次支付尚未完成，是否保存草稿单后退出支付？", "['保存并退出', '继续支付']", "page.endBanlance");
                }
            });
            layout_datetime.setVisibility(View.VISIBLE);
            tv_datetime = (TextView) findViewById(R.id.tv_datetime);

            String datetime = intent.getStringExtra("datetime");
            if (datetime != null) {
                // datetime holds the number of seconds left; mm counts them down once per tick.
                mm = Integer.parseInt(datetime);
                if (payTimer == null) {
                    payTimer = new Timer();
                }
                if (payTimerTask == null) {
                    payTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Each tick splits mm into minutes and seconds, e.g. mm = 125 gives s
                            // = 2 and t = 5. The text is posted as message 1001 because this Timer
                            // thread must not touch tv_datetime.
                            if (mm > 0) {
                                int s = (int) Math.floor(mm / 60);
                                int t = mm - s * 60;
                                Message msg = new Message();
                                msg.what = 1001;
                                msg.obj = "请在" + s + "分" + t + "秒内完成支付，否则影响订单的生成！";
                                mHandler.sendMessage(msg);
                                mm--;
                            } else if (mm == 0) {
                                mm--;
                                dataTyp = "3";
                                showDialog2("温馨提示", "本次支付已超过10分钟的有效期，退出支付后，您可以在【我的账户】-【草稿单】中找回该订单进行支付。",
                                                "['确定']");
                            }
                        }
                    };
                }
                // Starts immediately and then repeats every second.
                payTimer.schedule(payTimerTask, 0, 1000);
            }
        } else {
            layout_datetime.setVisibility(View.GONE);

            // Outside payment mode the back button goes through back(), so full-screen video is
            // closed first.
            login_btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    back();
                }
            });
        }
        close_textView1 = (TextView) findViewById(R.id.close_textView1);
        // Finishes the page, or runs the page's own JS once addRightButton has turned this view
        // into a page button.
        close_textView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(rightClickJs)) {
                    WebActivity.this.finish();
                } else {
                    loadJS(rightClickJs, "");
                }
            }
        });
        webView = null;
        // The WebView is built in code and added to webviewlayout so onDestroy can detach and
        // destroy it; cache and history are cleared for every new page.
        webView = new WebView(this);

        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        webView.setScrollBarSize(0);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setTag(this);
        webviewlayout.addView(webView);
        webView.clearCache(true);
        webView.clearHistory();
        webView.requestFocus();
        // Native helper objects are registered by class name, each under the name given as the
        // second argument, and exposed together to the page's JavaScript as ctsCmd.
        cmd = new CTSCmd(webView);
        cmd.addobj(getClass(CTSTransfer.class), "Transfer");
        cmd.addobj(getClass(CTSTool.class), "Tools");
        cmd.addobj(getClass(Network.class), "Network");
        cmd.addobj(getClass(WebCache.class), "NHWebCache");
        cmd.addobj(getClass(DataBaseObj.class), "Database");
        cmd.addobj(getClass(CTSBaiduStatistics.class), "BaiduStatistical");
        webView.addJavascriptInterface(cmd, "ctsCmd");

        WebSettings webSettings = webView.getSettings();
        webSettings.setGeolocationEnabled(true);// 启用地理定位
        webSettings.setDatabaseEnabled(true);
        // Geolocation permissions are stored under the app-private "database" directory.
        String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 设置定位的数据库路径
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dir);

        webSettings.setDomStorageEnabled(true);

        baseWebViewClient = new BaseWebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.d(TAG, "onPageStarted web url " + url);
                super.onPageStarted(view, url, favicon);
                // isSkip shows the loading indicator for every start; otherwise only http URLs
                // show it, so local asset pages open without it.
                if (isSkip) {
                    showLoading();
                }
                if (url.contains("http")) {
                    showLoading();
                }

            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
                // Turns automatic image loading back on if it is off when a page finishes.
                if (webView != null && !webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                // dojs runs after every finished page, not only the first; a null param becomes an
                // empty argument, so dojs "page.init" loads "javascript:page.init()".
                if (dojs != null) {
                    if (param == null) {
                        param = "";
                    }
                    loadJS(dojs, param);
                }
                // In its close role, close_textView1 is shown only on http pages that have history
                // to go back to.
                if (TextUtils.isEmpty(rightClickJs)) {
                    if (url.contains("http")) {
                        if (webView != null && webView.canGoBack()) {
                            close_textView1.setVisibility(View.VISIBLE);
                        } else {
                            close_textView1.setVisibility(View.GONE);
                        }
                    } else {
                        close_textView1.setVisibility(View.GONE);
                    }
                }
                LogUtil.d(TAG, "onPageFinished web url " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.d(TAG, "onReceivedError web failingUrl " + failingUrl);
                backaction = null;
                if (TextUtil.isValidate(failingUrl)) {
                    if (failingUrl.contains("#")) {
                        String[] temp = failingUrl.split("#");
                        String s = temp[0];
                        if (!(view instanceof WebView)) {
                            view.loadUrl(s);
                        } else {
                            // view is declared as WebView, so for any non-null view this
                            // instrumentation branch is the one taken.
                            WebviewInstrumentation.loadUrl((WebView) view, s);
                        }
                    }
                } else {
                    showToast(description);
                }

            }

            @Override
            public void receivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void receivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean res;
                LogUtil.d(TAG, "webview load:", url);
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // The payment reply is the JSON that starts at {"sueccess"; it is returned as
                // REQ_PAY_RESULT with PayCallBack as the js to run, and the page closes. JSON that
                // cannot be parsed leaves the page open, but the URL is still consumed.
                if (url.toLowerCase().indexOf("requestnative:{\"sueccess\"") > -1) {
                    int startPos = url.indexOf("{\"sueccess\"");
                    String strJson = url.substring(startPos);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(strJson);
                        Intent data = new Intent();
                        data.putExtra("data", jsonObject.toString());
                        data.putExtra("js", PayCallBack);
                        setResult(REQ_PAY_RESULT, data);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    res = true;
                } else if (url.indexOf("returnhome:") > -1) {
                    // Closes this page with result 88; each WebActivity opener that receives 88
                    // does the same, unwinding back to the first non-web screen.
                    setResult(88);
                    finish();
                    res = true;
                } else if (url.indexOf("returnlogin:") > -1) {
                    // Session expiry: a single relogin dialog is shown and the URL is not loaded.
                    showAuthenticationDialog();
                    LogUtil.d(TAG, "send no authentication broadcast");
                    res = true;
                } else {
                    res = super.shouldOverrideUrlLoading(view, url);
                }
                return res;
            }
        };
        baseWebViewClient.addOnCustomerUrlLoadingListener(mCustomerUrlLoadingListener);

        initWebView(webView, baseWebViewClient, baseWebChromeClient);

        if (unneedwebcache) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // 设置字体大小
        String textsizes = TelleniaPreferenceManager.instance().getWebFontSize(this);
        int textsize;
        if (textsizes == null || textsizes.equals("")) {
            textsize = 1;
        } else {
            textsize = Integer.valueOf(textsizes);
        }
        updateFontzise(textsize);

        tips_homeView = (ImageView) findViewById(R.id.tips_homeView);

    }

    /**
     * Builds the package name plus the simple name, e.g. class Foo in package a.b gives "a.b.Foo";
     * for a nested class the outer class name is left out, unlike Class.getName.
     */
    private String getClass(Class<?> clazz) {
        return clazz.getPackage().getName() + "." + clazz.getSimpleName();
    }

    private BaseWebViewClient.OnCustomerUrlLoadingListener mCustomerUrlLoadingListener = new BaseWebViewClient.OnCustomerUrlLoadingListener() {

        @Override
        public void onCustomerUrlLoading(WebView view, String url) {

        }
    };

    @Override
    public void load() {
        CookiesUtil.setWebViewCookies(this);
        loadWebViewData(baseUrl);
        setAllFont();
    }

    @Override
    public void onDestroy() {
        application.webviewNumber--;
        application.activitiesMap.removeElement(map);
        application.isOpenLog = false;
        if (application.webviewNumber == 0) {
            application.paramList.clear();
        }
        try {
            caches.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissLoading();
        super.onDestroy();
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        setConfigCallback(true);
        // Detaches the WebView before destroying it and raises isWebViewDestory so queued loadJS
        // runnables skip it; cmd loses its WebView reference before gc drops cmd itself.
        if (webView != null) {
            webviewlayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            isWebViewDestory = true;
            webView = null;
            mWebView = null;
            cmd.webView = null;
        }
        gc();
    }

    /**
     * Releases everything this activity created: maps and lists, the bridge's object list, both
     * timers with their tasks, and pending handler messages, so no countdown or log tick reaches a
     * destroyed activity. It sets these fields to null, so it may run only once, after the WebView
     * block in onDestroy.
     */
    private void gc() {
        caches.clear();
        caches = null;
        logInvokeResults.clear();
        logInvokeResults = null;
        map.clear();
        map = null;
        cmd.objlist.clear();
        cmd.objlist = null;
        cmd = null;
        if (logTimer != null) {
            logTimer.cancel();
            logTimer = null;
        }
        if (logTimerTast != null) {
            logTimerTast.cancel();
            logTimerTast = null;
        }

        if (payTimer != null) {
            payTimer.cancel();
            payTimer = null;
        }
        if (payTimerTask != null) {
            payTimerTask.cancel();
            payTimerTask = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes through back() so full-screen video is closed before any page or history
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    /**************************************
     * 是否正在全屏显示视频
     ************************************/
    private boolean inCustomView() {
        return (myView != null);
    }

    /**************************************
     * 后退
     ************************************/
    private boolean back() {
        if (inCustomView()) {
            hideCustomView();
            return true;
        } else {
            onBackPressed();
            return false;
        }

    }

    /**************************************
     * 隐藏全屏视频
     ************************************/
    private void hideCustomView() {
        baseWebChromeClient.onHideCustomView();
    }

    /**
     * Adds the message to the shared log shown in the popup and writes it to a new GBK-encoded
     * file in the logs/JSerror cache folder. The file name is the getTime stamp with colons
     * replaced, ending for example "09_05_07.txt". Parent folders are created on first use, and IO
     * errors go to the caller, which catches them.
     */
    private void printlnFile(String msg) throws IOException {
        InvokeResult result = new InvokeResult();
        result.url = "JSerror";
        result.returnObject = msg;
        application.logInvokeResults.add(result);
        File f = new File(FileUtil.getFileCachePath() + "/logs/JSerror", getTime().replaceAll(":", "_") + ".txt");
        if (!f.getParentFile().exists()) {
            f.getParentFile().mkdirs();
        }
        f.createNewFile();
        PrintWriter p = new PrintWriter(new OutputStreamWriter(new FileOutputStream(f), "gbk"));
        p.println(msg);
        p.flush();
        p.close();
    }

    /**
     * Formats the current local time as year-month-day hour:minute:second, padding every field
     * after the year to two digits, e.g. month 3 and hour 9 become "03" and "09"; Calendar.MONTH
     * is zero-based, hence the +1.
     */
    private String getTime() {
        Calendar cal = Calendar.getInstance();
        String ty = String.valueOf(cal.get(Calendar.YEAR));
        String tm = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String td = String.valueOf(cal.get(Calendar.DATE));
        String th = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        String tmin = String.valueOf(cal.get(Calendar.MINUTE));
        String ts = String.valueOf(cal.get(Calendar.SECOND));

        if (tm.length() < 2) {
            tm = "0" + tm;
        }
        if (td.length() < 2) {
            td = "0" + td;
        }
        if (th.length() < 2) {
            th = "0" + th;
        }
        if (tmin.length() < 2) {
            tmin = "0" + tmin;
        }
        if (ts.length() < 2) {
            ts = "0" + ts;
        }

        String time = ty + "-" + tm + "-" + td + " " + th + ":" + tmin + ":" + ts;
        return time;
    }

    public void setTitle(String text) {
        if (textView1 != null) {
            // Prefixing "" makes a null title display as "null" instead of throwing.
            textView1.setText("" + text);
        }
    }

    public void setOnback(String action) {
        // Stores the JS that onBackPressed runs in place of history navigation; a load error
        // clears it again.
        backaction = action;
    }

    /**
     * 处理扫码、拍照、选图、支付等页面返回的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are tested from top to bottom and the first match wins, mixing request codes
        // and result codes; a child returning result 2333 is handled by that branch whatever
        // request started it, before requestCode 333 is ever tested. Most branches pass their
        // value to CommonCallBack through loadJS and then clear it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3458) {
            // Sends {"text":...,"format":...,"cancelled":false} on success, or empty strings with
            // cancelled true on cancel; any other result code sends {}.
            JSONObject obj = new JSONObject();
            if (resultCode == RESULT_OK) {
                try {
                    obj.put(TEXT, data.getStringExtra("SCAN_RESULT"));
                    obj.put(FORMAT, data.getStringExtra("SCAN_RESULT_FORMAT"));
                    obj.put(CANCELLED, false);
                } catch (JSONException e) {

                }
            } else if (resultCode == RESULT_CANCELED) {
                try {
                    obj.put(TEXT, "");
                    obj.put(FORMAT, "");
                    obj.put(CANCELLED, true);
                } catch (JSONException e) {

                }

            }

            loadJS(CommonCallBack, obj.toString());
            CommonCallBack = null;
        } else if (requestCode == REQ_CAMERA) {
            // 拍照文件路径（文件路径）
            if (imagePaths != null) {
                // A capture file that does not exist becomes an empty path. The image work runs on
                // a new thread because Base64 conversion can be slow, and loadJS posts back to the
                // UI thread itself.
                File tempFile = new File(imagePaths);
                if (!tempFile.exists()) {
                    imagePaths = "";
                }
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (!isTakePhotoReturnBase64) {
                            BitmapUtils.checkImagePath(imagePaths);
                            // Without the Base64 flag the page gets the path in single quotes, so
                            // it arrives as a JS string literal.
                            loadJS(CommonCallBack, "'" + imagePaths + "'");
                            CommonCallBack = null;
                        } else {
                            //不压缩，按原图大小转为Base64
                            loadJS(CommonCallBack, "'" + BitmapUtils.bitmapToBase64NoCompress(BitmapUtils.checkImagePathForBase64(imagePaths)) + "'");
                            CommonCallBack = null;
                        }
                    }
                }).start();
            }
        } else if (resultCode == 2333) {
            // Passes the param extra up to this page's opener and closes.
            String menuCode = data.getStringExtra("param");
            Intent intent = new Intent();
            intent.putExtra("param", menuCode);
            setResult(2333, intent);
            finish();
        } else if (resultCode == 90) {
            // Sends code and result as two raw arguments, e.g. code 0 and result "x" load fn(0,x),
            // so result must already be valid JS text.
            int code = data.getIntExtra("code", 0);
            String result = data.getStringExtra("result");
            loadJS(CommonCallBack, code + "," + result.toString());
            CommonCallBack = null;
        } else if (requestCode == 333) {
            // Sends a JSON array of the selected file paths, or [] when the pick was cancelled.
            JSONArray array = new JSONArray();
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> uriList = (ArrayList<String>) data.getExtras().get("select_file_list");
                for (int i = 0; i < uriList.size(); i++) {
                    array.put(uriList.get(i));
                }
            }
            loadJS(CommonCallBack, array.toString());
            CommonCallBack = null;
        } else if (requestCode == 335) {
            // Builds one object per selected image with thumb, pic and original_pic, indexing the
            // three lists in step; thumb is left empty for every image when file_list is empty.
            final JSONArray array = new JSONArray();
            if (resultCode == RESULT_OK && data != null) {
                final ArrayList<String> file_list = (ArrayList<String>) data.getExtras().get("file_list");
                final ArrayList<String> select_file_list = (ArrayList<String>) data.getExtras().get("select_file_list");
                final ArrayList<String> original_file_list = (ArrayList<String>) data.getExtras().get("original_file_list");
                final int size = select_file_list.size();
                try {
                    boolean isBase64Result = data.getExtras().getBoolean("isBase64Result");
                    // Base64 conversion runs on a worker thread, and the method returns early so
                    // the shared send below does not also run; the finished array is sent on the
                    // UI thread.
                    if (isBase64Result) {
                        //将图片处理为Base64.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        if (file_list.size() == 0) {
                                            jsonObject.put("thumb", "");
                                        } else {
                                            jsonObject.put("thumb", BitmapUtils.bitmapToBase64(file_list.get(i)));
                                        }
                                        jsonObject.put("pic", BitmapUtils.bitmapToBase64(select_file_list.get(i)));
                                        jsonObject.put("original_pic", original_file_list.get(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    array.put(jsonObject);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String json = array.toString();
                                        loadJS(CommonCallBack, "'" + json + "'");
                                        CommonCallBack = null;
                                    }
                                });
                            }
                        }).start();
                        return;
                    }
                    for (int i = 0; i < size; i++) {
                        JSONObject jsonObject = new JSONObject();
                        if (file_list.size() == 0) {
                            jsonObject.put("thumb", "");
                        } else {
                            jsonObject.put("thumb", file_list.get(i));
                        }
                        jsonObject.put("pic", select_file_list.get(i));
                        jsonObject.put("original_pic", original_file_list.get(i));
                        array.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Sent quoted, e.g. '[{"thumb":"","pic":"...","original_pic":"..."}]', so the page
            // receives a string it must parse.
            String json = array.toString();
            loadJS(CommonCallBack, "'" + json + "'");
            CommonCallBack = null;
        }
        // 拍照
        else if (requestCode == 336 && resultCode == RESULT_OK && data != null) {
            // Reply from the crop screens started by showPickPhotoDialog or by the 337 branch;
            // CommonCallBack is not cleared here.
            String pic_list = (String) data.getExtras().get("thumb_file");
            String thumb_file = (String) data.getExtras().get("thumb_file");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pic", pic_list);
                jsonObject.put("thumb", thumb_file);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadJS(CommonCallBack, "'" + jsonObject.toString() + "'");
        }
        // 拍照
        else if (requestCode == 337) {
            // The camera wrote to imagePaths; when that file exists it goes to CropImageActivity,
            // whose answer comes back under 336. If no file was produced, the page receives
            // nothing.
            File tempFile = new File(imagePaths);
            if (tempFile.exists()) {
                Intent intent = new Intent(this, CropImageActivity.class);
                intent.putExtra("filepath", imagePaths);
                startActivityForResult(intent, 336);
            }
        } // 回调页面返回的js
        else if (resultCode == 401) {
            // The child returned both the JS function and its argument, and they are run
            // unchanged.
            loadJS(data.getStringExtra("js"), data.getStringExtra("data"));
        } // 调用支付成功后回调返回的js
        else if (resultCode == REQ_PAY) {
            // Reply from a payment page's backFromPayPage: dataType "3" (expired) sends the page
            // back, and any other value, such as "0" for save and exit, goes to page.endBanlance.
            String dType = data.getStringExtra("dataType");
            if (!TextUtils.isEmpty(dType) && dType.equals("3")) {
                loadJS("page.doGoBack", "");
            } else {
                loadJS("page.endBanlance", data.getStringExtra("dataType"));
            }
        } // 调用支付返回后回调返回的js
        else if (resultCode == REQ_PAY_RESULT) {
            // The payment page already closed itself after its requestnative: URL; its reply is
            // handed to the callback it carried.
            loadJS(data.getStringExtra("js"), data.getStringExtra("data"));
        } // 向上传递结果并关闭页面
        else if (resultCode == 899) {
            // Passes the 899 login-redirect result on up the chain of pages.
            setResult(899);
            finish();

        } // 在手机通讯录中选择联系人
        else if (requestCode == 765) {
            // Sends the picked contact's phone number in quotes; any failure, such as a null data
            // intent after a cancel, is swallowed and CommonCallBack is kept.
            try {
                Uri contactData = data.getData();
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                cursor.moveToFirst();
                String num = getContactPhone(cursor);
                Log.d("num====", num);
                loadJS(CommonCallBack, "'" + num + "'");
                CommonCallBack = null;
            } catch (Exception e) {

            }
        } // 返回首页
        else if (resultCode == 88) {
            // Passes the 88 return-home result on up the chain of pages.
            setResult(88);
            finish();
        } else if (resultCode == 900003) {
            // Runs the login callback with this page's param, then clears it.
            loadJS(loginCallback, param);
            loginCallback = null;
        } else {

            // Fallback for a child that returns dojs and param: when goback is set and there is
            // history, the WebView first steps back, then the JS is run.
            if (data != null) {
                boolean goback = data.getBooleanExtra("goback", false);
                String dojs = data.getStringExtra("dojs");
                if (!TextUtils.isEmpty(dojs)) {
                    String param = data.getStringExtra("param");
                    if (webView.canGoBack() && goback) {
                        webView.goBack();
                        loadJS(dojs, param);
                    } else {
                        loadJS(dojs, param);
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } else {

                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Calls a JS function in the page by loading "javascript:" + js + "(" + param + ")", e.g.
     * loadJS("page.endBanlance", "0") loads "javascript:page.endBanlance(0)". param is inserted as
     * is, which is why callers wrap string results in single quotes. The work is posted to the UI
     * thread, so timers and worker threads may call this, and it is skipped once the WebView is
     * gone.
     */
    public void loadJS(final String js, final String param) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (webView != null && !isWebViewDestory) {
                    Log.e("Tellenia", "javascript:" + js + "(" + param + ")");
                    WebView webView = (WebView) WebActivity.this.webView;
                    String s = "javascript:" + js + "(" + param + ")";
                    if (!(webView instanceof WebView)) {
                        webView.loadUrl(s);
                    } else {
                        WebviewInstrumentation.loadUrl((WebView) webView, s);
                    }

                }

            }
        });
    }

    /**
     * 从支付页面返回
     */
    public void backFromPayPage() {
        // Closes the payment page and gives the opener PayCallBack plus the dataTyp chosen in the
        // dialogs, for its REQ_PAY branch.
        Intent data = new Intent();
        data.putExtra("js", PayCallBack);
        data.putExtra("dataType", dataTyp);
        setResult(REQ_PAY, data);
        finish();
    }

    /**
     * Order of precedence: a payment page asks about saving a draft, returnView 1 finishes, a set
     * backaction is handed to the page, and otherwise WebView history is used, finishing when none
     * is left.
     */
    public void onBackPressed() {
        if (PayCallBack != null) {
            showDialog("温馨提示", "本次支付尚未完成，是否保存草稿单后退出支付？", "['保存并退出', '继续支付']", "page.endBanlance");
        } else if (returnView == 1) {
            finish();
        } else if (backaction != null && !backaction.equals("")) {
            loadJS(backaction, "");
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Maps the size index to a WebView text size: 0 SMALLER, 1 NORMAL, 2 LARGER, 3 LARGEST; any
     * other number keeps NORMAL.
     */
    public void updateFontzise(int size) {
        WebSettings.TextSize data = WebSettings.TextSize.NORMAL;
        switch (size) {
            case 0:
                data = WebSettings.TextSize.SMALLER;
                break;
            case 1:
                data = WebSettings.TextSize.NORMAL;
                break;
            case 2:
                data = WebSettings.TextSize.LARGER;
                break;
            case 3:
                data = WebSettings.TextSize.LARGEST;
                break;
        }
        webView.getSettings().setTextSize(data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu item id 0 opens the log popup built in showLog.
        if (item.getItemId() == 0) {
            showLogPopuptWindow();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks the private fields mWebViewCore, mBrowserFrame and the static sConfigCallback by
     * reflection, then sets that callback's mWindowManager to the application window manager, or
     * to null when isNull is true. A missing field or an access error is swallowed, so on WebView
     * builds without these fields the call has no effect.
     */
    public void setConfigCallback(boolean isNull) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);

            if (configCallback != null) {
                field = field.getType().getDeclaredField("mWindowManager");
                field.setAccessible(true);
                WindowManager windowManager = null;
                if (!isNull) {
                    windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                }
                field.set(configCallback, windowManager);
            }
        } catch (Exception e) {

        }

    }

    /*************************************
     * 即横屏
     ************************************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.getResources().getConfiguration().orientation == 2) {

        } else if (this.getResources().getConfiguration().orientation == 1) {

        }
    }

    // 弱引用持有Activity，处理倒计时和日志刷新消息
    private static class MyHandler extends Handler {
        private final WeakReference<WebActivity> mActivity;

        public MyHandler(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            if (mActivity.get() != null) {
                WebActivity webActivity = mActivity.get();
                switch (msg.what) {
                    case 1001:
                        webActivity.tv_datetime.setText((String) msg.obj);
                        break;
                    case 1002:
                        if (webActivity.pop != null && webActivity.pop.isShowing()) {
                            webActivity.logAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }

        }
    }

    /**
     * 用作定时器
     */
    int mm;
    private Timer payTimer;
    private TimerTask payTimerTask;
    /**
     * Values set in this file: "0" save and exit, "2" the other dialog button, "-1" dialog
     * cancelled, "3" countdown expired.
     */
    private String dataTyp = "";// 本次支付完成标志
    private MyHandler mHandler;

    /**
     * 检查SD卡是否可用
     */
    public final boolean checkSDcard() {
        // Only MEDIA_MOUNTED counts as available; any other storage state shows the toast and
        // returns false.
        final boolean hasSDcard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!hasSDcard) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return hasSDcard;

    }

    String compressPath = "";

    Uri cameraUri;

    /**
     * 从照相机或相册选择照片
     */
    protected final void selectImage() {
        // Offers camera or gallery. compressPath is computed only after the chosen action has
        // started, so chosePic in the same click still sees the path left by an earlier selection.
        if (checkSDcard()) {
            String[] selectPicTypeStr = {"拍照", "相册"};
            new AlertDialog.Builder(this).setItems(selectPicTypeStr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which对应selectPicTypeStr中选中项的下标
                    switch (which) {
                        case 0:
                            openCarcme(false);
                            break;
                        case 1:
                            chosePic();
                            break;
                        default:
                            break;
                    }
                    compressPath = FileUtil.getSystemCachePath() + "/image";
                    new File(compressPath).mkdirs();
                    compressPath = compressPath + File.separator + "compress.jpg";
                }
            }).show();
        }
    }

    private boolean isTakePhotoReturnBase64 = false;

    public void openCarcme(boolean isBase64) {
        // Records whether the REQ_CAMERA reply should be Base64 instead of a path, then starts the
        // capture.
        this.isTakePhotoReturnBase64 = isBase64;
        openCarcme(REQ_CAMERA);
    }

    /**
     * Names the capture file after the current millisecond time in a temp folder on external
     * storage, creates the folder if needed or deletes an existing file of that name, and passes
     * its Uri as EXTRA_OUTPUT so the camera writes the full image there. onActivityResult reads
     * imagePaths under the given code.
     */
    public void openCarcme(int code) {
        // 调用相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 设置文件保存路径
        imagePaths = Environment.getExternalStorageDirectory().getPath() + "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";

        File vFile = new File(imagePaths);
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }

        cameraUri = Uri.fromFile(vFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, code);
    }

    public String imagePaths;

    private void chosePic() {
        // Deletes the previous compressed file, then opens the system chooser for any image type
        // under REQ_CHOOSE.
        PicFileUtils.delFile(compressPath);
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
        String IMAGE_UNSPECIFIED = "image/*";
        innerIntent.setType(IMAGE_UNSPECIFIED); // 查看类型
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    /**
     * Reads HAS_PHONE_NUMBER from the picked contact row; when it is positive, all phone rows for
     * that contact id are queried and the last number read is kept. A contact without a phone
     * yields "".
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = application.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phone.moveToFirst()) {
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String phoneNumber = phone.getString(index);
                    result = phoneNumber;
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return result;
    }

    private CommonDialog mReloginDialog = null;

    /**
     * 显示重新登录并退出帐户对话框
     */
    public void showAuthenticationDialog() {
        try {
            if (mReloginDialog == null || !mReloginDialog.isShowing()) {
                IAlertDialogListener alertDialogListener = new IAlertDialogListener() {

                    @Override
                    public void okButtonClick(Dialog dialog) {
                        mReloginDialog.dismiss();
                        if (application != null) {
                            application.islogined = false;
                            application.initMenu_Must = true;
                            application.cookie = null;
                            application.GBSSPwderrortimes = 0;
                            application.hasPassGBSSpwd = false;
                        }
                        mActivity.setResult(88);
                        mActivity.finish();
                    }

                    @Override
                    public void cancelButtonClick(Dialog dialog) {
                    }
                };
                mReloginDialog = new CommonDialog(mActivity, R.style.dialog, alertDialogListener);
                mReloginDialog.setAlertMsg(R.string.session_timeout_tip);
                mReloginDialog.setAlertBtnCount(false);
                mReloginDialog.setCanceledOnTouchOutside(false);
                mReloginDialog.setCancelable(false);
                mReloginDialog.setSingleBtnText(mActivity.getString(R.string.dialog_ok));
                mReloginDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses btnTitles as a JSON array; org.json accepts the single quotes in "['保存并退出', '继续支付']",
     * and unparsable text falls back to a single "确定" button. okButtonClick records "0" and leaves
     * the payment page, otherButtonClick records "2" and stays, and a cancel records "-1".
     */
    public void showDialog(final String title, final String msg, final String btnTitles, final String callbackid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONArray jObject;
                try {
                    jObject = new JSONArray(btnTitles);
                } catch (Exception e1) {
                    try {
                        jObject = new JSONArray("['确定']");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                try {

                    final CommonViewDialog mYdialog = new CommonViewDialog(WebActivity.this);
                    TextView textView = new TextView(WebActivity.this);
                    textView.setTextColor(Color.BLACK);
                    textView.setText(msg);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    mYdialog.setMainView(textView);
                    String[] a = new String[jObject.length()];
                    for (int i = 0; i < jObject.length(); i++) {
                        a[i] = jObject.getString(i);
                    }
                    mYdialog.setBtns(new DialogListener() {

                        @Override
                        public void otherButtonClick(Dialog arg0) {
                            arg0.dismiss();
                            dataTyp = "2";
                        }

                        @Override
                        public void okButtonClick(Dialog arg0) {
                            arg0.dismiss();
                            dataTyp = "0";
                            backFromPayPage();
                        }

                        @Override
                        public void cancelButtonClick(Dialog arg0) {
                            arg0.dismiss();
                        }
                    }, a);
                    mYdialog.setCancelable(true);
                    mYdialog.setCanceledOnTouchOutside(false);
                    mYdialog.cancleCallBack = new RequestCallback() {

                        @Override
                        public void done(int arg0, Object arg1) {
                            dataTyp = "-1";
                        }
                    };
                    mYdialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Timeout dialog: every button sets dataTyp "3" and leaves through backFromPayPage, and the
     * final setCancelable(false) means the back key cannot dismiss it.
     */
    public void showDialog2(final String title, final String msg, final String btnTitles) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONArray jObject;
                try {
                    jObject = new JSONArray(btnTitles);
                } catch (Exception e1) {
                    try {
                        jObject = new JSONArray("['确定']");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                try {

                    final CommonViewDialog mYdialog = new CommonViewDialog(WebActivity.this);
                    TextView textView = new TextView(WebActivity.this);
                    textView.setTextColor(Color.BLACK);
                    textView.setText(msg);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    mYdialog.setMainView(textView);
                    String[] a = new String[jObject.length()];
                    for (int i = 0; i < jObject.length(); i++) {
                        a[i] = jObject.getString(i);
                    }
                    mYdialog.setBtns(new DialogListener() {

                        @Override
                        public void otherButtonClick(Dialog arg0) {
                            arg0.dismiss();
                            dataTyp = "3";
                            backFromPayPage();
                        }

                        @Override
                        public void okButtonClick(Dialog arg0) {
                            arg0.dismiss();
                            dataTyp = "3";
                            backFromPayPage();
                        }

                        @Override
                        public void cancelButtonClick(Dialog arg0) {
                            arg0.dismiss();
                            dataTyp = "3";
                            backFromPayPage();
                        }
                    }, a);
                    mYdialog.setCancelable(true);
                    mYdialog.setCanceledOnTouchOutside(false);
                    mYdialog.setCancelable(false);
                    mYdialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    LocationClient mLocationClient = null;// baidu

    /**
     * Starts a new location client for a single fix. The listener sends latitude and longitude as
     * two numeric arguments, e.g. fn(31.2,121.4), or 0.0,0.0 when no location is given, then stops
     * the client. Coordinates use the gcj02 system, and Integer.MAX_VALUE sets the longest
     * possible scan interval.
     */
    public void getLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                double x = 0.0;
                double y = 0.0;
                if (bdLocation != null) {
                    x = bdLocation.getLatitude();
                    y = bdLocation.getLongitude();
                }
                loadJS(CommonCallBack, x + "," + y);
                mLocationClient.stop();
            }

        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setScanSpan(Integer.MAX_VALUE);
        option.setIsNeedAddress(true); // 需要地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    private PickPhotoDialog dialog = null;

    /**
     * The first handler takes a photo under 337, which is then cropped and answered under 336. The
     * second opens CropImgsActivity, told whether to show the album, which answers under 336
     * directly. Both store callbackid as CommonCallBack just before starting the next screen.
     */
    public void showPickPhotoDialog(final boolean showAlbum, final String callbackid) {
        dialog = new PickPhotoDialog(this, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                CommonCallBack = callbackid;
                openCarcme(337);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

                Intent intent = new Intent(WebActivity.this, CropImgsActivity.class);
                intent.putExtra("album", showAlbum);
                CommonCallBack = callbackid;
                startActivityForResult(intent, 336);

            }
        });
        dialog.show();
    }

    /**
     * Turns close_textView1 into a page button with this label and JS; it is posted to the UI
     * thread so callers on other threads may use it.
     */
    public void addRightButton(final String text, final String js) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                rightClickJs = js;
                close_textView1.setText(text);
                close_textView1.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * url is a JSON array of URL fragments, and every registered page is popped off activitiesMap.
     * An empty or unparsable list finishes them all. Otherwise a page survives only if its URL
     * contains every fragment: with ["order","pay"], a page keyed ".../order/list" is finished
     * because it lacks "pay".
     */
    public void closePage(final String url) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                List<String> list = new ArrayList<String>();
                try {
                    JSONArray array = new JSONArray(url);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            list.add(array.getString(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, Activity> map;
                List<Map<String, Activity>> maps = new ArrayList<Map<String, Activity>>();
                while (!application.activitiesMap.isEmpty()) {
                    map = application.activitiesMap.pop();
                    for (String baseUrl : map.keySet()) {

                        Activity ac = map.get(baseUrl);
                        if (list.isEmpty()) {
                            ac.finish();
                            map.remove(baseUrl);

                        } else {
                            for (String s : list) {
                                if (ac != null && !baseUrl.contains(s)) {
                                    ac.finish();
                                    map.remove(baseUrl);
                                    ac = null;
                                }
                            }
                            maps.add(map);
                        }

                    }
                }
                // maps holds the popped maps from top to bottom; pushing them back from the last
                // one to the first restores their original stack order.
                if (!maps.isEmpty()) {
                    for (int i = maps.size() - 1; i >= 0; i--) {
                        application.activitiesMap.push(maps.get(i));
                    }
                }

            }
        });

    }
}
