/*
 * Runs a screen that resets an account's e-password from a card number, an ID-card number, a
 * verification code and a new password typed twice. When hidecardId is set and the user is logged
 * in, the saved account is used instead of the card number field. The send-code button runs
 * SendIdentifyingCode; on success it fills in the code field and starts a 60-second countdown on
 * the button. The OK button runs checkEdit, and only if that passes does GetEPswThread send the
 * reset with the values checkEdit stored in fields. GetTipsTask runs once from onCreate to show
 * the password tips, and failures reach the user as toasts, through mHandler, or as a
 * CommonDialog.
 */
package com.tellenia.modules.account.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.DialogListener;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.AuthenticationDialog;
import com.tellenia.modules.account.biz.AccountNetBiz;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;
import com.tellenia.webviewcomponent.webapp.ui.WebActivity;
import com.iss.ua.common.utils.log.LogUtil;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Result code 88 links this screen to its callers and children: it is set when the reset succeeds,
 * and receiving it from a child closes this screen too.
 */
public class GetEPswActivity extends ISSBaseActivity {
    /**
     * Filled by checkEdit on the UI thread and read later by GetEPswThread in the background, so
     * checkEdit must run before each reset. mIdCard is always stored uppercased.
     */
    private String mIdentifyEditText, mPassword, remPassword, mIdCard;
    /**
     * Taken from preferences when hidecardId is set and the user is logged in, otherwise from the
     * get_account_num field. The same rule is applied in both the send-code handler and checkEdit.
     */
    private String mAccount;
    private LinearLayout container;
    private EditText mIdentifyEdit, mPasswordEdit, mIDCardEdit, get_account_num;
    private EditText mPasswordEdit2;
    private Button sure;
    private AccountNetBiz accountNetBiz;
    /**
     * Holds the text of the last error posted to mHandler or produced by the ID and phone checks.
     */
    private String errorInfo = "";
    /**
     * Chooses between the two-button and the single-button dialog. showMessageDialog sets it back
     * to false after every dialog it shows.
     */
    private boolean isTwoBtn = false;
    Button sendcode;
    /**
     * A new Timer is created on each startTimer call, and this field keeps only the latest one for
     * stopTimer.
     */
    Timer timer;

    private String message = "";

    /**
     * Set only by the MESSAGE_GET_SUCCESS case. Once set, the dialog's OK button finishes this
     * screen with result 88.
     */
    private boolean isSuccess = false;

    /**
     * Values for Message.what that mHandler switches on. Codes 1 to 4 only show a toast.
     */
    private final static int MESSAGE_ACCOUNT_ERROR = 1;
    private final static int MESSAGE_PSW_ERROR = 2;
    private final static int MESSAGE_IDCARD_ERROR = 3;
    private final static int MESSAGE_PHONENUMBER_ERROR = 4;
    private final static int MESSAGE_GET_SUCCESS = 0;
    private final static int MESSAGE_GET_FAILED = -1;

    /**
     * Codes 5 and -1 show a single-button dialog. Code 6 sets isTwoBtn and shows the two-button
     * dialog.
     */
    private final static int MESSAGE_GET_RESULT_INPUT_ERROR = 5;
    private final static int MESSAGE_GET_RESULT_PHONE_ERROR = 6;

    TextView titleText;
    RelativeLayout titlecontainer;
    /**
     * Read from the "hidecardId" intent extra, defaulting to false.
     */
    boolean hidecardId;
    TextView laber_card;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restarts the application if it was recycled, and does so before super.onCreate so the
        // base activity sees a live application.
        if (com.tellenia.chameleon.Application.isRecycled) {
            com.tellenia.chameleon.Application.reStart();
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_get_epsw_layout);
        titlecontainer = (RelativeLayout) this.findViewById(R.id.titlecontainer);
        // init must run before the hidecardId block below, because that block uses get_account_num
        // and laber_card, which init looks up.
        init();
        String title = this.getIntent().getStringExtra("title");
        hidecardId = this.getIntent().getBooleanExtra("hidecardId", false);

