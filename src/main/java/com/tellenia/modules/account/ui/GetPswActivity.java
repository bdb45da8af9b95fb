/*
 * Drives a password-reset screen. The user enters a card number and a certificate number and
 * requests a verification code, then enters a new password twice and submits it with the code. On
 * creation the screen reads pwdType from the launching intent, wires up the views and starts a
 * background fetch of the server's password policy; that policy's regex later gates submission.
 * Background work reports back through mHandler, runOnUiThread or AsyncTask callbacks. The click
 * handlers and checkEdit fill fields such as mAccount, mIdCard and remPassword, and getPsw reads
 * them, so validation must finish before the submit task starts.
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
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.BaiduStatUtil;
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
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form values are kept as fields so that validation and the background submission share them;
 * isTwoBtn and isSuccess carry state from the handler to the shared dialog listener.
 */
public class GetPswActivity extends ISSBaseActivity {
    /**
     * 账号错误
     */
    private static final int MESSAGE_ACCOUNT_ERROR = 1;
    /**
     * 密码错误
     */
    private static final int MESSAGE_PSW_ERROR = 2;
    /**
     * 证件号码错误
     */
    private static final int MESSAGE_IDCARD_ERROR = 3;
    /**
     * 手机号错误
     */
    private static final int MESSAGE_PHONENUMBER_ERROR = 4;
    /**
     * Codes 5 and 6 report through a dialog rather than a toast; code 6 also asks for a second
     * button that calls customer service.
     */
    private static final int MESSAGE_GET_RESULT_INPUT_ERROR = 5;
    private static final int MESSAGE_GET_RESULT_PHONE_ERROR = 6;
    /**
     * -1 and 0 mark the submit outcome; 0 shows a success dialog whose OK button returns to login.
     */
    private static final int MESSAGE_GET_FAILED = -1;
    private static final int MESSAGE_GET_SUCCESS = 0;
    private AccountNetBiz accountNetBiz;
    /**
     * Holds the verification code text, not a view; it is sent to the server as identifyingCode.
     */
    private String mIdentifyEditText;
    private String mPassword;
    private String mIdCard;
    private String mPhoneNumber;
    /**
     * Sent as the account field on submit and as the dealerNo argument when requesting a code.
     */
    private String mAccount;

    private EditText get_account_num;
    private EditText mIdentifyEdit;
    private EditText mPasswordEdit;
    private EditText mPasswordEdit2;
    private EditText mIDCardEdit;
    private EditText mPhoneNumberEdit;
    /**
     * Holds the most recent error text; every error message the handler processes overwrites it.
     */
    private String errorInfo = "";

    /**
     * The handler sets this before a dialog is shown, and showMessageDialog sets it back to false
     * once the dialog is on screen.
     */
    private boolean isTwoBtn = false;

    private String message = "";
    /**
     * Once set it is never cleared, so the OK button of any later single-button dialog also
     * returns to login.
     */
    private boolean isSuccess = false;

    private LinearLayout container;

    private TextView phonelaber;
    private TextView tv_newPwd, tv_newPwd2;
    private boolean isLoadSkin = false;
    /**
     * Taken from the "pwdType" intent extra. With 0 the password must be digits only and the phone
     * number is sent when requesting a code. With 1 the fields are relabelled, text password input
     * is used and an empty phone is sent. The value is also sent as pwType on submit.
     */
    private int pwdType = 0; //pwdType 1表示e帆网

