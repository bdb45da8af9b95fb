/*
 * Runs a two-step gesture setup around LocusPassWordView. The first valid stroke is held in
 * firstPassword. A matching second stroke is saved and opens GestureslockMainActivity, while a
 * mismatch or a too-short stroke turns the path red and waits. The reset button discards the first
 * stroke.
 */
package com.tellenia.modules.gestureslocus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.common.intf.ui.ISSBaseActivity;

/**
 * 设置手势密码：至少连接4个点，画两次相同后保存，再回到手势登录。
 */
public class SetPasswordActivity extends ISSBaseActivity {

    /**
     * Each digit is one dot, so the string length equals the dots joined; e.g. "012" has 3 and is
     * rejected.
     */
    static final int MIN_POINTS = 4;
    private LocusPassWordView lpwv;
    private TextView tipTv;
    /** 第一次画的密码，还没有时为null */
    private String firstPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturessetpassword_activity);
        lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
        tipTv = (TextView) findViewById(R.id.set_password_tip);
        Button resetBtn = (Button) findViewById(R.id.btn_reset);
        tipTv.setText(R.string.gesture_set_first);
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstPassword = null;
                lpwv.clearPassword();
                tipTv.setText(R.string.gesture_set_first);
            }
        });
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                // A short stroke, even on the second try, leaves firstPassword unchanged.
                if (password.length() < MIN_POINTS) {
                    lpwv.markError();
                    tipTv.setText(R.string.gesture_too_short);
                } else if (firstPassword == null) {
                    firstPassword = password;
                    // Cleared at once so the second stroke starts on an empty grid.
                    lpwv.clearPassword();
                    tipTv.setText(R.string.gesture_set_again);
                } else if (firstPassword.equals(password)) {
                    lpwv.resetPassWord(password);
                    showToast(getString(R.string.gesture_set_success));
                    startActivity(new Intent(SetPasswordActivity.this, GestureslockMainActivity.class));
                    // finish removes this screen so that back does not return to setup.
                    finish();
                } else {
                    // A mismatch keeps firstPassword, so the user can retry the second stroke or
                    // press reset.
                    lpwv.markError();
                    tipTv.setText(R.string.gesture_not_same);
                }
            }
        });
    }
}
