/*
 * A themed alert dialog built in one of two forms: a message with one or two buttons, or a
 * password prompt with a clear icon, a show/hide checkbox and a forgot-password link. Most setters
 * only store values that onCreate reads on the first show, so mode, content, button count and
 * checkbox must be set before the first show(). setTitle and setAlertMsg called later do not
 * update the view. show() paints skin backgrounds onto the created views, and dismiss and cancel
 * schedule the release of those backgrounds. Button presses go to the IAlertDialogListener, which
 * must be set before a button is pressed.
 */
package com.tellenia.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.modules.account.ui.GetEPswActivity;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skinnew.SkinColorConfigure;
import com.tellenia.modules.skinnew.SkinImageConfigure;

public class CommonDialog extends GBSSDialog {
    private static final String TAG = "CommonDialog";
    private String alertMsg;
    private String titleText;
    private String okBtnText;
    private String cancelBtnText;
    /**
     * Invoked with code 1 and a null payload whenever the dialog is canceled, e.g. by the back key
     * or cancel(). It is not invoked on a plain dismiss.
     */
    public RequestCallback cancleCallBack;

    private String singleBtnText;
    /**
     * Chooses between the ok/cancel pair and the single btnIKnow button. It is read both in
     * onCreate and in show().
     */
    public boolean isShowTwoButton = false;
    private Context mContext;
    private IAlertDialogListener listener;

    private TextView title;
    private Button btnICancel;
    private Button btnIKnow;
    private boolean haveCheckBox = false;
    private String checkText;
    CheckBox check;
    private boolean confirmpwd = false; // 是否需要输入密码
    public EditText edittext;
    private ImageView iv;
    View containView;
    private ImageView titleBg;
    /**
     * True while skin drawables are attached. realseDrawble clears it, so the release runs at most
     * once per show.
     */
    private boolean isLoadSkin = false;
    private Button btnOk;
    TextView forgetpwd;
    TextView errortips;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler();

    public CommonDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CommonDialog(Context _context, int theme) {
        super(_context, theme);
        mContext = _context;
    }

    public CommonDialog(Context _context, int theme, IAlertDialogListener _listener) {
        super(_context, theme);
        mContext = _context;
        listener = _listener;
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the buttons and containView used below
        // already exist.
        super.show();
    // 暂时只设置我们的样式

        ThemeInfoManger them = ThemeInfoManger.getInstance(mContext);
        String season = TelleniaPreferenceManager.instance().getCurrentTheme(mContext);
        them.setFileName(SkinImageConfigure.getInstance().getImagePath(season));
        isLoadSkin = true;
        // Any failure while skinning is swallowed, such as a container background that is not a
        // GradientDrawable. The dialog then keeps its layout defaults.
        try {
            if (isShowTwoButton) {
                // setBackground exists only from API 16, so older devices set the same drawable
                // through the deprecated setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    // 当前的版本是4.1以上版本
                    btnOk.setBackground(them.getDialogSelectColor(mContext, -1));
                    btnICancel.setBackground(them.getDialogSelectColor(mContext, 1));
                } else {
                // 4.1以下使用
                    btnOk.setBackgroundDrawable(them.getDialogSelectColor(mContext, -1));
                    btnICancel.setBackgroundDrawable(them.getDialogSelectColor(mContext, 1));
                }
            } else {
                if (Build.VERSION.SDK_INT >= 16) {

                // 当前的版本是4.1以上版本
                    btnIKnow.setBackground(them.getDialogSelectColor(mContext, 2));
                } else {
                // 4.1以下使用
                    btnIKnow.setBackgroundDrawable(them.getDialogSelectColor(mContext, 2));
                }
            }
            GradientDrawable bgShape = (GradientDrawable) containView.getBackground();
            bgShape.setColor(SkinColorConfigure.getInstance(mContext).alert_bg);
        } catch (Exception e) {
        }