    /**
     * Created on the UI thread with its looper, so messages sent from any thread are handled
     * there; cases 1 to 4 show a toast and the remaining cases show a dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // msg.obj must be a String for every case except MESSAGE_GET_SUCCESS, which loads
                // its text from resources instead.
                case MESSAGE_ACCOUNT_ERROR:
                    errorInfo = (String) msg.obj;
                    ViewUtil.showShortToast(GetPswActivity.this, errorInfo);
                    break;
                case MESSAGE_PSW_ERROR:
                    errorInfo = (String) msg.obj;
                    ViewUtil.showShortToast(GetPswActivity.this, errorInfo);
                    break;
                case MESSAGE_IDCARD_ERROR:
                    errorInfo = (String) msg.obj;
                    ViewUtil.showShortToast(GetPswActivity.this, errorInfo);
                    break;
                case MESSAGE_PHONENUMBER_ERROR:
                    errorInfo = (String) msg.obj;
                    ViewUtil.showShortToast(GetPswActivity.this, errorInfo);
                    break;

                case MESSAGE_GET_FAILED:
                    errorInfo = (String) msg.obj;
                    isTwoBtn = false;
                    showMessageDialog(errorInfo, isTwoBtn);
                    break;

                // isTwoBtn is left unchanged here; because showMessageDialog resets it after each
                // dialog, this normally shows a single OK button.
                case MESSAGE_GET_SUCCESS:
                    message = getString(R.string.get_success);
                    isSuccess = true;
                    showMessageDialog(message, isTwoBtn);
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
    private Button sure;
    /**
     * Shared by every CommonDialog built in showMessageDialog. OK either dials customer service,
     * or returns to login after a success, or just closes the dialog.
     */
    private IAlertDialogListener listener = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {
            if (isTwoBtn) {
                callCustomerService();
            } else {
                // RESULT_OK is returned with an intent naming LoginActivity, and the calling
                // screen receives it in its onActivityResult.
                if (isSuccess) {
                    Intent intent = new Intent(GetPswActivity.this, LoginActivity.class);
                    setResult(RESULT_OK, intent);
                    overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                    finish();
                }
            }

            // Runs after whichever action was taken, so the dialog is always closed by either
            // button.
            dialog.cancel();
        }

