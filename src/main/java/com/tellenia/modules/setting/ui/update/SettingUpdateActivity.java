/*
 * Shows the installed version and a check-for-update button, and runs the check with an AsyncTask.
 * A stored update flag decides whether the button is enabled. Tapping it starts CheckUpdateThread:
 * it shows a progress dialog, fetches results through SettingBiz in the background and waits at
 * least two seconds unless cancelled. The first result then goes to dealUpdateData, whose force
 * value picks an optional-update, forced-update or no-update dialog. The UI thread, mHandler and
 * the background task all share isChecked and isCanceled. Because of this, the back key during a
 * check only cancels it instead of leaving. The screen also links to the agreement, places a phone
 * call and applies the theme.
 */
package com.tellenia.modules.setting.ui.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellenia.R;
import com.tellenia.modules.account.ui.AgreementActivity;
import com.tellenia.common.entity.UpdateResult;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UpdateDialog;
import com.tellenia.common.utils.UpdateUtil;
import com.tellenia.common.utils.VersionUtil;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.modules.setting.ui.SettingActivity;
import com.tellenia.modules.setting.ui.biz.SettingBiz;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class SettingUpdateActivity extends ISSBaseActivity {
    @ViewInject(id = R.id.img_bar)
    ImageView               imgBar;
    @ViewInject(id = R.id.info_frequency_title_bg)
    ImageView               titleBg;
    @ViewInject(click = "backToSetting", id = R.id.update_back)
    ImageView               back;
    @ViewInject(id = R.id.setting_check_update_container)
    RelativeLayout          layout;
    @ViewInject(click = "checkUpdateListenner", id = R.id.check_update_btn)
    Button                  btnCheck;
    @ViewInject(id = R.id.setting_version)
    TextView                versionText;
    @ViewInject(click = "goToAgreement", id = R.id.setting_agreement)
    RelativeLayout          goToAgreement;
    @ViewInject(click = "takePhone", id = R.id.call_phone)
    Button                  callService;
    private boolean         isLoadSkin = false;
    /**
     * version, url, appSize and description are filled from the first check result by
     * dealUpdateData; url is what both download listeners pass to downloadApk.
     */
    private String          version    = "";
    private String          url        = "";
    private String          appSize    = "";
    private String          description    = "";
    private UpdateResult    update;
    private SettingBiz      mBiz;
    private UpdateUtil      updateUtil = null;
    private CommonDialog    dialog;
    private int             force;
    /**
     * Set by the back key and by handler case 103, and read by the background wait loop, which
     * stops waiting as soon as it sees true.
     */
    private boolean         isCanceled = false;
    /**
     * True while the background work runs; onKeyUp uses it to decide between leaving and
     * cancelling.
     */
    private boolean         isChecked  = false;

    /**
     * Optional update: OK downloads from url and hands over mHandler, whose case 114 cancels the
     * download through updateUtil; cancel just closes the dialog.
     */
    private IAlertDialogListener selectableListenner = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {
            dialog.dismiss();
            updateUtil.downloadApk(SettingUpdateActivity.this, url, mHandler);
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.dismiss();

        }
    };

    /**
     * Forced update: cancel closes this whole screen as well as the dialog, so the user cannot
     * stay here without taking the download.
     */
    private IAlertDialogListener forceListenner = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {
            dialog.dismiss();

            updateUtil.downloadApk(SettingUpdateActivity.this, url, mHandler);

        }

        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.dismiss();
            SettingUpdateActivity.this.finish();
        }
    };

    /**
     * No update needed: both buttons only close the dialog.
     */
    private IAlertDialogListener noNeedListenner = new IAlertDialogListener() {

        @Override
        public void okButtonClick(Dialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void cancelButtonClick(Dialog dialog) {
            dialog.dismiss();

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_check_update);
        init();
        ThemeInfoManger them = ThemeInfoManger.getInstance(this);
        if (!"normal".equals(them.getFileName())) {
            titleBg.setBackgroundDrawable(them.getDrawable("bg_title"));
            imgBar.setBackgroundDrawable(them.getDrawable("img_bar"));
            layout.setBackgroundColor(them.getColor("bg_color"));
            isLoadSkin = true;
        }
    }

    private void init() {
        mBiz = new SettingBiz(this);
        update = new UpdateResult();
        versionText.setText(VersionUtil.getVersionName(this));
        updateUtil = new UpdateUtil(SettingUpdateActivity.this);
        // 根据版本更新结果显示button
        int flag = TelleniaPreferenceManager.instance().getAppUpdateFlag(this);
        String btnText;
        if (flag == 0) {
            btnCheck.setEnabled(false);
            btnText = getResources().getString(R.string.check_update_no_update);
        } else {
            btnCheck.setEnabled(true);
            btnText = getResources().getString(R.string.check_update_have_upate);
        }
        btnCheck.setText(btnText);
    }

    // 查看用户协议，返回时回到本页面
    public void goToAgreement(View v) {
        Intent intent = new Intent(this, AgreementActivity.class);
        // After the agreement screen starts, finish() removes this screen from the back stack.
        intent.putExtra("activityId", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        finish();
    }

    // 返回到设置页面
    public void backToSetting(View v) {
        Intent intent = new Intent(this, SettingActivity.class);
        setResult(RESULT_OK, intent);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
        finish();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        super.onKeyUp(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If a check is running, the screen stays open. Setting isCanceled makes the
            // background loop stop waiting and return null.
            if (!isChecked) {
                Intent intent = new Intent(this, SettingActivity.class);
                setResult(RESULT_OK, intent);
                overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
                finish();
            } else {
                isCanceled = true;
            }
        }
        return false;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
                                 public void handleMessage(Message msg) {
                                 	super.handleMessage(msg);
                                 	switch (msg.what) {
                                 	// Cancelling the progress dialog marks the check as cancelled
                                 	// and no longer running.
                                 	case 103: // 取消检查更新
                                 		isCanceled = true;
                                 		isChecked = false;
                                 		ViewUtil.showShortToast(SettingUpdateActivity.this,
                                 				getString(R.string.check_cancel));
                                 		break;
                                 	case 114: // 取消下载
                                 		updateUtil.downloadCanceled();  
                                 		ViewUtil.showShortToast(SettingUpdateActivity.this.getApplicationContext(), R.string.dialog_cancle_download);
                                 		break;
                                 	default:
                                 		break;
                                 	}

                                 }
                             };

    private void dealUpdateData(List<UpdateResult> list) {
        isChecked = false;
        // Only the first element is used; onPostExecute calls this only with a non-empty list.
        update = list.get(0);
        version = update.versionNo;
        url = update.url;
        appSize = update.appSize;
        description = update.desc;
        force = update.force;
        // 判断是否升级
        checkUpdate(force);
    }

    private void checkUpdate(int force) {
        // Example: an appSize of "12.5" is shown as "12.5(M)".
        String apkSize = appSize + "(M)";
        // force picks the dialog: 1 is optional, 2 is forced and 0 is no update. Any other value
        // shows nothing.
        if (force == 1 /* need update */) {
            // 可选更新
            UpdateDialog updateDialog = new UpdateDialog(this, R.style.dialog, selectableListenner);
            updateDialog.setDialogType(1);
            updateDialog.setContent(getString(R.string.dialog_no_need_update));
            updateDialog.setContent(description);
            updateDialog.setFileSize(apkSize);
            updateDialog.setVersion(version);
            updateDialog.setCancelBtnText(getString(R.string.dialog_cancel));
            updateDialog.setOkBtnText(getString(R.string.dialog_ok));
            updateDialog.setCancelable(false);
            updateDialog.show();
        } else if (force == 2 /* force update */) {
            // 强制更新
            UpdateDialog updateDialog = new UpdateDialog(this, R.style.dialog, forceListenner);
            updateDialog.setDialogType(1);
            updateDialog.setContent(description);
            updateDialog.setFileSize(apkSize);
            updateDialog.setVersion(version);
            updateDialog.setCancelBtnText(getString(R.string.dialog_cancel));
            updateDialog.setOkBtnText(getString(R.string.dialog_ok));
            updateDialog.setCancelable(false);
            updateDialog.show();

        } else if (force == 0 /* no need update */) {
            // 不需要更新
            dialog = new CommonDialog(this, R.style.dialog, noNeedListenner);
            dialog.setAlertMsg(getString(R.string.dialog_no_need_update));
            dialog.setCancelable(false);
            dialog.setAlertBtnCount(false);
            dialog.setSingleBtnText(getString(R.string.dialog_ok));
            dialog.show();
        }
    }

    public void takePhone(View v) {
        String phone = "4000000000";
        // ACTION_CALL dials straight away rather than opening the dialer, and Android requires the
        // CALL_PHONE permission for it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }
    
    public void checkUpdateListenner(View view) {
        // A new task is made on every tap because an AsyncTask instance can be executed only once.
        CheckUpdateThread cut = new CheckUpdateThread();
        cut.execute();
    }

    public class CheckUpdateThread extends AsyncTask<UpdateResult, Integer, List<UpdateResult>> {
        long             startTime;
        ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            // Cleared first so a cancel from an earlier check cannot cut this one short.
            isCanceled = false;
            startTime = System.currentTimeMillis();
            progressDialog = ViewUtil.showProgressDialog(SettingUpdateActivity.this, mHandler, "",
                    getString(R.string.check_indicate));
        }

        @Override
        protected List<UpdateResult> doInBackground(UpdateResult... params) {
            // Set on the background thread, so a back key pressed just before this line still
            // leaves the screen.
            isChecked = true;
            // The result is stored in the outer list field, declared at the end of the class, and
            // passed on only if the check was not cancelled.
            list = mBiz.checkUpdateFromNet();
            // 至少显示2秒进度框，除非用户取消
            while (!isCanceled && (System.currentTimeMillis() - startTime) < 2000) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            List<UpdateResult> resultList = null;
            // A cancelled check, or an empty or null list, returns null, and onPostExecute then
            // shows the error toast.
            if (!isCanceled && (list != null && list.size() != 0)) {
                isCanceled = false;
                resultList = list;
            }
            return resultList;
        }

        @Override
        protected void onPostExecute(List<UpdateResult> result) {
            // The progress dialog is closed whether or not a result came back.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null || result.size() == 0) {
                ViewUtil.showShortToast(SettingUpdateActivity.this.getApplicationContext(),
                        R.string.dialog_error_reminder);
            } else {
                dealUpdateData(result);
            }
            // Cleared after the result is handled so the back key leaves the screen again.
            isChecked = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only themed backgrounds are detached, in the same way as the traffic screen.
        if (isLoadSkin) {
            Drawable drawable = titleBg.getBackground();
            if (drawable != null) {
                titleBg.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }
            drawable = imgBar.getBackground();
            if (drawable != null) {
                imgBar.setBackgroundDrawable(null);
                drawable.setCallback(null);
            }

        }
    }

    /**
     * Starts empty and is replaced by whatever checkUpdateFromNet returns in doInBackground.
     */
    private List<UpdateResult> list = new ArrayList<UpdateResult>();

}
