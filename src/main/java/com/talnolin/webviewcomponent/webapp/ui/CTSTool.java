/*
 * Gives the page in the hosted WebView access to native features: dialogs, photo viewing and
 * picking, tab navigation, font size, a date picker, screen orientation, a per-activity string
 * cache and a business-password check. Work that touches views is posted with
 * activity.runOnUiThread. Results go back to the page through loadJS with the callback id the page
 * passed in. Some results arrive later, through the host activity: chooseMorePhoto parks its
 * callback id in webactivity.CommonCallBack before starting an activity for result, so the host
 * must read that field when the result comes back. The password check runs confirmBusinessPwd,
 * then runThread on a worker thread, then returns to the UI thread to update an error counter kept
 * on application.
 */
package com.talnolin.webviewcomponent.webapp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selnotro.chameleon.phone.modules.RequestCallback;
import com.tellenia.R;
import com.tellenia.common.component.wheelview.WheelMain;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.ComfirmPswRequestParam;
import com.tellenia.common.entity.CommonParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.CommonViewDialog;
import com.tellenia.common.utils.DialogListener;
import com.tellenia.common.utils.ECBUtil;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.exit.ExitApp;
import com.tellenia.modules.main.ui.MainTabActivity;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.zoomphoto.ImgsActivity;
import com.tellenia.modules.zoomphoto.ZoomPhotoActivity;
import com.tellenia.network.HttpClientComponent;
import com.iss.ua.common.utils.parser.JsonParser;

import java.io.File;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Activity和webView交互类
 */
public class CTSTool extends BaseWebObject {

    /**
     * Hands the WebView to BaseWebObject; activity, webactivity, application and helpers such as
     * loadJS, showToast and checkNetState used below are all inherited.
     */
    public CTSTool(WebView webView) {
        super(webView);
    }

    /**
     * Serializes the common request parameters, built with the current login flag, into a JSON
     * string for the page.
     */
    public String getCommonParam() {
        CommonParam[] commonParams = UECCommonUtil.buildCommonParamForWeb(activity, application.islogined);
        String strParam = JsonParser.object2Json(commonParams);
        return strParam;
    }