        // 取消按钮点击事件
        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.cancel();
        }

    };
    /**
     * Attached to both password fields in init.
     */
    TextWatcher PasswordEditTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (pwdType == 0) {
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the process was recycled, the Application is restarted before super.onCreate so that
        // shared state is rebuilt first.
        if (Application.isRecycled == true) {
            Application.reStart();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_psw_layout);
        titlecontainer = (RelativeLayout) findViewById(R.id.titlecontainer);

        // pwdType must be read before init, because init changes the labels and input types based
        // on it.
        pwdType = getIntent().getIntExtra("pwdType", 0);
        init();

        // The title extra also names the page for the page-start and page-end statistics calls;
        // when it is absent, the layout's default title stays and no page statistics are recorded.
        String txt = getIntent().getStringExtra("title");
        titleString = txt;
        if (!TextUtils.isEmpty(txt)) {
            titleText = (TextView) findViewById(R.id.titleText);
            titleText.setText(txt);
        }

        // Points the theme manager at the image set for the theme currently saved in preferences.
        ThemeInfoManger them = ThemeInfoManger.getInstance(GetPswActivity.this);
        String season = TelleniaPreferenceManager.instance().getCurrentTheme(GetPswActivity.this);
        them.setFileName(SkinImageConfigure.getInstance().getImagePath(season));

        // Tells onDestroy that the title background was touched and must be released.
        isLoadSkin = true;
        // If reading the skin colour fails, the layout's default background is kept.
        try {
            int titlecolor = SkinColorConfigure.getInstance(mActivity).home_caption_bg;
            titlecontainer.setBackgroundColor(titlecolor);
        } catch (Exception e) {
        }
        setAllFont();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared AuthenticationDialog instance at this activity every time the screen
        // becomes visible, since another screen may have set it meanwhile.
        AuthenticationDialog.getInstance(GetPswActivity.this).setContext(
                GetPswActivity.this);

        if (!TextUtils.isEmpty(titleString)) {
            BaiduStatUtil.onPageStart(this, titleString);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(titleString)) {
            BaiduStatUtil.onPageEnd(this, titleString);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 88 is the result code this screen sets itself after a successful reset; a child screen
        // returning 88 closes this screen as well.
        if (resultCode == 88) {
            finish();
        }
    }

    private void init() {
        // Order matters: accountNetBiz and policy must exist before GetPolicyThread runs at the
        // end of init, and the EditTexts must be found before any click can read them.
        accountNetBiz = new AccountNetBiz(this);

        policy = new PwPolicy();

        container = (LinearLayout) findViewById(R.id.get_psw_container);
        sendcode = (Button) findViewById(R.id.sendcode);
        phonelaber = (TextView) findViewById(R.id.phonelaber);
        tv_newPwd = (TextView) findViewById(R.id.tv_newpwd);
        tv_newPwd2 = (TextView) findViewById(R.id.tv_newpwd2);

        sendcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Fields are read at click time; the certificate number is uppercased so the
                // server receives the same form the field displays.
                mIdCard = mIDCardEdit.getText().toString();
                mPhoneNumber = mPhoneNumberEdit.getText().toString();
                mAccount = get_account_num.getText().toString();

                mIdCard = convertString(mIdCard);

                // Only the card and certificate numbers are required here; the phone number may be
                // empty.
                if (TextUtils.isEmpty(mAccount)) {
                    showToast("请输入卡号!");
                } else if (TextUtils.isEmpty(mIdCard)) {
                    showToast("请输入证件号码");
                } else {
                    if (pwdType == 0) {
                        // Arguments are positional: account, phone, certificate number, and
                        // pwdType as text; for pwdType 1 the phone slot is an empty string.
                        new SendIdentifyingCode().execute(mAccount, mPhoneNumber, mIdCard, "" + pwdType);
                    } else {
                        new SendIdentifyingCode().execute(mAccount, "", mIdCard, "" + pwdType);
                    }
                }
            }
        });
        LinearLayout login_btn_back = (LinearLayout) findViewById(R.id.login_btn_back);
        login_btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving through the back area returns RESULT_OK to the caller, the same as the
                // hardware back key.
                Intent intent = new Intent(GetPswActivity.this, LoginActivity.class);
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                finish();
            }
        });

        mIdentifyEdit = (EditText) findViewById(R.id.get_account_edit);
        mPasswordEdit = (EditText) findViewById(R.id.get_psw_edit);
        mPasswordEdit2 = (EditText) findViewById(R.id.reget_psw_edit2);
        mPasswordEdit.addTextChangedListener(PasswordEditTextWatcher);
        mPasswordEdit2.addTextChangedListener(PasswordEditTextWatcher);

        mIDCardEdit = (EditText) findViewById(R.id.get_idcard_edit);
        mPhoneNumberEdit = (EditText) findViewById(R.id.get_phone_edit);
        get_account_num = (EditText) findViewById(R.id.get_account_num);

        // 证件号码以大写显示
        mIDCardEdit.setTransformationMethod(new InputLowerToUpper());

        // For pwdType 1 both fields become hidden text passwords, so letters can be typed; for 0
        // the layout's own input types stay.
        if (pwdType == 1) {
            tv_newPwd.setText("新e帆网密码");
            tv_newPwd2.setText("再次输入新e帆网密码");
            mPasswordEdit.setHint("输入e帆网密码");
            mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPasswordEdit2.setHint("再次输入e帆网密码");
            mPasswordEdit2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        // Runs asynchronously; if the policy cannot be loaded, the task disables the OK button so
        // nothing is submitted without a policy.
        new GetPolicyThread().execute();
        sure = (Button) findViewById(R.id.btn_ok);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // checkEdit runs first because it fills remPassword, the value the policy regex
                // then checks.
                if (checkEdit()) {
                    /**验证通过再判断*/
                    if (regExp(remPassword, policy.regexSyntax)) {
                        new GetPswThread().execute();
                    } else {
                        Toast.makeText(GetPswActivity.this, policy.regexTips, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * The repeated password, set in checkEdit; it is both matched against the policy regex and
     * sent as the new password.
     */
    String remPassword;

    /**
     * Uses default-locale uppercasing, so for example "12345x" becomes "12345X"; a null input
     * throws.
     */
    public static String convertString(String str) {
        String upStr = str.toUpperCase();
        return upStr;
    }

    /**
     * super.onKeyUp runs first; the back key then always finishes with RESULT_OK, and returning
     * false reports the event as unhandled.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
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
     * 检测各控件是否为空
     *
     * @return
     */
    public boolean checkEdit() {
        // Returns true only when the code, card number, both passwords and certificate number are
        // filled in, the passwords match and, for pwdType 0, both are digits only. Each failure
        // shows one message and stops.
        boolean result = false;

        mIdentifyEditText = mIdentifyEdit.getText().toString();
        mPassword = mPasswordEdit.getText().toString();
        remPassword = mPasswordEdit2.getText().toString();
        mIdCard = mIDCardEdit.getText().toString();
        mIdCard = convertString(mIdCard);


        mPhoneNumber = mPhoneNumberEdit.getText().toString();
        mAccount = get_account_num.getText().toString();

        // A single Message serves the whole method; each path sends it at most once, because every
        // send ends its branch or returns.
        Message msg = new Message();
        boolean isNull = false;
        if (TextUtils.isEmpty(mIdentifyEditText)) {
            showToast("请输入验证码!");
        } else if (TextUtils.isEmpty(mAccount)) {
            showToast("请输入卡号!");
        } else {

            //判断密码是否为空
            if (!isNull) {
                // An empty first or second password reports the same message, which the handler
                // shows as a toast.
                if (mPassword == null || mPassword.length() == 0) {
                    msg.what = MESSAGE_PSW_ERROR;
                    msg.obj = getString(R.string.business_psw_not_null);
                    mHandler.sendMessage(msg);
                    return result;
                } else if (remPassword == null || remPassword.length() == 0) {
                    msg.what = MESSAGE_PSW_ERROR;
                    msg.obj = getString(R.string.business_psw_not_null);
                    mHandler.sendMessage(msg);
                    return result;
                } else {
                    // For pwdType 0, "0123" passes and "12a4" fails; an empty value would pass
                    // isNumeric but is already caught above.
                    if (pwdType == 0) {
                        if (!isNumeric(mPassword)) {
                            showToast("密码必须是纯数字");
                            return result;
                        }
                        if (!isNumeric(remPassword)) {
                            showToast("新密码必须是纯数字");
                            return result;
                        }
                    }

                    // Checked after the digit rules, so "123" against "124" gets here and is
                    // rejected as a mismatch.
                    if (!mPassword.equals(remPassword)) {
                        showToast("密码不一致，请重新输入。");
                        return result;
                    }
                }
            }

            //判断证件号码是否为空
            if (!isNull && (mIdCard == null || mIdCard.length() == 0)) {
                // A missing certificate number is reported only after all password checks have
                // passed.
                msg.what = MESSAGE_IDCARD_ERROR;
                msg.obj = getString(R.string.idcard_not_null);
                mHandler.sendMessage(msg);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 检测最后输入的字符是否为可见ASCII字符，不是则删除并提示
     *
     * @param s
     */
    protected void checkInputLegitimacy(Editable s) {
        // Only the last character is inspected, so a bad character earlier in pasted text is not
        // removed.
        String input = s.toString();
        if (input.length() > 0) {
            String tem = input.substring(input.length() - 1, input.length());
            char[] temp = tem.toCharArray();
            int mid = temp[0];

            // Accepted codes are 33 to 126, printable ASCII without the space. "a" (97) stays,
            // while a space (32) or a Chinese character is deleted.
            if (mid < 33 || mid > 126) {
                s.delete(s.toString().length() - 1, s.toString().length());
                ViewUtil.showShortToast(this, R.string.input_error);
            }

        }
    }

    /**
     * 验证身份证号码长度和是否为数字
     *
     * @param id
     * @return
     */
    private boolean checkIDCard(String id) {
        boolean result = false;
        String leftID = "";
        if (id.length() == 15 || id.length() == 18) {

        } else {
            errorInfo = getString(R.string.idcard_length_error);
            mHandler.obtainMessage(MESSAGE_IDCARD_ERROR, errorInfo).sendToTarget();
        }

        if (id.length() == 18) {
            leftID = id.substring(0, 17);
        } else if (id.length() == 15) {
            // A 15-character number is widened to 17 by inserting "19" after the sixth character,
            // so "110105491231002" becomes "11010519491231002". For 18 characters the final check
            // character is dropped, so only the first 17 must be digits.
            leftID = id.substring(0, 6) + "19" + id.substring(6, 15);
        }

        if (isNumeric(leftID)) {
            result = true;
        } else {
            errorInfo = getString(R.string.idcard_error);
            mHandler.obtainMessage(MESSAGE_IDCARD_ERROR, errorInfo).sendToTarget();
        }

        return result;
    }

    /**
     * 检测手机号长度
     *
     * @param phone
     * @return
     */
    private boolean checkPhoneNumber(String phone) {
        boolean result = false;
        // Only the length is checked: exactly 11 characters, with no test that they are digits.
        if (phone.length() != 11) {
            errorInfo = getString(R.string.phone_length_error);
            mHandler.obtainMessage(MESSAGE_PHONENUMBER_ERROR, errorInfo).sendToTarget();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 检测字符串是否为纯数字
     *
     * @param str
     * @return
     */
    private static boolean isNumeric(String str) {
        // With matches(), "[0-9]*" requires the whole string to be ASCII digits; the empty string
        // also matches.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 和服务器连接 提交
     *
     * @return
     */
    private boolean getPsw() {
        // Runs on the GetPswThread worker thread and reads the fields checkEdit filled, so it must
        // not start until checkEdit has returned true.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", mAccount);
            // Equal to mPassword at this point, because checkEdit required the two to match.
            jsonObject.put("password", remPassword);
            jsonObject.put("certificateNo", mIdCard);
            jsonObject.put("phone", mPhoneNumber);
            jsonObject.put("identifyingCode", mIdentifyEditText);
            jsonObject.put("pwType", pwdType);
            InvokeResult result = accountNetBiz.getPassword(jsonObject);
            // Status 0 means the call itself succeeded; the response body's own "success" flag
            // then decides the outcome.
            if (result.status == 0) {
                String content = result.returnObject.toString();
                LogUtil.e("returnContent", content);
                try {
                    JSONObject jObject = new JSONObject(content);
                    boolean success = jObject.getBoolean("success");
                    if (success) {
                        // The success dialog is built on the UI thread, because this code runs
                        // inside the background task.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialog("温馨提示", "密码修改成功，请重新登录！", "", false, new DialogListener() {

                                    @Override
                                    public void otherButtonClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void okButtonClick(Dialog dialog) {
                                        dialog.dismiss();
                                        // Clearing the login flag, cookie, counters and cached
                                        // parameters forces a fresh login with the new password.
                                        application.islogined = false;
                                        application.initMenu_Must = true;
                                        application.cookie = null;
                                        application.GBSSPwderrortimes = 0;
                                        application.hasPassGBSSpwd = false;
                                        application.paramList.clear();

                                        // Setting 88 before finish also closes the caller, which
                                        // matches the 88 check in onActivityResult.
                                        sendBroadcast(new Intent("com.tellenia.2.gohome"));
                                        setResult(88);
                                        finish();
                                        // Walks every map in application.activitiesMap, finishing
                                        // each WebActivity found and removing its entry.
                                        for (int i = 0; i < application.activitiesMap.size(); i++) {
                                            Map<String, Activity> map = application.activitiesMap.get(i);
                                            Set<String> keyset = map.keySet();
                                            for (final String baseUrl : keyset) {
                                                // 根据baseUrl获取Activity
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
                            }
                        });

                    } else {
                        // getString throws if exceptionMessage is missing; that exception lands in
                        // the catch below, which shows the generic failure text.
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
            } else {
                showToast("修改失败，请稍候再试！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("修改失败，请稍候再试！");
        }

        // Always returns false; the outcome is reported through dialogs and toasts, not through
        // the return value.
        return false;
    }

    /**
     * 启动电话
     */
    private void callCustomerService() {
        String number = "4000000000";
        // ACTION_CALL dials directly without the dialer's confirmation step and requires the
        // CALL_PHONE permission.
        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + number));
        startActivity(phoneIntent);
    }

    /**
     * Builds a new dialog for every message, all sharing one listener. The button's effect
     * therefore depends on isTwoBtn and isSuccess at the moment of the click.
     */
    private void showMessageDialog(String message, boolean isTowBtn) {
        CommonDialog dialog = new CommonDialog(this, R.style.dialog, listener);
        dialog.setAlertMsg(message);
        dialog.setAlertBtnCount(isTowBtn);
        if (isTowBtn) {
            dialog.setCancelBtnText(getString(R.string.dialog_close));
            dialog.setOkBtnText(getString(R.string.dialog_ask_customer_service));
        } else {
            dialog.setSingleBtnText(getString(R.string.dialog_ok));
        }
        dialog.show();
        // Reset so the next message shows one button unless the handler asks for two again.
        isTwoBtn = false;
    }


    Button sendcode;
    /**
     * Countdown for resending the code, shared between startTimer and its UI runnable.
     */
    int seconds = 60;
    Timer timer;
    TextView titleText;
    String titleString;
    RelativeLayout titlecontainer;

    /**
     * Called after a code is sent. It disables the button and ticks once a second on the UI
     * thread, starting one second later. The ticks show "60秒重新发送" down to "1秒重新发送"; on the 61st
     * tick the button is re-enabled, its text restored and the timer cancelled.
     */
    public void startTimer() {
        timer = new Timer();
        // Resetting seconds to 60 means a repeated send restarts the countdown from the top.
        seconds = 60;
        sendcode.setEnabled(false);

        try {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (seconds > 0)
                                sendcode.setText((seconds--) + "秒重新发送");
                            else {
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
     * Does nothing when no timer has been started.
     */
    public void stopTimer() {
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep updating the button after the activity is gone.
        stopTimer();

        if (isLoadSkin) {
            // Detaching the background and clearing its callback releases the skin drawable's
            // reference to this activity's view.
            Drawable drawable = titlecontainer.getBackground();
            if (drawable != null) {
                // setBackground exists from API 16; older versions use the deprecated
                // setBackgroundDrawable instead.
                if (android.os.Build.VERSION.SDK_INT >= 16) {
                    titlecontainer.setBackground(null);
                } else {
                    titlecontainer.setBackgroundDrawable(null);
                }
                drawable.setCallback(null);
            }
            isLoadSkin = false;
        }
    }

    /**
     * Requests a verification code in the background; the params are account, phone, certificate
     * number and pwdType, in that order.
     */
    private class SendIdentifyingCode extends AsyncTask<String, Void, InvokeResult> {

        String dealerNo;
        String contactMobile;
        String certificateNo;
        String pwdType;

        @Override
        protected void onPreExecute() {
            showLoading(false);
        }

        @Override
        protected InvokeResult doInBackground(String... params) {
            InvokeResult result = null;
            try {
                // Any exception from the network call leaves result null, which onPostExecute
                // reports as a send failure.
                if (params != null) {
                    dealerNo = params[0];
                    contactMobile = params[1];
                    certificateNo = params[2];
                    pwdType = params[3];
                }
                result = accountNetBiz.sendIdentifyingCode(dealerNo, contactMobile, certificateNo, pwdType);
            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            dismissLoading();

            if (result == null) {
                showToast("发送验证码失败,请稍后重试。");
            } else {
                try {
                    String data = result.returnObject.toString();
                    LogUtil.e("data", data);
                    // An empty response body shows no message and does not start the countdown.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject json = new JSONObject(data);
                        final boolean success = json.getBoolean("success");
                        if (success) {

                            String code = "";
                            try {
                                if (success) {
                                    // When the server returns the code in returnObject, it is
                                    // filled into the code field. A missing key only skips this
                                    // fill, and the countdown still starts.
                                    code = json.getString("returnObject");
                                    mIdentifyEdit.setText(code + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            startTimer();
                            showToast("发送成功。");
                        } else {
                            // On failure, the server's exceptionCode text itself is shown as the
                            // toast.
                            String exceptionCode = json.getString("exceptionCode");
                            showToast(exceptionCode);
                        }
                    }
                } catch (Exception e) {
                    showToast("发送失败");
                }
            }
        }
    }

    //提交修改密码
    private class GetPswThread extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            showLoading();
        }

        /**
         * All the work, including posting results to the UI thread, happens inside getPsw; the
         * task only wraps it with the loading indicator.
         */
        @Override
        protected Void doInBackground(Void... params) {
            getPsw();
            return null;
        }

        protected Void onPostExecuteDummy() {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            dismissLoading();
        }

    }

    //获取密码策略
    private class GetPolicyThread extends AsyncTask<Void, Void, InvokeResult> {
        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected InvokeResult doInBackground(Void... params) {
            // Fetches the policy whose regex later decides whether the new password may be
            // submitted.
            InvokeResult result = accountNetBiz.getPolicy();
            return result;
        }

        @Override
        protected void onPostExecute(InvokeResult result) {
            dismissLoading();
            // A non-zero status or malformed JSON disables the OK button, so no submission can
            // happen without a policy.
            if (result.status == 0) {
                JSONObject obj;
                try {
                    // The outer body carries the policy as a returnObject string, which is parsed
                    // again as JSON.
                    obj = new JSONObject("" + result.returnObject);
                    JSONObject obj2 = new JSONObject(obj.getString("returnObject"));
                    policy.isCheckSyntax = obj2.getString("isCheckSyntax");
                    // regexSyntax gates submission, and regexTips is the toast shown when the new
                    // password does not match it.
                    policy.regexSyntax = obj2.getString("regexSyntax");
                    policy.regexTips = obj2.getString("regexTips");
                    policy.wordLength = obj2.getString("wordLength");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(GetPswActivity.this, "获取密码策略失败", Toast.LENGTH_SHORT).show();
                    sure.setEnabled(false);
                }
            } else {
                Toast.makeText(GetPswActivity.this, "获取密码策略失败", Toast.LENGTH_SHORT).show();
                sure.setEnabled(false);
            }
        }

    }

    //密码策略
    class PwPolicy {
        /**
         * Values are stored as the server's strings and stay null until GetPolicyThread fills them
         * in.
         */
        public String isCheckSyntax;
        public String regexSyntax;
        public String regexTips;
        public String wordLength;
    }

    /**
     * Created in init before the policy fetch starts.
     */
    private PwPolicy policy;

    //用于判断字符是否满足规则
    public boolean regExp(String str, String expStr) {

        // Compiles expStr on every call and requires the whole string to match. For example, with
        // "[0-9]{6}", "123456" passes and "1234567" fails; an invalid pattern from the server
        // throws PatternSyntaxException.
        return Pattern.matches(expStr, str);
    }
}