        // 设置标题
        if (!TextUtils.isEmpty(title)) {
            titleText = (TextView) this.findViewById(R.id.titleText);
            titleText.setText(title);
        }
        // Both views are hidden only when the user is also logged in. Otherwise the card field
        // stays visible and mAccount is read from it.
        if (hidecardId) {
            if (application.islogined) {
                // 俩个都隐藏
                get_account_num.setVisibility(View.GONE);
                this.laber_card.setVisibility(View.GONE);
            }
        }
        // 设置标题背景颜色
        ThemeInfoManger themeInfo = ThemeInfoManger.getInstance(this);
        String themeName = TelleniaPreferenceManager.instance().getCurrentTheme(this);
        themeInfo.setFileName(SkinImageConfigure.getInstance().getImagePath(themeName));
        // Marks that a skin colour was applied, so onDestroy knows to detach the title background.
        isLoadSkin = true;
        // Any failure while reading the skin colour is ignored, and the title keeps the background
        // from the layout.
        try {
            int titlecolor = SkinColorConfigure.getInstance(mActivity).home_caption_bg;
            titlecontainer.setBackgroundColor(titlecolor);
        } catch (Exception e) {
        }

        setAllFont();
        // The tips are requested again each time the activity is created. showtips must already be
        // set by init at this point.
        new GetTipsTask().execute();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared AuthenticationDialog instance back at this activity on every resume,
        // since another screen may have taken it over.
        AuthenticationDialog.getInstance(this).setContext(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finished with 88 means the flow is done, so this screen closes as well.
        if (resultCode == 88) {
            this.finish();
        }
    }