        // In password mode the field is focused and the soft keyboard requested 500 ms later,
        // after show() has returned.
        if (confirmpwd) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    // 弹出需要密码对话框，输入框始终聚焦 edittext控件
                    edittext.setFocusable(true);
                    edittext.requestFocus();
                    showInputMethod(mContext, edittext);

                }
            }, 500);
        }
    }

    // 弹出输入法
    public static void showInputMethod(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        realseDrawble();
    }

    @Override
    public void cancel() {
        super.cancel();
        // Dialog.cancel() itself ends in dismiss(), which already schedules a release. This second
        // release then finds isLoadSkin false and does nothing.
        realseDrawble();
        if (cancleCallBack!=null){
            cancleCallBack.done(1,null);
        }

    }

    private void realseDrawble() {
        // Runs 100 ms later on the calling thread's Looper. Each background is detached from its
        // view and its callback cleared, so the drawable no longer references the view.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isLoadSkin) {// 防止销毁两次
                    // 释放图片资源
                    Drawable drawable = titleBg.getBackground();
                    if (drawable != null) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            titleBg.setBackground(null);
                        } else {
                            titleBg.setBackgroundDrawable(null);
                        }

                        drawable.setCallback(null);
                    }
                    drawable = btnIKnow.getBackground();
                    if (drawable != null) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            btnIKnow.setBackground(null);
                        } else {
                            btnIKnow.setBackgroundDrawable(null);
                        }

                        drawable.setCallback(null);
                    }
                    drawable = btnICancel.getBackground();
                    if (drawable != null) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            btnICancel.setBackground(null);
                        } else {
                            btnICancel.setBackgroundDrawable(null);
                        }

                        drawable.setCallback(null);
                    }
                    drawable = btnOk.getBackground();
                    if (drawable != null) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            btnOk.setBackground(null);
                        } else {
                            btnOk.setBackgroundDrawable(null);
                        }

                        drawable.setCallback(null);
                    }
                    drawable = containView.getBackground();
                    if (drawable != null) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            containView.setBackground(null);
                        } else {
                            containView.setBackgroundDrawable(null);
                        }
                        drawable.setCallback(null);
                    }
                    isLoadSkin = false;
                }
            }
        }, 100);

    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public void setAlertMsg(int resId) {
        // Resolved from resources immediately. Like the string form, it only takes effect if set
        // before onCreate runs.
        this.alertMsg = mContext.getString(resId);
    }

    public void setAlertDialogListener(IAlertDialogListener _listener) {
        this.listener = _listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so containView is the dialog's root, and its background is
        // the one recolored in show().
        containView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_alert_version_info, null);
        setContentView(containView);
        title = (TextView) findViewById(R.id.tv_dialog_title);
        errortips = (TextView) findViewById(R.id.errortips);
        errortips.setTextColor(Color.RED);
        // An empty or null title falls back to a fixed default text.
        if (TextUtils.isEmpty(titleText))
            title.setText("温馨提示");
        else
            title.setText(titleText);
        titleBg = (ImageView) findViewById(R.id.dialog_title_bg);

        btnIKnow = (Button) findViewById(R.id.btn_dialog_iknow);
        // 忘记密码点击事件
        forgetpwd = (TextView) findViewById(R.id.forgetpwd);
        // Starts GetEPswActivity with hidecardId true, then closes this dialog if it is still
        // showing.
        forgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GetEPswActivity.class);
                intent.putExtra("hidecardId", true);
                mContext.startActivity(intent);
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        btnICancel = (Button) findViewById(R.id.btn_dialog_cancel);
        btnOk = (Button) findViewById(R.id.btn_dialog_ok);

        LinearLayout layout = (LinearLayout) findViewById(R.id.reminderStatus);

        View line1 = findViewById(R.id.line1);
        View line2 = findViewById(R.id.line2);

        if (confirmpwd) {
            // 输入框和checkbox相连， 回调中还是根据checkbox的状态判断 如果需要输入密码，传入布尔值
            edittext = (EditText) findViewById(R.id.tv_dialog_edittext);
            // In password mode alertMsg is never shown; the edit text, clear icon and forgot link
            // take its place.
            edittext.setVisibility(View.VISIBLE);
            iv = (ImageView) findViewById(R.id.del_pwd);

            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edittext.setText("");
                }
            });
            edittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear icon is visible only while the field has text. INVISIBLE keeps the
                    // icon's space in the layout.
                    if (s.length() > 0) {
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            forgetpwd.setVisibility(View.VISIBLE);
        } else {
            TextView content = (TextView) findViewById(R.id.tv_dialog_content);
            // alertMsg is parsed as HTML, so tags such as <br> or <b> are rendered and a literal <
            // needs escaping.
            if (alertMsg != null)
                content.setText(Html.fromHtml(alertMsg));
        }

        if (haveCheckBox) {
            layout.setVisibility(View.VISIBLE);
            check = (CheckBox) findViewById(R.id.trafficStatus);

            if (!TextUtils.isEmpty(checkText))
                check.setText(checkText);
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // confirmpwd为true说明存在restetdialog 是否显示密码通过 isChecked判断
                    if (confirmpwd) {
                        if (isChecked) {
                            // 明文显示密码
                            edittext.setInputType(InputType.TYPE_CLASS_TEXT);
                            // 重新获取焦点
                            edittext.requestFocus();
                        } else {
                            // 密文显示密码
                            edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            edittext.requestFocus();
                        }
                    }
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }

        if (isShowTwoButton) {
            btnICancel.setText(cancelBtnText);
            btnOk.setVisibility(View.VISIBLE);
            btnICancel.setVisibility(View.VISIBLE);
            btnOk.setText(okBtnText);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open after the press unless the listener dismisses it.
                    listener.okButtonClick(CommonDialog.this);
                }
            });
            btnICancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.cancelButtonClick(CommonDialog.this);
                }
            });
            // In two-button mode only line1 is hidden, and line2 stays visible.
            line1.setVisibility(View.GONE);
        } else {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            btnIKnow.setVisibility(View.VISIBLE);
            btnIKnow.setText(singleBtnText);
            btnIKnow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The single button reports as an ok press, so listeners cannot tell it apart
                    // from btnOk.
                    listener.okButtonClick(CommonDialog.this);
                }
            });
        }

        setAllFont();

    }

    /**
     * Passing true selects the two-button layout. It must be called before the first show().
     */
    public void setAlertBtnCount(boolean btnCounts) {
        isShowTwoButton = btnCounts;
    }

    public void setOkBtnText(String okBtnText) {
        this.okBtnText = okBtnText;
    }

    public void setCancelBtnText(String cancelBtnText) {
        this.cancelBtnText = cancelBtnText;
    }

    public void setSingleBtnText(String singleBtnText) {
        this.singleBtnText = singleBtnText;
    }

    public void setHaveCheckBox(boolean haveCheckBox) {
        this.haveCheckBox = haveCheckBox;
    }

    public void setTitle(String text) {
        titleText = text;
    }

    // 设置输入框显示的内容
    public void setErrorTips(String errortipsText) {
        // 避免空指针
        if (errortips != null && !TextUtils.isEmpty(errortipsText)) {
            // This writes to the view directly, so it does nothing before onCreate has run or for
            // null or empty text. Once made visible, the tip stays visible.
            if (errortips.getVisibility() == View.GONE) {
                errortips.setVisibility(View.VISIBLE);
            }
            errortips.setText(errortipsText);
        }
    }

    /**
     * Switches the dialog into password mode. With setHaveCheckBox(true) as well, the checkbox
     * toggles plain-text display of the password.
     */
    public void ispassword(boolean flag) {
        confirmpwd = flag;
    }

    public void setCheckText(String CheckText) {
        checkText = CheckText;
    }

    public boolean getCheckBoxState() {
        // Returns false when no checkbox was created, i.e. before onCreate runs or without
        // setHaveCheckBox(true).
        return check != null ? check.isChecked() : false;
    }


}