    /**
     * Posted to the UI thread because it changes a view; nothing happens if the host activity is
     * not a WebActivity.
     */
    public void setTitle(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof WebActivity) {
                    WebActivity act = (WebActivity) activity;
                    act.setTitle(text);
                }
            }
        });

    }

    /**
     * Stores the page's back-action text on the WebActivity on the UI thread; hosts of any other
     * type ignore it.
     */
    public void setBackAction(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof WebActivity) {
                    WebActivity act = (WebActivity) activity;
                    act.setOnback(text);
                }
            }
        });
    }

    /**
     * Shows a message dialog whose button titles come from a JSON array string, and reports the
     * outcome to callbackid: okButtonClick sends "0", cancelButtonClick "1", otherButtonClick "2"
     * and the cancel callback "-1". CommonViewDialog decides which title goes with which listener
     * method.
     */
    @Override
    public void showDialog(final String title, final String msg, final String btnTitles, final String callbackid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONArray jObject;
                // If btnTitles cannot be parsed, a one-title fallback array is used instead. A
                // valid but empty array such as "[]" is passed on with zero titles.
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
                    final CommonViewDialog mYdialog = new CommonViewDialog(activity);
                    TextView textView = new TextView(activity);
                    textView.setTextColor(Color.BLACK);
                    textView.setText(msg);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                    mYdialog.setMainView(textView);
                    // Copies the titles in order. Any exception from here to show() is only
                    // printed, and then no dialog appears and the page gets no callback.
                    final String[] btnArray = new String[jObject.length()];
                    for (int i = 0; i < jObject.length(); i++) {
                        btnArray[i] = jObject.getString(i);
                    }
                    mYdialog.setBtns(new DialogListener() {
                        @Override
                        public void otherButtonClick(Dialog dialog) {
                            dialog.dismiss();
                            loadJS(callbackid, "2");
                        }

                        @Override
                        public void okButtonClick(Dialog dialog) {
                            dialog.dismiss();
                            loadJS(callbackid, "0");
                        }

                        @Override
                        public void cancelButtonClick(Dialog dialog) {
                            dialog.dismiss();
                            loadJS(callbackid, "1");
                        }
                    }, btnArray);
                    // The back key may cancel the dialog, which leads to the "-1" report through
                    // cancleCallBack; a tap outside the dialog does not cancel it.
                    mYdialog.setCancelable(true);
                    mYdialog.setCanceledOnTouchOutside(false);
                    mYdialog.cancleCallBack = new RequestCallback() {

                        @Override
                        public void done(int code, Object res) {
                            loadJS(callbackid, "-1");
                        }
                    };
                    mYdialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the imgs string unchanged to ZoomPhotoActivity, so its format is whatever that
     * activity parses.
     */
    public void lookPhoto(String imgs) {
        Intent intent = new Intent(activity, ZoomPhotoActivity.class);
        intent.putExtra("imgs", imgs);
        activity.startActivity(intent);
    }

    /**
     * Returns service base addresses as a JSON string. The gbss entry is the root domain with a
     * path suffix appended. A JSONException from put is only printed, so the string could be
     * partial.
     */
    public String getHost() {
        JSONObject json = new JSONObject();
        try {
            json.put("uim", "https://uim.example");
            json.put("emcs", AppConstants.URL_DOMAIN_EMCS);
            json.put("gbss", AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile");
            json.put("root", AppConstants.URL_DOMAIN_GBSS);
            json.put("cdn", AppConstants.URL_DOMAIN_CDN);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The callback id is parked in webactivity.CommonCallBack so the result for request code 333
     * can be sent back to the page. A second call before that result arrives overwrites it.
     */
    public void chooseMorePhoto(String sParam, String callbackid) {
        Intent intent = new Intent(activity, ImgsActivity.class);
        webactivity.CommonCallBack = callbackid;
        activity.startActivityForResult(intent, 333);
    }

    public void showDialogInfo(String sParam, String callbackid) {
        showDialog("showDialogInfo", "showDialogInfo", "OK", "restule");
    }

    /**
     * Opens the main tab screen on the tab tagged tab_tag_delivery; addStore below does the same
     * for tab_tag_specialtystore.
     */
    public void selectStore(String sCallback) {
        MainTabActivity.gotoMainTab(activity, "tab_tag_delivery");
    }

    public void addStore(String sCallback) {
        MainTabActivity.gotoMainTab(activity, "tab_tag_specialtystore");
    }


    /**
     * 商务密码确认弹框
     *
     * @param callbackid
     */
    public void confirmBusinessPwd(final String callbackid) {
        // Builds and shows the password dialog on the UI thread. It is kept in exitReminder
        // because the asynchronous result handler needs it to show error tips or close it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    exitReminder = new CommonDialog(activity, R.style.dialog, new IAlertDialogListener() {
                        @Override
                        public void okButtonClick(final Dialog dialog) {
                            // The network is checked first. A state of 0 counts as offline, and
                            // the dialog stays open so the user can retry.
                            int netState = checkNetState();
                            if (netState == 0) {
                                showToast("网络连接异常，请稍后再试！");
                            } else {
                                if (TextUtils.isEmpty(exitReminder.edittext.getText())) {
                                    showToast("请输入密码");
                                } else {
                                    // The typed password is encoded with ECBUtil before it leaves
                                    // the UI. The loading indicator stays up until the server
                                    // result comes back.
                                    final String ecbpwd = ECBUtil.enCodeECBByKey(exitReminder.edittext.getText().toString());
                                    showLoading(false);
                                    runThread(ecbpwd, new RequestCallback() {
                                        @Override
                                        public void done(final int code, Object res) {
                                            // runThread calls back on its worker thread, so the
                                            // dialog and counter updates are posted back to the UI
                                            // thread.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dismissLoading();
                                                    // Code 1 means the password was verified: the page
                                                    // gets "true" and the counter resets. Any other code
                                                    // counts as a failure. For example, after the third
                                                    // failure the counter is 3 and the tip shows 5 - 3 =
                                                    // 2 tries left. At 5 the dialog closes and the
                                                    // authentication dialog replaces it. The counter
                                                    // lives on application, so it carries over between
                                                    // dialogs.
                                                    if (code == 1) {
                                                        dialog.dismiss();
                                                        loadJS(callbackid, "true");
                                                        application.GBSSPwderrortimes = 0;
                                                    } else {
                                                        application.GBSSPwderrortimes++;
                                                        if (application.GBSSPwderrortimes < 5) {
                                                            int i = 5 - application.GBSSPwderrortimes;
                                                            exitReminder.setErrorTips("密码错误，您还可以输入" + i + "次。输错5次后，需要重新登录！");
                                                        } else {
                                                            exitReminder.dismiss();
                                                            showAuthenticationDialog();
                                                        }

                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }

                        // Cancel reports "false" to the page.
                        @Override
                        public void cancelButtonClick(Dialog dialog) {
                            dialog.cancel();
                            loadJS(callbackid, "false");
                        }
                    });

                    exitReminder.setTitle("请输入e帆网密码");//可以不设置
                    exitReminder.ispassword(true);

                    try {
                        // The titles come from a fixed two-entry array, so the two-button branch
                        // runs; the length checks matter only if this literal changes.
                        String btnTitles = "['确认','取消']";
                        JSONArray jObject = new JSONArray(btnTitles);
                        if (jObject.length() <= 0) {
                            showToast("参数存在错误");
                            return;
                        }
                        final String[] btnstxt = new String[jObject.length()];
                        for (int i = 0; i < jObject.length(); i++) {
                            btnstxt[i] = jObject.getString(i);
                        }
                        if (jObject.length() > 1) {
                            exitReminder.setAlertBtnCount(true);
                            exitReminder.setOkBtnText(btnstxt[0]);
                            exitReminder.setCancelBtnText(btnstxt[1]);
                        } else {
                            exitReminder.setAlertBtnCount(false);
                            exitReminder.setSingleBtnText(btnstxt[0]);
                        }
                    } catch (JSONException e) {
                        showToast("参数存在错误");
                        e.printStackTrace();
                    }

                    // With cancel and outside touch disabled, the dialog ends only through its
                    // buttons or through the fifth failure. The fifth failure closes it without
                    // any loadJS call.
                    exitReminder.setAlertMsg("");
                    exitReminder.setCancelable(false);
                    exitReminder.setCanceledOnTouchOutside(false);
                    exitReminder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Verifies the encoded password with the server on a new thread and reports through
     * requestCallback on that same thread. It sends 1 when the response's success flag is true, -2
     * when it is false, and -1 when the response is not the expected JSON or the call failed.
     */
    public void runThread(final String pwd, final RequestCallback requestCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClientComponent clientComponent2 = HttpClientComponent.getInstance(activity);
                String baseUrl = AppConstants.URL_verifyGbssPwd;
                ComfirmPswRequestParam netEntity = new ComfirmPswRequestParam();
                netEntity.commonParam = UECCommonUtil.buildCommonParam(activity);
                netEntity.pwd = pwd;
                String versionRequest = JsonParser.object2Json(netEntity);
                InvokeResult Result = new InvokeResult();
                Result = clientComponent2.invokeNetMethod(baseUrl, versionRequest);
                if (Result.status.intValue() == 0) {
                    try {
                        JSONObject versionResponse = new JSONObject(Result.returnObject.toString());
                        boolean result = versionResponse.getBoolean("success");
                        if (result) {
                            requestCallback.done(1, Result.returnObject.toString());
                        } else {
                            requestCallback.done(-2, Result.returnObject.toString());
                        }
                    } catch (JSONException e) {
                        requestCallback.done(-1, Result.returnObject.toString());
                    }
                } else {
                    // A failed call with realcode 302 sets the counter straight to 5. The
                    // increment on the UI thread then takes it to 6, which forces the
                    // authentication dialog.
                    if (Result.realcode == 302) {
                        application.GBSSPwderrortimes = 5;
                    }
                    requestCallback.done(-1, Result.returnObject.toString());
                }
            }
        }).start();
    }

    /**
     * Holds the current password dialog. confirmBusinessPwd and its asynchronous callbacks share
     * it, and each call replaces it.
     */
    CommonDialog exitReminder;
    /**
     * Starts CheckUpdateThread only when the network state is not 0. The overload below also
     * passes the page's callback name to execute.
     */
    public void checkVersion() {
        if (checkNetState() == 0) {
            showToast("网络连接异常，请稍后再试！");
        } else {
            new CheckUpdateThread().execute();
        }
    }
    public void checkVersion(String callback) {
        if (checkNetState() == 0) {
            showToast("网络连接异常，请稍后再试！");
        } else {
            new CheckUpdateThread().execute(callback);
        }
    }

    /**
     * Logs out, returns result code 88 to the calling activity and closes. finish() only schedules
     * the close, so the initMenu_Must assignment after it still runs.
     */
    public void logout() {
        ExitApp exitApp = new ExitApp(activity);
        exitApp.logout();
        activity.setResult(88);
        activity.finish();
        application.initMenu_Must = true;

    }

    /**
     * Last font-size index read from preferences, kept as text.
     */
    String textsizes;

    public String trunlightfont() {
        textsizes = TelleniaPreferenceManager.instance().getWebFontSize(activity);
        return textsizes;
    }

    /**
     * 设置字体大小
     */
    public void changeFontSize() {
        changeFontSize(null);
    }
    /**
     * Shows a radio group in which each child's position is the font-size index. The saved index
     * is pre-checked, or 1 when nothing is saved; for a saved "2" the third button is checked.
     * Tapping a button saves its index, applies it through updateFontzise and passes it to
     * callback when one is given.
     */
    public void changeFontSize(final RequestCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = getView(R.layout.layout_fontsize_light);
                textsizes = TelleniaPreferenceManager.instance().getWebFontSize(activity);
                int textsize;
                if (textsizes != null && !textsizes.equals("")) {
                    textsize = Integer.valueOf(textsizes);
                } else {
                    textsize = 1;
                }
                RadioGroup radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
                for (int i = 0; i < radiogroup.getChildCount(); i++) {
                    final RadioButton rb = (RadioButton) radiogroup.getChildAt(i);
                    // Each button's id is replaced with its position. This lets
                    // radiogroup.check(i) find it and makes getId() in the click handler return
                    // the size index.
                    rb.setId(i);
                    if (i == textsize) {
                        radiogroup.check(i);
                    }
                    rb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TelleniaPreferenceManager.instance().saveWebFontSize(activity, rb.getId() + "");
                            updateFontzise(rb.getId());
                            if(callback != null) {
                                callback.done(rb.getId(), null);
                            }
                        }
                    });
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                AlertDialog alert = builder.create();
                alert.setCanceledOnTouchOutside(true);
                alert.setView(view, 0, 0, 0, 0);
                if(alert != null && !alert.isShowing()) {
                    alert.show();
                }
            }
        });
    }

    /**
     * Places the call directly with ACTION_CALL. A failure to start it, such as a
     * SecurityException, is only printed.
     */
    public void makePhoneCall(String tel) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示时间选择器
     *
     * @param callback
     * @param iDateType
     * @param sSelected
     */
    public void showDatePicker(final String callback, final Integer iDateType, final String sSelected) {
        // Only iDateType 1 is handled. sSelected seeds the wheel picker. The set button returns
        // the chosen time to callback wrapped in single quotes so it arrives as a JS string
        // literal. The other buttons close the dialog without notifying the page.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (iDateType == 1) {
                    try {
                        final CommonViewDialog mYdialog = new CommonViewDialog(activity);
                        final View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_time, null);
                        final View timepickerview = view.findViewById(R.id.timePicker1);
                        final WheelMain wheelMain = new WheelMain(timepickerview);
                        wheelMain.initDateTimePicker(sSelected);
                        mYdialog.setMainView(view);
                        String[] btns = {"设置", "取消"};
                        mYdialog.setBtns(new DialogListener() {
                            @Override
                            public void otherButtonClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void okButtonClick(Dialog dialog) {
                                dialog.dismiss();
                                loadJS(callback, "'" + wheelMain.getTime() + "'");
                            }

                            @Override
                            public void cancelButtonClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, btns);
                        mYdialog.setCancelable(true);
                        mYdialog.setCanceledOnTouchOutside(false);
                        mYdialog.show();
                    } catch (Exception e) {
                    }
                } else {
                    showToast("暂不支持iDateType=1以外的类型。");
                }
            }
        });
    }

    private String getStringDate(Long date, String type) {
        String dateString = "";
        if (!TextUtils.isEmpty(type)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat(type);
                dateString = formatter.format(date);
            } catch (Exception e) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dateString = formatter.format(date);
            }
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateString = formatter.format(date);
        }

        return dateString;
    }

    /**
     * 信息编码
     *
     * @param data 需要编码的字符串
     * @return 编码后的字符串
     */
    public String ecbEncrypt(String data) {
        // Exposes the same ECBUtil encoding that the business-password check applies before
        // sending.
        return ECBUtil.enCodeECBByKey(data);
    }

    /**
     * @description 发送客户信息
     * @param callback
     */
    public void sendCustomerInfo(String callback) {
        // Runs application.queryContants on a new thread so the calling thread is not blocked.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                application.queryContants();
            }
        });
        thread.start();
    }

    /**
     * @description 保存临时变量值
     * @param key
     * @param data
     */
    public boolean saveTempCache(String key, String data) {
        // Writes into webactivity.caches, which lasts as long as that activity. An existing key is
        // overwritten, and the method always returns true.
        webactivity.caches.put(key, data);
        return true;
    }

    /**
     * @description 读取临时变量值
     * @param key
     * @return string
     */
    public String readTempCache(String key) {
        // A missing key reads as an empty string, so the page cannot tell an unset key from a
        // stored empty value.
        String value = webactivity.caches.get(key);
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * @description 清除临时变量
     */
    public void cleanTempCache() {
        webactivity.caches.clear();
    }

    /**
     * @description 旋转屏幕
     * @param rotation 0表示竖屏，1表示横屏，2表示随传感器旋转，其他值为竖屏
     */
    public void rotateScreen(Integer rotation) {
        if(rotation == 0){//竖屏
            webactivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(rotation == 1){//横屏
            webactivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if(rotation == 2){//4个方向
            webactivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }else{
            webactivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//默认竖屏
        }
    }

    /**
     * @description 显示模块的指引页图片，每个图片只显示一次
     * @param sImgName 图片的名字
     * @param sModuleIdentifier 配置的model的名字
     */
    public void addTipsToController(String sImgName, String sModuleIdentifier) {
        // A preference keyed by image name plus module name marks the tip as already shown. For
        // example, "a" and "m" use key "am" and the file www/m/a.png under the cache path. The
        // mark is saved only when the file exists, so a missing image is tried again on the next
        // call.
        if (TextUtils.isEmpty(TelleniaPreferenceManager.instance().getPreferen(activity, sImgName + sModuleIdentifier))) {
            webactivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String path = FileUtil.getFileCachePath() + "/www/" + sModuleIdentifier + "/" + sImgName + ".png";
                    File f = new File(path);
                    if (f.exists()) {
                        webactivity.showTips_View(path);
                        TelleniaPreferenceManager.instance().savePreferen(activity, sImgName + sModuleIdentifier, "1");
                    } else {
                        showToast("指引页不存在：" + path);
                    }
                }
            });
        }
    }

    /**
     * Looks up a named color in the current skin configuration.
     */
    public String themeColor(String sColorName) {
        return SkinColorConfigure.getInstance(activity).getColor(sColorName);
    }
}