    private void init() {
        accountNetBiz = new AccountNetBiz(this);
        container = (LinearLayout) findViewById(R.id.get_psw_container);
        sendcode = (Button) this.findViewById(R.id.sendcode);
        laber_card = (TextView) this.findViewById(R.id.laber_card);
        sendcode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the same uppercase conversion as checkEdit, so the code request and the
                // later reset send the same ID text.
                mIdCard = mIDCardEdit.getText().toString();
                mIdCard = convertString(mIdCard);
                if (hidecardId && application.islogined) {
                    mAccount = TelleniaPreferenceManager.instance().getUserAccount(mActivity);
                } else {
                    mAccount = get_account_num.getText().toString();
                }
                // The account is checked before the ID. For example, an empty account with a
                // filled ID shows only the card-number prompt.
                if (TextUtils.isEmpty(mAccount)) {
                    showToast("请输入卡号!");
                } else if (TextUtils.isEmpty(mIdCard)) {
                    showToast("请输入证件号码");
                } else {
                    // Arguments are positional: SendIdentifyingCode reads params[0] as dealerNo,
                    // params[1] as contactMobile (always null here) and params[2] as
                    // certificateNo.
                    new SendIdentifyingCode().execute(mAccount, null, mIdCard);
                }
            }
        });
        // The header back button returns RESULT_OK with a LoginActivity intent, the same as the
        // hardware back key in onKeyUp.
        LinearLayout login_btn_back = (LinearLayout) this.findViewById(R.id.login_btn_back);
        login_btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(GetEPswActivity.this, LoginActivity.class);
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                finish();
            }
        });
        sure = (Button) findViewById(R.id.btn_ok);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkEdit both validates the input and stores it in the fields that
                // GetEPswThread reads, so the task must not be started without it.
                if (checkEdit()) {
                    new GetEPswThread().execute();
                }
            }
        });
        mIdentifyEdit = (EditText) findViewById(R.id.get_account_edit);
        mPasswordEdit = (EditText) findViewById(R.id.get_psw_edit);
        mPasswordEdit2 = (EditText) findViewById(R.id.reget_psw_edit2);
        mIDCardEdit = (EditText) findViewById(R.id.get_idcard_edit);
        get_account_num = (EditText) this.findViewById(R.id.get_account_num);
        // The transformation method only changes how the ID text is displayed. The value actually
        // used is still uppercased separately by convertString.
        mIDCardEdit.setTransformationMethod(new InputLowerToUpper());
        showtips = (TextView) this.findViewById(R.id.showtips);

    }

    /**
     * Built during construction on the UI thread, so it runs its messages on the main looper and
     * may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_ACCOUNT_ERROR:
                    errorInfo = (String) msg.obj;
                    ViewUtil.showShortToast(GetEPswActivity.this, errorInfo);
                    break;
                case MESSAGE_PSW_ERROR:
                    errorInfo = (String) msg.obj;
                    ViewUtil.showShortToast(GetEPswActivity.this, errorInfo);
                    break;
                case MESSAGE_IDCARD_ERROR:
                    errorInfo = (String) msg.obj;
                    ViewUtil.showShortToast(GetEPswActivity.this, errorInfo);
                    break;
                case MESSAGE_PHONENUMBER_ERROR:
                    errorInfo = (String) msg.obj;
                    ViewUtil.showShortToast(GetEPswActivity.this, errorInfo);
                    break;
                // isTwoBtn is false at this point, because every earlier dialog was followed by a
                // reset, so the success message shows with one button.
                case MESSAGE_GET_SUCCESS:
                    message = getString(R.string.get_success);
                    isSuccess = true;
                    showMessageDialog(message, isTwoBtn);
                    break;
                case MESSAGE_GET_FAILED:
                    errorInfo = (String) msg.obj;
                    isTwoBtn = false;
                    showMessageDialog(errorInfo, isTwoBtn);
                    break;
                case MESSAGE_GET_RESULT_INPUT_ERROR:
                    errorInfo = (String) msg.obj;
                    isTwoBtn = false;
                    showMessageDialog(errorInfo, isTwoBtn);
                    break;
                case MESSAGE_GET_RESULT_PHONE_ERROR:
                    errorInfo = (String) msg.obj;
                    isTwoBtn = true;
                    showMessageDialog(errorInfo, isTwoBtn);
                    break;
            }
        }
    };

    /**
     * 转换为大写
     *
     * @param str
     * @return
     */
    public static String convertString(String str) {
        String upStr = str.toUpperCase();
        return upStr;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returns false after handling back. The back key also sets a RESULT_OK LoginActivity
        // intent before finishing.
        super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, LoginActivity.class);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        }
        return false;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: code, account, password,
     * confirmation, match, then ID. It returns true only when all are non-empty and both passwords
     * are equal. For example, code "123456", an account, and passwords "a1" and "a2" end with the
     * mismatch toast and false.
     */
    public boolean checkEdit() {
        boolean isNull = false;
        mIdentifyEditText = mIdentifyEdit.getText().toString();
        mPassword = mPasswordEdit.getText().toString();
        remPassword = mPasswordEdit2.getText().toString();

        mIdCard = mIDCardEdit.getText().toString();
        mIdCard = convertString(mIdCard);
        if (hidecardId && application.islogined) {
            mAccount = TelleniaPreferenceManager.instance().getUserAccount(mActivity);
        } else {
            mAccount = get_account_num.getText().toString();
        }
        // One Message is shared by all handler-based failures. Each path sends it at most once
        // because it returns or reaches the end right after sending.
        Message msg = new Message();
        if (TextUtils.isEmpty(mIdentifyEditText)) {
            showToast("请输入验证码!");
            isNull = true;
        } else if (TextUtils.isEmpty(mAccount)) {
            showToast("请输入卡号!");
            isNull = true;
        } else {
            if (!isNull) {
                if (mPassword == null || mPassword.length() == 0) {
                    msg.what = MESSAGE_PSW_ERROR;
                    msg.obj = getString(R.string.business_psw_not_null);
                    mHandler.sendMessage(msg);
                    isNull = true;
                    return false;
                }
                if (remPassword == null || remPassword.length() == 0) {
                    msg.what = MESSAGE_PSW_ERROR;
                    msg.obj = getString(R.string.business_psw_not_null);
                    mHandler.sendMessage(msg);
                    isNull = true;
                    return false;
                }
                // The comparison is exact and case-sensitive, so "Abc" and "abc" are treated as
                // different.
                if (!mPassword.equals(remPassword)) {
                    isNull = true;
                    showToast("密码不一致，请重新输入");
                    return false;
                }
            }

            if (!isNull) {
                // The ID is only checked for being empty here. Its length and format are not
                // checked in this method.
                if (mIdCard == null || mIdCard.length() == 0) {
                    msg.what = MESSAGE_IDCARD_ERROR;
                    msg.obj = getString(R.string.idcard_not_null);
                    mHandler.sendMessage(msg);
                    isNull = true;
                }
            }
        }
        return !isNull;
    }

    /**
     * 输入的最后一个字符不是可见 ASCII 字符时删除并提示
     *
     * @param s
     */
    protected void checkInputLegitimacy(Editable s) {
        String input = s.toString();
        int lastChar;
        if (input.length() > 0) {
            String tmp = input.substring(input.length() - 1, input.length());

            lastChar = tmp.toCharArray()[0];
            if (lastChar < 33 || lastChar > 126) {
                s.delete(s.toString().length() - 1, s.toString().length());
                // 提示错误
                ViewUtil.showShortToast(this, R.string.input_error);
            }
        }

    }

    // 检验身份证号码是否合法
    private boolean checkIDCard(String id) {
        boolean isRight = true;
        String leftID = "";
        // A length error posts its own message, but isRight is changed only by the digit test
        // below.
        if (id.length() != 15 && id.length() != 18) {
            errorInfo = getString(R.string.idcard_length_error);
            mHandler.obtainMessage(MESSAGE_IDCARD_ERROR, errorInfo).sendToTarget();
        }
        if (id.length() == 18) {
            leftID = id.substring(0, 17);
        } else if (id.length() == 15) {
            leftID = id.substring(0, 6) + "19" + id.substring(6, 15);
        }
        // For any other length leftID stays empty, and isNumeric accepts an empty string.
        if (!isNumeric(leftID)) {
            isRight = false;
            errorInfo = getString(R.string.idcard_error);
            mHandler.obtainMessage(MESSAGE_IDCARD_ERROR, errorInfo).sendToTarget();
        }
        return isRight;

    }

    /**
     * Checks only that the length is exactly 11 characters, not which characters are used. On
     * failure it posts MESSAGE_PHONENUMBER_ERROR with the length message.
     */
    private boolean checkPhoneNumber(String phone) {
        boolean isRight = true;
        if (phone.length() != 11) {
            isRight = false;
            errorInfo = getString(R.string.phone_length_error);
            mHandler.obtainMessage(MESSAGE_PHONENUMBER_ERROR, errorInfo).sendToTarget();
        }
        return isRight;
    }

    // 判断是否为数字
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    private void callCustomerService() {
        String number = "4000000000";
        // ACTION_CALL dials directly without showing the dialer, which Android allows only when
        // the app holds the CALL_PHONE permission.
        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
        startActivity(phoneIntent);
    }

    private IAlertDialogListener listener = new IAlertDialogListener() {
        @Override
        public void okButtonClick(Dialog dialog) {
            if (isTwoBtn) {
                callCustomerService();
            } else if (isSuccess) {
                Intent intent = new Intent(GetEPswActivity.this, LoginActivity.class);
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                // This second setResult replaces the RESULT_OK set just above, so the caller
                // receives 88 without the intent.
                setResult(88);
                finish();
            }
            dialog.cancel();
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.cancel();
        }

    };

    /**
     * When flag is true it uses Close and Customer-service buttons; otherwise it uses a single OK
     * button. isTwoBtn is cleared after show, so a later dialog starts from one button unless a
     * case sets it again.
     */
    private void showMessageDialog(String message, boolean flag) {
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, listener);
        dialog.setAlertMsg(message);
        dialog.setAlertBtnCount(flag);
        if (flag) {
            dialog.setCancelBtnText(getString(R.string.dialog_close));
            dialog.setOkBtnText(getString(R.string.dialog_ask_customer_service));
        } else {
            dialog.setSingleBtnText(getString(R.string.dialog_ok));
        }
        dialog.show();
        isTwoBtn = false;
    }

    private class GetEPswThread extends AsyncTask<Void, Void, InvokeResult> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected InvokeResult doInBackground(Void... params) {
            InvokeResult result = null;
            try {
                // Any exception is turned into a null result, which onPostExecute reports with the
                // generic failure toast.
                result = accountNetBiz.forgetEPwd(mIdentifyEditText, remPassword, mIdCard, mAccount);
            } catch (Exception e) {
                return result;
            }
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            dismissLoading();
            if (result == null) {
                showToast("修改失败，请稍候再试！");
                return;
            } else {
                // Only status 0 is parsed. Its returnObject must be a JSON text with a boolean
                // "success" key, or the catch below shows the generic toast.
                if (result.status == 0) {
                    String content = result.returnObject.toString();
                    LogUtil.e("returnContent", content);
                    try {
                        JSONObject jObject = new JSONObject(content);
                        boolean success = jObject.getBoolean("success");
                        if (success) {
                            showDialog("温馨提示", "e帆网密码修改成功，请重新登录！", "", false, new DialogListener() {
                                @Override
                                public void otherButtonClick(Dialog dialog) {
                                    dialog.dismiss();

                                }

                                @Override
                                public void okButtonClick(Dialog dialog) {
                                    dialog.dismiss();
                                    // Clears the login state, cookie, password-error count and
                                    // parameter list, so the next screen starts unauthenticated.
                                    application.islogined = false;
                                    application.initMenu_Must = true;
                                    application.cookie = null;
                                    application.GBSSPwderrortimes = 0;
                                    application.hasPassGBSSpwd = false;
                                    application.paramList.clear();
                                    sendBroadcast(new Intent("com.tellenia.2.gohome"));
                                    GetEPswActivity.this.setResult(88);
                                    GetEPswActivity.this.finish();
                                    for (int i = 0; i < application.activitiesMap.size(); i++) {
                                        Map<String, Activity> map = application.activitiesMap.get(i);
                                        for (String baseUrl : map.keySet()) {
                                            Activity ac = map.get(baseUrl);
                                            if (ac instanceof WebActivity) {
                                                ac.finish();
                                                map.remove(baseUrl);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void cancelButtonClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // getString throws when "exceptionMessage" is absent, which falls to
                            // the catch and shows the generic toast.
                            String errorMessage = jObject.getString("exceptionMessage");
                            if (!TextUtils.isEmpty(errorMessage)) {
                                showToast(errorMessage);
                            } else {
                                showToast("修改失败，请稍候再试！");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("修改失败，请稍候再试！");
                    }
                    return;
                } else {
                    showToast("修改失败，请稍候再试！");
                }
            }

        }

    }

    /**
     * Ticks start after one second and then repeat every second, each one posted to the UI thread.
     * The first tick shows 60, then 59 down to 1, and the 61st tick re-enables the button and
     * cancels the timer.
     */
    public void startTimer() {
        timer = new Timer();
        seconds = 60;
        sendcode.setEnabled(false);
        try {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seconds > 0) {
                                // Post-decrement shows the current value first, so the count goes
                                // from 60 down to 1 before reaching 0.
                                sendcode.setText(seconds-- + "秒重新发送");
                            } else {
                                sendcode.setEnabled(true);
                                sendcode.setText("发送验证码");
                                timer.cancel();
                            }
                        }

                    });
                }

            };
            timer.schedule(timerTask, 1000, 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Shared by startTimer and the tick runnable. Both change it only on the UI thread, so no
     * locking is needed.
     */
    int seconds = 60;

    /**
     * Called from onDestroy so that pending ticks stop touching sendcode after the activity is
     * gone.
     */
    public void stopTimer() {
        // 释放
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The three fields are set from the positional arguments passed to execute before the network
     * call is made.
     */
    private class SendIdentifyingCode extends AsyncTask<String, Void, InvokeResult> {
        String dealerNo;
        String contactMobile;
        String certificateNo;

        @Override
        protected void onPreExecute() {
            showLoading(false);
        }

        @Override
        protected InvokeResult doInBackground(String... params) {
            InvokeResult result = null;
            try {
                // params is the varargs array, so it is non-null whenever execute is called with
                // arguments as it is here.
                if (params != null) {
                    dealerNo = params[0];
                    contactMobile = params[1];
                    certificateNo = params[2];
                }
                result = accountNetBiz.sendIdentifyingCodeE(dealerNo, contactMobile, certificateNo);
            } catch (Exception e) {
                return result;
            }
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            dismissLoading();
            if (result == null) {
                showToast("发送验证码失败,请稍后重试。");
                return;
            }
            try {
                String data = result.returnObject.toString();
                LogUtil.e("data", data);
                // If the response text is empty, nothing is shown and the button stays enabled.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject json = new JSONObject(data);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        try {
                            // Puts the code returned by the server straight into the code field.
                            // If reading it fails, the error is only logged and the countdown
                            // still starts.
                            String code = json.getString("returnObject");
                            mIdentifyEdit.setText("" + code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startTimer();
                        showToast("发送成功。");
                    } else {
                        // The server's exceptionCode string is shown as the toast text. If that
                        // key is missing, the outer catch shows the send-failure toast instead.
                        String exceptionCode = json.getString("exceptionCode");
                        showToast(exceptionCode);
                    }
                }
            } catch (Exception e) {
                showToast("发送失败");
            }
        }
    }

    TextView showtips;

    /**
     * showtips is disabled while loading and stays disabled once tips arrive. It is enabled again
     * only on failure, together with the refresh prompt text.
     */
    private class GetTipsTask extends AsyncTask<String, Void, InvokeResult> {

        @Override
        protected void onPreExecute() {
            showLoading(false);
            showtips.setEnabled(false);
        }

        @Override
        protected InvokeResult doInBackground(String... params) {
            InvokeResult result = null;
            try {
                result = accountNetBiz.getTipsTask();
            } catch (Exception e) {
                return result;
            }
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            dismissLoading();
            if (result == null) {
                showtips.setEnabled(true);
                showtips.setText("获取策略失败，点击刷新");
            } else {
                try {
                    LogUtil.e("数据", result.returnObject.toString());
                    String data = result.returnObject.toString();
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject json = new JSONObject(data);
                        boolean success = json.getBoolean("success");
                        if (success) {
                            // "returnObject" must be a nested JSON object containing "regexTips",
                            // or the catch shows the failure text.
                            JSONObject returnObject = json.getJSONObject("returnObject");
                            String regexTips = returnObject.getString("regexTips");
                            if (!TextUtils.isEmpty(regexTips)) {
                                showtips.setText(regexTips);
                                showtips.setEnabled(false);
                            } else {
                                showtips.setText("无策略");
                                showtips.setEnabled(false);
                            }
                        } else {
                            showtips.setText("获取策略失败，点击刷新");
                            showtips.setEnabled(true);
                        }
                    } else {
                        showtips.setText("获取策略失败，点击刷新");
                        showtips.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showtips.setText("获取策略失败，点击刷新");
                    showtips.setEnabled(true);
                }
            }
        }
    }

    /**
     * Guards the cleanup in onDestroy so it runs once and only after a skin was applied.
     */
    private boolean isLoadSkin = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (isLoadSkin) {
            // Detaching the background from the view and clearing the drawable's callback stops
            // the drawable from holding a reference to this activity's view after it is destroyed.
            Drawable drawable = titlecontainer.getBackground();
            if (drawable != null) {
                int sdk = android.os.Build.VERSION.SDK_INT;
                // View.setBackground exists only from API 16, so older devices use the deprecated
                // setBackgroundDrawable.
                if (sdk >= 16)
                    titlecontainer.setBackground(null);
                else
                    titlecontainer.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
            isLoadSkin = false;
        }
    }
}
