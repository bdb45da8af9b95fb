/*
 * Base activity that routes home-screen function entries to web pages, local web modules or the
 * external browser, and prepares the on-disk web module cache. Entry starts at openAction:
 * redirect entries go through openReportAction to openPageWithUrl, and module entries either raise
 * a download dialog or pass through openModulefromOnItem and openFunction to one of the openPage
 * overloads. Login and business-password gates read the shared Application flags islogined and
 * hasPassGBSSpwd before any page starts. copyNecessaryFile, updatePrebuild and the theme helpers
 * fill the file cache's www and theme folders from bundled assets. The loading dialogs, the
 * progress label and the count field hold shared UI state that showLoading, changeTextView and
 * dismissLoading must be called around in that order.
 */
package com.tellenia.common.intf.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnotro.bsl.view.CubeAndroid;
import com.google.gson.Gson;
import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.URL;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.chameleon.phone.modules.task.CheckDependsTask;
import com.tellenia.chameleon.util.FileCopeTool;
import com.tellenia.common.constants.BroadcastConstants;
import com.tellenia.common.entity.HomeFuncEntity;
import com.tellenia.common.exception.CrashHandler;
import com.tellenia.common.utils.AllModuleUpdate_Util;
import com.tellenia.common.utils.AppUtils;
import com.tellenia.common.utils.BaiduStatUtil;
import com.tellenia.common.utils.CommonDialog;
import com.tellenia.common.utils.CommonViewDialog;
import com.tellenia.common.utils.ConfirmGBSSPwdUtil;
import com.tellenia.common.utils.DialogListener;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.IAlertDialogListener;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.LoadingDialog;
import com.tellenia.common.utils.ModuleDetailDialog;
import com.tellenia.common.utils.OpenFilesUtil;
import com.tellenia.common.utils.TextUtil;
import com.tellenia.common.utils.UpdateDialog;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.account.login.LoginActivity;
import com.tellenia.modules.home.ui.HomeSetInfo;
import com.tellenia.modules.home.ui.SecondaryMenuActivity;
import com.tellenia.modules.skin.XmlPullUtil;
import com.tellenia.modules.skin.ZipUtil;
import com.tellenia.webviewcomponent.webapp.ui.WebActivity;
import com.iss.ua.common.intf.ui.afinal.FinalActivity;
import com.iss.ua.common.utils.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression covers the anonymous Handler subclass assigned to mHandler, which holds an
 * implicit reference to this activity. The class adds lifecycle bookkeeping plus the page-routing,
 * file-preparation and dialog helpers that subclasses call.
 */
@SuppressLint("HandlerLeak")
public class ISSBaseActivity extends FinalActivity {
    /**
     * Tag used only for the LogUtil error lines written when file preparation or prebuild copying
     * fails.
     */
    private static final String TAG = ISSBaseActivity.class.getSimpleName();
    /**
     * Set to the clicked entry's name in openAction and cleared again on every onResume; this
     * class only writes it.
     */
    private String moduleName = "";//需要下载的module的name
    /**
     * Assigned in onCreate and used as the Context for the password helper, the login intent and
     * the custom dialog; it is null until onCreate has run.
     */
    public Activity mActivity;
    public UpdateDialog updateDialog;
    /**
     * Cast from getApplication in onCreate; every routing method reads login, password and module
     * state from it, so those methods need onCreate to have run first.
     */
    protected Application application;
    /**
     * Only closed in onDestroy through DBUtil.closeDB; this class never assigns it.
     */
    protected SQLiteDatabase db;
    /**
     * Lazily built by showLoading(String, boolean) and reused for every later call; its progress
     * text view feeds the textView field.
     */
    public LoadingDialog progressDialog;
    /**
     * Separate lazily built dialog used by the three-argument showLoading that supports a back
     * tap; dismissLoading closes it together with progressDialog.
     */
    public LoadingDialog progressBackDialog;
    /**
     * The most recent download or update dialog; openAction checks isShowing on it so repeated
     * taps do not stack dialogs.
     */
    ModuleDetailDialog moduleDetailDialog;
    /**
     * Holds the bulk-update helper; showUpdateDialog refuses to build a new one while this one is
     * still showing.
     */
    AllModuleUpdate_Util util;
    /**
     * Progress label taken from progressDialog; it stays null until showLoading first runs, and
     * while null, changeTextView and showTextView do nothing.
     */
    private TextView textView;
    HomeFuncEntity bean;
    ArrayList<CubeModule> checkModuleDependlist;
    int progress;

    public ISSBaseActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The crash handler is initialised before the Application and activity references are
        // cached; subclasses calling super.onCreate get all three in place.
        super.onCreate(savedInstanceState);
        CrashHandler.getInstance().init(this);
        application = (Application) getApplication();
        mActivity = this;
        BaiduStatUtil.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers this activity as the Application's current one on every resume, so whichever
        // activity resumed last is the registered one.
        Application application = (Application) getApplicationContext();
        if (application.getCurrentActivity() != this) {
            application.setCurrentActivity(this);
        }
        // Each return to the foreground forgets the module name recorded by the last openAction.
        if (!TextUtils.isEmpty(moduleName)) {
            moduleName = "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current-activity slot is cleared only if it still points here. Example: A resumes,
        // then B resumes so the slot holds B; when A is destroyed the slot keeps B.
        DBUtil.closeDB(db);
        Application application = (Application) getApplicationContext();
        if (application.getCurrentActivity() == this) {
            application.setCurrentActivity(null);
        }
    }

    @Override
    public Resources getResources()// 防止系统修改字体，影响布局
    {
        Resources res = super.getResources();
        Configuration config = new Configuration(); // 获得设置对象
        config.setToDefaults(); // 清除设置
        config.fontScale = 1;
        res.updateConfiguration(config, res.getDisplayMetrics()); // 设置

        return res;
    }

    /**
     * Because dispatchMessage is overridden without calling super, only the message code is looked
     * at: Runnables posted to this handler and handleMessage are never run. Code 21 sends the
     * BOARDCAST_AUTHENTICATION_NO broadcast and every other code is ignored.
     */
    Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    Intent intent = new Intent();
                    intent.setAction(BroadcastConstants.BOARDCAST_AUTHENTICATION_NO);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * The first vararg is used as the URL when it is present and non-empty; otherwise the home-set
     * open page is used. Example: gotoRankFunction() and gotoRankFunction("") both open
     * HomeSetInfo's openPage, while gotoRankFunction("x") opens x. The home set is parsed first if
     * its singleton has not been loaded yet.
     */
    public void gotoRankFunction(String... str) {
        if (HomeSetInfo.getInstance() == null) {
            parserHomeSet();
        }
        Intent intent = new Intent(this, WebActivity.class);
        if (str == null || str.length == 0 || TextUtils.isEmpty(str[0])) {
            intent.putExtra("url", HomeSetInfo.getInstance().openPage);
        } else {
            intent.putExtra("url", str[0]);
        }
        intent.putExtra("showtitle", true);
        intent.putExtra("backtoHome", false);
        intent.putExtra("clearHistory", true);
        // Request code 1 matches the one used by the other WebActivity launches here, so a
        // subclass's onActivityResult sees them all alike.
        startActivityForResult(intent, 1);

    }

    /**
     * Called by openReportAction after bean.uri has been replaced with the resolved redirect
     * address.
     */
    public void gotoReportFunction(final HomeFuncEntity bean) {
        openPageWithUrl(bean);
    }

    /**
     * Picks the home-set XML source. A logged-in user reads userhome_set.xml from the file cache
     * and anyone else reads home_set.xml from it. The bundled home_set.xml asset is used when the
     * cache path is null, the cached file is missing, or opening it throws. The chosen stream goes
     * to XmlPullUtil.parserHomeSet, and any failure is only printed.
     */
    public void parserHomeSet() {
        try {
            InputStream fis = null;
            String path = "home_set.xml";
            if (FileUtil.getFileCachePath() != null) {
                if (application.islogined) {
                    File f = new File(FileUtil.getFileCachePath(), "userhome_set.xml");
                    if (f.exists()) {
                        try {
                            // An open failure on an existing cached file falls back to the asset
                            // rather than aborting the parse.
                            fis = new FileInputStream(FileUtil.getFileCachePath() + "/userhome_set.xml");
                        } catch (Exception e) {
                            e.printStackTrace();
                            fis = getAssets().open(path);
                        }
                    } else {
                        fis = getAssets().open(path);
                    }
                } else {
                    File f = new File(FileUtil.getFileCachePath(), "home_set.xml");
                    if (f.exists()) {
                        try {
                            fis = new FileInputStream(FileUtil.getFileCachePath() + "/home_set.xml");
                        } catch (Exception e) {
                            e.printStackTrace();
                            fis = getAssets().open(path);
                        }
                    } else {
                        fis = getAssets().open(path);
                    }
                }
            } else {
                fis = getAssets().open(path);
            }
            XmlPullUtil.parserHomeSet(fis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(final String txt) {
        // Posting to the UI thread lets network and dialog callbacks on other threads call this
        // directly.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getBaseContext(), txt, 200).show();
            }
        });
    }

    /**
     * Two-button dialog that neither the back key nor an outside tap can dismiss, so the
     * listener's ok or cancel callback is the only way out.
     */
    public void showDialog(String title, String msg, String oktext, String canceltext, IAlertDialogListener listener) {

        CommonDialog exitReminder = new CommonDialog(this, R.style.dialog, listener);
        exitReminder.setTitle(title);
        exitReminder.setAlertMsg(msg);
        exitReminder.setCancelable(false);
        exitReminder.setCanceledOnTouchOutside(false);
        exitReminder.setAlertBtnCount(true);
        exitReminder.setCancelBtnText(canceltext);
        exitReminder.setOkBtnText(oktext);
        exitReminder.show();
    }

    public void showDialog(String title, String msg) {
        // Both callbacks only dismiss, so this dialog is purely informational; the back key closes
        // it but outside taps do not.
        CommonDialog exitReminder = new CommonDialog(this, R.style.dialog, new IAlertDialogListener() {

            @Override
            public void okButtonClick(Dialog dlg) {
                dlg.dismiss();
            }

            @Override
            public void cancelButtonClick(Dialog dlg) {
                dlg.dismiss();
            }
        });
        exitReminder.setSingleBtnText("确定");
        exitReminder.setTitle(title);
        exitReminder.setAlertMsg(msg);
        exitReminder.setCancelable(true);
        exitReminder.setCanceledOnTouchOutside(false);
        exitReminder.show();
    }

    //0是确定，1是取消
    public void showDialog(String title, String msg, IAlertDialogListener listenr, String btn1, String btn2) {
        // Button layout depends on which labels are non-empty. Both non-empty gives btn1 as ok and
        // btn2 as cancel, and only btn1 gives a single btn1 button. Otherwise a single default
        // label is shown, even if btn2 alone was given; for example, ("", "No") shows one default
        // button.
        CommonDialog exitReminder = new CommonDialog(this, R.style.dialog, listenr);
        exitReminder.setTitle(title);
        exitReminder.setAlertMsg(msg);
        exitReminder.setCancelable(true);
        exitReminder.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(btn1) && !TextUtils.isEmpty(btn2)) {
            exitReminder.setAlertBtnCount(true);
            exitReminder.setOkBtnText(btn1);
            exitReminder.setCancelBtnText(btn2);
        } else if (!TextUtils.isEmpty(btn1) && TextUtils.isEmpty(btn2)) {
            exitReminder.setSingleBtnText(btn1);
        } else {
            exitReminder.setSingleBtnText("确定");
        }
        exitReminder.show();
    }


    /**
     * Prepares the file cache on start-up and returns false only if an exception escapes. With no
     * stored current version, leftover cache files are wiped and the path re-initialised. The
     * system-cache www is then moved in and the bundled www assets copied over it. The prebuilt
     * modules are copied in full on a first run, or merged per module by updatePrebuild when the
     * app's version code has risen. Saving the version code afterwards makes the upgrade merge run
     * once per installed version.
     */
    public boolean copyNecessaryFile() {
        try {
            boolean returnFlag = true;
            FileCopeTool tool = new FileCopeTool(getBaseContext());
            String wwwpath = FileUtil.getFileCachePath() + "/www";
            if (TextUtils.isEmpty(TelleniaPreferenceManager.instance().getCurrentVersion(this))) {
                File file = new File(FileUtil.getFileCachePath());
                if (file.exists()) {
                    Log.e("Log", "删除之前遗留的文件...");
                    FileUtil.DeleteFolder(FileUtil.getFileCachePath());
                    FileUtil.initFileCachePath(this);
                }
            }
            // The move must come before the asset copy so the bundled www files land on top of
            // whatever was moved in.
            copyCache3w();
            tool.CopyAssets("www", wwwpath);
            if (TextUtils.isEmpty(TelleniaPreferenceManager.instance().getCurrentVersion(this))) {
                Log.e("PreBuild", "复制预安装文件...");
                tool.CopyAssets("android-prebuild", wwwpath);
            } else if (AppUtils.getVersionCode(this) > TelleniaPreferenceManager.instance().getVerCode(this)) {
                Log.e("PreBuild", "升级版本，需更新预安装模块...");
                updatePrebuild(tool);
            }
            TelleniaPreferenceManager.instance().saveVerCode(this, AppUtils.getVersionCode(this));
            // An empty .nomedia marker is created in the cache root; a creation failure is only
            // printed and does not fail the method.
            File file = new File(FileUtil.getFileCachePath() + File.separator + "/.nomedia");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The two font files are copied only when absent, so an existing copy is never
            // refreshed by an upgrade.
            File f = new File(wwwpath + File.separator + "huakang.TTF");
            if (!f.exists()) {
                tool.copyOneFileToSDCard("huakang.TTF", wwwpath, "huakang.TTF");
            }

            File f1 = new File(wwwpath + File.separator + "YouYuan.TTF");
            if (!f1.exists()) {
                tool.copyOneFileToSDCard("YouYuan.TTF", wwwpath, "YouYuan.TTF");
            }
            // After copying, the module folder state is reset and the business-password login flag
            // is cleared for this run.
            FileUtil.resetModuleFolder(this, false);
            TelleniaPreferenceManager.instance().setIsTelleniaPwdLogin(this, false);
            return returnFlag;
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
            return false;
        }
    }

    /**
     * 更新预安装模块
     *
     * @param tool
     */
    private void updatePrebuild(FileCopeTool tool) {
        String[] files;
        try {
            files = getResources().getAssets().list("android-prebuild");
        } catch (IOException e1) {
            // If the asset folder cannot be listed, no module is touched.
            return; // Nothing to do
        }
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                String name = files[i];
                Log.e("PreBuild", name);

                String path = getPrebuildPath(name);
                File f = new File(path);
                if (f.exists()) {
                    try {
                        InputStream assestsIn = getAssets().open("android-prebuild/" + name + "/CubeModule.json");
                        if (assestsIn == null) {
                            Log.e("PreBuild", "预安装模块Assess下，CubeModule.json打开失败...");
                            continue;
                        }

                        String assetsContent = FileUtil.readTextInputStream(assestsIn);
                        Log.e("PreBuild", "Assets:" + assetsContent);

                        String wwwContent = FileCopeTool.readString(FileUtil.getFileCachePath() + "/www/" + name
                                + "/CubeModule.json");

                        Log.e("PreBuild", "WWW:" + wwwContent);
                        // getBuild yields 0 for unparsable JSON, so an unreadable installed file
                        // loses to any positive asset build, and an unreadable asset file never
                        // replaces anything.
                        if (getBuild(assetsContent) > getBuild(wwwContent)) {
                            // android-prebuild的module.json与
                            // filecache的module.json中build比较，如果android-prebuild高于后者，则复制android-prebuild/文件夹覆盖之
                            Log.e("PreBuild", "更新模块:" + name);
                            // Deletion is skipped for names failing TextUtil.isValidate or equal
                            // to "#"; an empty name would otherwise point the delete at the www
                            // folder itself.
                            if (TextUtil.isValidate(name) && !"#".equals(name)) {
                                FileUtil.DeleteFolder(FileUtil.getFileCachePath() + "/www/" + name);
                            }
                            // The asset folder is copied into the same www/<name> path whose
                            // CubeModule.json was just compared.
                            tool.CopyAssets("android-prebuild/" + name, path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("PreBuild", "预安装本地模块不存在，复制...");
                    try {
                        tool.CopyAssets("android-prebuild/" + name, path);
                    } catch (Exception e1) {
                        LogUtil.e(TAG, e1.toString());
                    }
                }
            }
        }
    }

    /**
     * 获取CubeModule.json中build值
     *
     * @param value
     * @return
     */
    private int getBuild(String value) {
        int i = 0;
        try {
            JSONObject rootpath = new JSONObject(value);
            i = rootpath.getInt("build");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 获取预安装模块镜像路径
     *
     * @param name
     * @return
     */
    private String getPrebuildPath(String name) {
        // Same www/<name> folder that updatePrebuild compares and copies into.
        return FileUtil.getFileCachePath() + "/www/" + name;
    }

    /**
     * Moves the system-cache www folder into the file-cache www only when the destination does not
     * exist yet, so an existing module tree is never overwritten by the move.
     */
    public void copyCache3w() {
        // 移动cache里的3w路径
        String rootW = FileUtil.getFileCachePath() + "/www";// file/www
        String cacheW = FileUtil.getSystemCachePath() + "/www";// cache/www

        File file = new File(rootW);
        if (!file.exists()) {
            FileUtil.moveDirectory(cacheW, rootW);
        }
    }

    /**
     * For each of the four skin zips, copies the asset into the theme folder if absent and then
     * calls getThemeInfo. getThemeInfo deletes and rewrites that zip from assets itself, so every
     * call re-extracts all four skins.
     */
    public void copyTheme(FileCopeTool tool) {
        String path = FileUtil.getFileCachePath();
        if (!tool.isfileExist(FileUtil.getFileCachePath(), "/theme/skinAutumn.zip")) {
            tool.copyOneFileToSDCard("theme/skinAutumn.zip", FileUtil.getFileCachePath(), "theme/skinAutumn.zip");
        }
        getThemeInfo(path + "/theme/skinAutumn", "skinAutumn.zip");

        if (!tool.isfileExist(FileUtil.getFileCachePath(), "/theme/skinSpring.zip")) {
            tool.copyOneFileToSDCard("theme/skinSpring.zip", FileUtil.getFileCachePath(), "theme/skinSpring.zip");
        }
        getThemeInfo(path + "/theme/skinSpring", "skinSpring.zip");

        if (!tool.isfileExist(FileUtil.getFileCachePath(), "/theme/skinSummer.zip")) {
            tool.copyOneFileToSDCard("theme/skinSummer.zip", FileUtil.getFileCachePath(), "theme/skinSummer.zip");
        }
        getThemeInfo(path + "/theme/skinSummer", "skinSummer.zip");

        if (!tool.isfileExist(FileUtil.getFileCachePath(), "/theme/skinWinter.zip")) {
            tool.copyOneFileToSDCard("theme/skinWinter.zip", FileUtil.getFileCachePath(), "theme/skinWinter.zip");
        }
        getThemeInfo(path + "/theme/skinWinter", "skinWinter.zip");

    }

    /**
     * Deletes rootPath + ".zip", streams the asset theme/<assetFilePath> into it in 1024-byte
     * chunks, then unzips it into rootPath. Example: ".../theme/skinSpring" writes
     * ".../theme/skinSpring.zip" and extracts into ".../theme/skinSpring". Returns true only when
     * copy and unzip both finish without an IOException.
     */
    private boolean getThemeInfo(String rootPath, String assetFilePath) {
        boolean flag = false;
        File mFile = new File(rootPath + ".zip");
        if (mFile.exists())
            mFile.delete();

        String filePath = rootPath + ".zip";
        InputStream in = null;
        try {
            in = getResources().getAssets().open("theme/" + assetFilePath);
            byte[] buffer = new byte[1024];
            int count = 0;
            FileOutputStream out = new FileOutputStream(filePath);
            // read returns -1 at end of stream, and only the count actually read is written, so a
            // short final chunk is copied exactly.
            while ((count = in.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, count);
            }
            out.close();
            in.close();
            ZipUtil.upZipFileTest(new File(filePath), rootPath);
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return flag;
    }

    public View getRootView(Activity context) {
        // The first child of the content frame is the view set by setContentView; before that,
        // getChildAt returns null.
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Call after setContentView, since the walk starts at the root view returned by getRootView.
     */
    public void setAllFont() {
        ViewGroup view = (ViewGroup) getRootView(this);
        Typeface typeface = application.getYuanYouTypeface();
        changeFont(view, typeface);
    }

    /**
     * Sets the typeface on every TextView child and recurses only into LinearLayout,
     * RelativeLayout and FrameLayout containers. Text inside any other ViewGroup type keeps its
     * font.
     */
    public void changeFont(ViewGroup view, Typeface typeface) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View view2 = view.getChildAt(i);

            if (view2 instanceof TextView) {
                ((TextView) view2).setTypeface(typeface);
            } else if (view2 instanceof Button) {
                ((Button) view2).setTypeface(typeface);
            } else if (view2 instanceof EditText) {
                ((EditText) view2).setTypeface(typeface);
            } else if (view2 instanceof LinearLayout || view2 instanceof RelativeLayout || view2 instanceof FrameLayout) {
                changeFont((ViewGroup) view2, typeface);
            }
        }
    }

    /**
     * Lazily built log popup, its inflated layout and its text view, all reused across
     * showLogPopuptWindow calls.
     */
    PopupWindow mpop;
    View view;
    TextView LogtextView;

    /**
     * Builds the popup once: full screen width, screen height minus the status bar, focusable. It
     * has a background drawable so outside touches can dismiss it, and a tap on the text dismisses
     * it as well. Each time it is shown, the text is rebuilt as a memory header followed by
     * everything accumulated in data.
     */
    public void showLogPopuptWindow() {
        if (mpop == null) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_logview, null);
            LogtextView = (TextView) view.findViewById(R.id.logcontent);
            LogtextView.setTextColor(Color.GREEN);
            LogtextView.setBackgroundColor(Color.BLACK);
            LogtextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    mpop.dismiss();

                }
            });
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            int screenHeight = windowManager.getDefaultDisplay().getHeight();

            mpop = new PopupWindow(view, screenWidth, screenHeight - getStatusBarHeight(), true);
            mpop.setBackgroundDrawable(new BitmapDrawable());
            mpop.setOutsideTouchable(true);
        }

        if (mpop != null && view != null) {
            if (!mpop.isShowing()) {
                // getRunningMemory returns kilobytes, so the value is multiplied by 1024 before
                // transfileSize formats it; 20480 kB becomes 20971520 bytes.
                LogtextView.setText("=========当前程序占用内存:" + application.transfileSize(getRunningMemory() * 1024) + "==========\r\n" + data);
                // Gravity 0 with the status-bar height as y offset places the popup just below the
                // status bar.
                mpop.showAtLocation(view, 0, 0, getStatusBarHeight());
            }
        }
    }

    /**
     * Appended to by updatelog and shown whole in the log popup; this class never clears it.
     */
    String data = "";

    public void updatelog(String appenddata) {
        data += appenddata;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the
     * identifier cannot be resolved.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void gotoSecondaryMenuActivity(String tabTag, int menuid, String title) {
        Intent i = new Intent(this, SecondaryMenuActivity.class);
        i.putExtra("main_tab_tag", tabTag);
        i.putExtra("name", title);
        i.putExtra("menuid", menuid);
        // SINGLE_TOP reuses an instance already at the top of the stack instead of stacking a
        // second menu screen.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }


    /**
     * A call made while the previous bulk-update dialog is still showing is ignored, including its
     * finishBack; otherwise a fresh helper replaces util.
     */
    public void showUpdateDialog(ArrayList<CubeModule> checkModuleUpdate, ArrayList<CubeModule> forshow, RequestCallback finishBack) {
        if (util != null && util.isShowing()) {
            return;
        }
        util = new AllModuleUpdate_Util(this, checkModuleUpdate, forshow);
        util.showUpdateDialog(finishBack);
    }


    public void openModulefromOnItem(final HomeFuncEntity bean, final CubeModule localbean) {
        // Defaults UnshowUpdate to false, which selects the second pair of group callback codes
        // below.
        openModulefromOnItem(bean, localbean, false);
    }

    /**
     * An entry without a real uri ("" or "#") is either a group or a plain function. A group logs
     * a stat event, marks business running and calls groupCallback with bean.code and a code
     * chosen by the flags: (UnshowUpdate, fromSeCond) gives (true, true) 6, (true, false) 4,
     * (false, true) 3, (false, false) 5. A plain function goes to openFunction, after the password
     * prompt when gbsspwdverify is 1 and the password has not been passed. An entry with a real
     * uri goes to openFunction directly, or, when the password is required, only after a prompt
     * that is shown only for an installed module.
     */
    public void openModulefromOnItem(final HomeFuncEntity bean, final CubeModule localbean, boolean UnshowUpdate) {
        if (TextUtils.isEmpty(bean.uri) || bean.uri.equals("#")) {
            if (bean.group) {// 点击事件统计
                BaiduStatUtil.onEvent(this, bean.name);
                application.setBusinessActivityRunning(true);

                if (UnshowUpdate) {
                    if (bean.fromSeCond) {
                        application.groupCallback.done(6, bean.code);
                    } else {
                        application.groupCallback.done(4, bean.code);
                    }
                } else {
                    if (bean.fromSeCond) {
                        application.groupCallback.done(3, bean.code);
                    } else {
                        application.groupCallback.done(5, bean.code);
                    }
                }

            } else {
                // 需要鉴权
                if (bean.gbsspwdverify == 1 && !application.hasPassGBSSpwd) {
                    ConfirmGBSSPwdUtil con = new ConfirmGBSSPwdUtil(mActivity);
                    con.confirmBusinessPwd(new RequestCallback() {

                        // The callback opens the function whenever the password helper calls back;
                        // the state argument is not inspected.
                        @Override
                        public void done(int state, Object msg) {
                            openFunction(bean, localbean);
                        }
                    });
                } else {
                    openFunction(bean, localbean);
                }

            }
        } else {
            if (bean.gbsspwdverify == 1 && !application.hasPassGBSSpwd) {
                // 模块已安装才进行鉴权
                String checkPath = FileUtil.getFileCachePath() + "/www/";
                // A module folder without CubeModule.json is treated as not installed, and in that
                // case this branch opens nothing and shows nothing.
                if (isExist(checkPath, localbean.getIdentifier())) {
                    ConfirmGBSSPwdUtil con = new ConfirmGBSSPwdUtil(mActivity);
                    con.confirmBusinessPwd(new RequestCallback() {

                        @Override
                        public void done(int state, Object msg) {
                            openFunction(bean, localbean);
                        }
                    });
                }
            } else {
                // 打开url
                openFunction(bean, localbean);
            }
        }
    }

    public void openFunction(final HomeFuncEntity bean, final CubeModule localbean) {
        // Defaults UnshowExists to false, so a missing index.html raises a "module missing"
        // dialog.
        openFunction(bean, localbean, false);
    }

    /**
     * Copies the module's framework into the bean first, since openPage uses it to choose between
     * CubeAndroid and WebActivity. Without attributes or openMode, the bean's existing path is
     * opened. "normal" opens a local module page, or openPageWithUrl when the uri contains "http".
     * "iframe" only shows a toast and "open" does nothing.
     */
    public void openFunction(final HomeFuncEntity bean, final CubeModule localbean, boolean UnshowExists) {
        bean.framework = localbean.getFramework();
        if (bean.attributes != null) {
            if (!TextUtils.isEmpty(bean.attributes.openMode)) {
                if (bean.attributes.openMode.equals("normal")) {

                    if (bean.attributes.openMode.equals("normal")) {

                        // Any uri containing "http" anywhere, https included, counts as remote;
                        // everything else is resolved inside the module's local folder.
                        if (!bean.uri.contains("http")) {// 模块
                            String htmlname = bean.uriPart;

                            if (TextUtils.isEmpty(htmlname)) {
                                // Example: identifier "abc" with empty uriPart gives the SD path
                                // for "abc" plus "/index.html", and it opens only if that file
                                // exists.
                                htmlname = "/index.html";
                                String path = URL.getSdPath(getApplicationContext(), localbean.getIdentifier()) + htmlname;
                                bean.path = path;

                                File file = new File(path);

                                if (file.exists()) {
                                    openPage(bean, true);
                                } else if (!UnshowExists) {
                                    showDialog("", "模块不存在：" + localbean.getIdentifier());
                                }
                            } else {
                                // A non-empty uriPart is appended as given and opened without
                                // checking that the file exists.
                                String path = URL.getSdPath(getApplicationContext(), localbean.getIdentifier()) + htmlname;
                                bean.path = path;
                                openPage(bean, true);
                            }

                        } else {
                            openPageWithUrl(bean);
                        }
                    }
                } else if (bean.attributes.openMode.equals("iframe")) {
                    showToast("打开原生模块");
                } else if (bean.attributes.openMode.equals("open")) {
                }
            } else {
                openPage(bean, true);
            }

        } else {
            openPage(bean, true);
        }
    }


    /**
     * 检查依赖文件是否完整
     *
     * @param module
     * @return true-完整
     */
    public boolean checkDependsComplete(CubeModule module) {
        try {
            boolean complete = true;

            String checkPath = FileUtil.getFileCachePath() + "/www/";
            String result = CheckDependsTask.readDependsFile(module.getIdentifier(), checkPath);
            JSONObject jb = new JSONObject(result);
            JSONObject dependencies = jb.getJSONObject("dependencies");
            if (dependencies.length() != 0) {
                for (Iterator<?> i = dependencies.keys(); i.hasNext(); ) {
                    String Identifier = (String) i.next();
                    if (!isDirExist(checkPath, Identifier)) {
                        complete = false;
                    }
                }
            }
            return complete;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isDirExist(String checkPath, String identifier) {
        // The path is built by plain concatenation, so checkPath must end with a separator;
        // callers pass ".../www/". Only the folder's presence is tested.
        File f = new File(checkPath + identifier);
        if (f.exists())
            return true;
        else
            return false;

    }

    public boolean isExist(String checkPath, String identifier) {
        // Stricter than isDirExist: the module counts as installed only when its CubeModule.json
        // exists.
        File f = new File(checkPath + identifier + "/CubeModule.json");
        if (f.exists())
            return true;
        else
            return false;

    }

    /**
     * 地址打开web页
     *
     * @param url    外网地址
     * @param dojs   js
     * @param param  用于调用js的参数，可以为null
     * @param fromSD 是否来源于本地目录 true:本地目录 false:远程地址
     */
    protected void openPage(String url, String dojs, String param, String title, boolean fromSD) {
        // Opens WebActivity with no login gate and no bean, so isSkip is always false and no
        // rotation or title-bar flags are passed.
        Intent intent = new Intent(this, WebActivity.class);

        intent.putExtra("url", url);
        intent.putExtra("dojs", dojs);
        intent.putExtra("param", param);
        intent.putExtra("title", title);
        intent.putExtra("fromSD", fromSD);
        intent.putExtra("isSkip", false);

        startActivityForResult(intent, 1);
    }

    /**
     * Same routing as openPage(bean, fromSD), but with the caller's url, script, param and title.
     * When login is required and the user is logged out, it toasts, starts LoginActivity with
     * request code 1101 and saves {"obj": bean as JSON, "fromsd": fromSD} to preferences. That
     * saved record carries no url, dojs, param or title.
     */
    protected void openPage(final HomeFuncEntity bean, String url, String dojs, String param, String title, boolean fromSD) {
        if (!application.islogined && bean.login == 1) {
            showToast("请先登录!");
            startActivityForResult(new Intent(mActivity, LoginActivity.class), 1101);
            try {
                JSONObject oj = new JSONObject();
                oj.put("obj", new Gson().toJson(bean));
                oj.put("fromsd", fromSD);
                TelleniaPreferenceManager.instance().setLoginBeforeHomeEntity(this, oj.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(bean.framework) && "cordova".equals(bean.framework)) {
                Log.e("Log", ">>> Cordova webview....");
                Intent intent = new Intent(this, CubeAndroid.class);
                intent.putExtra("from", "web");
                intent.putExtra("url", "file:///" + url);
                intent.putExtra("rotation", bean.rotation);
                intent.putExtra("title", "" + bean.name);
                startActivity(intent);
            } else {
                Log.e("Log", ">>> Tellenia webview....");
                Intent intent = new Intent(this, WebActivity.class);

                LogUtil.e("ISS", "openPath" + url);

                intent.putExtra("url", url);
                intent.putExtra("dojs", dojs);
                intent.putExtra("param", param);
                intent.putExtra("title", title);
                intent.putExtra("fromSD", fromSD);
                intent.putExtra("rotation", bean.rotation);
                intent.putExtra("isSkip", bean.isskip);
                // The optional extras are added only when their bean flag equals 1, so any other
                // value leaves WebActivity's defaults in place.
                if (bean.returnView == 1) {
                    intent.putExtra("returnView", 1);
                }
                if (bean.navigationBar == 1) {
                    intent.putExtra("showtitle", true);
                }
                if (bean.unneedwebcache == 1) {
                    intent.putExtra("unneedwebcache", true);
                }
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Uses bean.path, prepared by openFunction, as the page, with empty dojs and param and the
     * bean name as title. Because of string concatenation, a null name becomes the text "null".
     * The login gate and Cordova-or-WebActivity choice match the overload above.
     */
    protected void openPage(final HomeFuncEntity bean, final boolean fromSD) {
        if (!application.islogined && bean.login == 1) {
            showToast("请先登录!");
            startActivityForResult(new Intent(mActivity, LoginActivity.class), 1101);
            try {
                JSONObject oj = new JSONObject();
                oj.put("obj", new Gson().toJson(bean));
                oj.put("fromsd", fromSD);
                TelleniaPreferenceManager.instance().setLoginBeforeHomeEntity(this, oj.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(bean.framework) && "cordova".equals(bean.framework)) {
                Log.e("Log", ">>> Cordova webview....");
                Intent intent = new Intent(this, CubeAndroid.class);
                intent.putExtra("from", "web");
                intent.putExtra("url", "file:///" + bean.path);
                intent.putExtra("rotation", bean.rotation);
                intent.putExtra("title", "" + bean.name);
                startActivity(intent);
            } else {
                Log.e("Log", ">>> Tellenia webview....");
                Intent intent = new Intent(this, WebActivity.class);

                LogUtil.e("ISS", "openPath" + bean.path);

                intent.putExtra("url", bean.path);
                intent.putExtra("dojs", "");
                intent.putExtra("param", "");
                intent.putExtra("title", "" + bean.name);
                intent.putExtra("fromSD", fromSD);
                intent.putExtra("rotation", bean.rotation);
                intent.putExtra("isSkip", bean.isskip);
                if (bean.returnView == 1) {
                    intent.putExtra("returnView", 1);
                }
                if (bean.navigationBar == 1) {
                    intent.putExtra("showtitle", true);
                }
                if (bean.unneedwebcache == 1) {
                    intent.putExtra("unneedwebcache", true);
                }
                startActivityForResult(intent, 1);
            }
        }
    }


    /**
     * A uri shorter than 7 characters has uriPart appended. Example: uri "abc" with uriPart
     * "/p.html" gives "abc/p.html"; a uri of 7 or more characters is used alone. mobileBrowser 1
     * hands the address to the external browser, and anything else opens WebActivity with fromSD
     * false.
     */
    protected void openPageWithUrl(final HomeFuncEntity bean) {
        LogUtil.e("ISS", "openPath" + bean.uri);
        Intent intent = new Intent(this, WebActivity.class);
        String uri = bean.uri;
        if (uri.length() < 7) {
            uri = bean.uri + bean.uriPart;
        }
        if (bean.mobileBrowser == 1) {
            OpenFilesUtil.openUriByBrower(this, uri);
        } else {
            intent.putExtra("url", uri);
            intent.putExtra("dojs", "");
            intent.putExtra("param", "");
            intent.putExtra("title", "" + bean.name);
            intent.putExtra("fromSD", false);
            intent.putExtra("rotation", bean.rotation);
            intent.putExtra("isSkip", bean.isskip);
            if (bean.returnView == 1) {
                intent.putExtra("returnView", 1);
            }
            if (bean.navigationBar == 1) {
                intent.putExtra("showtitle", true);
            }
            if (bean.unneedwebcache == 1) {
                intent.putExtra("unneedwebcache", true);
            }
            startActivityForResult(intent, 1);
        }

    }

    public void showLoading() {
        // Defaults to a cancelable dialog with no text.
        showLoading("", true);

    }

    public void showLoading(boolean cancleable) {
        showLoading("", cancleable);
    }

    /**
     * Creates progressDialog only once, so the cancelable value from the first call sticks and
     * later values are ignored. Each call hides the progress label, which changeTextView shows
     * again. Any exception while creating or showing the dialog is swallowed.
     */
    public void showLoading(String str, boolean cancleable) {
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(this);
                textView = progressDialog.getUploadprogressTextView();
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(cancleable);
            }
            if (!progressDialog.isShowing()) {
                textView = progressDialog.getUploadprogressTextView();
                progressDialog.show();
            }
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }

    }

    /**
     * 根据count和index计算进度
     */
    public int count = 0;

    /**
     * index is only logged. count is clamped to count2, raised from 0 to 1, shown as
     * "count/count2", returned and then incremented. Example with count2 3 from a reset state:
     * 1/3, 2/3 and 3/3 return 1, 2 and 3, and a fourth call clamps back to show 3/3 again. With no
     * label, the result is -1 and count is unchanged.
     */
    public int changeTextView(int index, int count2) {
        int result = -1;
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            if (count > count2) {
                count = count2;
            }

            if (count == 0) {
                count = 1;
            }
            Log.v("xxD", "changeTextView count " + count + " index " + index);

            textView.setText(count + "/" + count2);
            result = count;
            count++;
        }
        return result;
    }

    /**
     * 显示进度文本，count为-1时显示正在上传
     */

    public void showTextView(int count) {
        // The parameter shadows the count field, so this only sets the label text and never moves
        // the counter; -1 shows the uploading text and anything else shows "0/" plus the value.
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            if (count == -1) {
                textView.setText("正在上传");
            } else {
                textView.setText("0/" + count);
            }

        }
    }

    public void reset() {
        // Call before starting a new run of changeTextView calls, since the counter otherwise
        // keeps counting from its last value.
        count = 0;
    }

    /**
     * Returns the value the next changeTextView call will start from, before clamping.
     */
    public int getCount() {
        return count;
    }

    /**
     * Closes whichever of the two loading dialogs is showing but keeps both objects for reuse; any
     * exception while dismissing is swallowed.
     */
    public void dismissLoading() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (progressBackDialog != null && progressBackDialog.isShowing()) {
                progressBackDialog.dismiss();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Creates progressBackDialog only once, so the backListener and cancelable value captured at
     * the first call persist, and listeners from later calls are ignored. A touch whose raw
     * coordinates fall below 170 on x and 140 on y dismisses the dialog and calls onBack; the
     * touch is then passed on to the default handling either way.
     */
    public void showLoading(String str, boolean cancleable, final OnReturnBackListener backListener) {
        try {
            if (progressBackDialog == null) {
                progressBackDialog = new LoadingDialog(this) {
                    @Override
                    public boolean onTouchEvent(MotionEvent event) {
                        if (backListener != null) {
                            if (event.getRawX() < 170 && event.getRawY() < 140) {
                                progressBackDialog.dismiss();
                                backListener.onBack();
                            }
                        }
                        return super.onTouchEvent(event);
                    }
                };
                progressBackDialog.setCanceledOnTouchOutside(false);
                progressBackDialog.setCancelable(cancleable);
            }
            if (!progressBackDialog.isShowing()) {
                progressBackDialog.show();
            }
        } catch (Exception e) {
        }

    }


    /**
     * Callback for the top-left tap on progressBackDialog.
     */
    public interface OnReturnBackListener {
        void onBack();
    }

    /**
     * Scans the running processes for the one named after this package and returns its total PSS
     * in kilobytes from Debug.MemoryInfo; if no process matches, the result is 0.
     */
    public int getRunningMemory() {

        int memSize = 0;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        ListIterator<RunningAppProcessInfo> i = procList.listIterator();
        while (i.hasNext()) {
            RunningAppProcessInfo procInfo = (RunningAppProcessInfo) (i.next());
            if (procInfo.processName.equals(getPackageName())) {
                int[] myMempids = new int[]{procInfo.pid};
                Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(myMempids);
                memSize = memInfo[0].getTotalPss();
                break;
            }
        }
        return memSize;
    }

    /**
     * 获取跳转地址后打开页面
     *
     * @param bean 带跳转页面的所有信息
     */
    public void openReportAction(final HomeFuncEntity bean) {
        showLoading();
        application.getCubeApplication().getURLSkipInfo(bean, new RequestCallback() {

            @Override
            public void done(int state, Object msg) {
                dismissLoading();
                if (state == 1 && msg != null) {
                    try {
                        JSONObject json = new JSONObject((String) msg);
                        JSONObject returnObject = new JSONObject(json.getString("returnObject"));
                        bean.uri = returnObject.getString("url");
                        gotoReportFunction(bean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (state == -1) {
                    showToast((String) msg);
                }
            }
        });
    }


    /**
     * 页面跳转: 若模块未下载,需先下载模块
     *
     * @param bean 带跳转页面的所有信息
     */
    public boolean openAction(final HomeFuncEntity bean, final CubeModule localbean, final RequestCallback UpdateAdapterBack) {
        // Defaults needOpen to true, so the page opens once a download finishes.
        return openAction(bean, localbean, UpdateAdapterBack, true);
    }


    /**
     * 页面跳转: 若模块未下载,需先下载模块
     *
     * @param bean 带跳转页面的所有信息
     * @param needOpen 下载完成后是否需要直接打开页面，还是只提示下载
     */
    public boolean openAction(final HomeFuncEntity bean, final CubeModule localbean, final RequestCallback UpdateAdapterBack, final boolean needOpen) {
        // The main-module identifier is cleared on every call and set again below only when a
        // missing dependency forces the update.
        TelleniaPreferenceManager.instance().saveMainModuleIdentify(this, "");
        moduleName = bean.name;

        if (bean.isskip) {// 若该跳转类型是跳转类型，即是跳转页
            if (bean.gbsspwdverify == 1 && !application.hasPassGBSSpwd) {
                ConfirmGBSSPwdUtil con = new ConfirmGBSSPwdUtil(mActivity);
                con.confirmBusinessPwd(new RequestCallback() {

                    @Override
                    public void done(int state, Object msg) {
                        openReportAction(bean);

                    }
                });
            } else {
                openReportAction(bean);
            }
        } else {// 跳转类型不是跳转页
            if (!TextUtils.isEmpty(localbean.getIdentifier()) && !localbean.getIdentifier().contains("#")) {
                if (!TextUtils.isEmpty(localbean.getDownloadUrl())) {
                    if (application.getCubeModuleWithUpdate(localbean.getIdentifier()) != null) {
                        if (!AppUtils.isModuelExist(localbean.getIdentifier(), this) && !TextUtils.isEmpty(localbean.getDownloadUrl())) {
                            //模块不存在,进行下载
                            localbean.needupdatetype = 2;
                        } else {
                            //模块存在
                            if (localbean.needupdatetype == 1 || localbean.needupdatetype == 2) {
                                //如果模块原本就需要升级，还是保持不变
                            } else {
                                ArrayList<CubeModule> dependsList = AppUtils.checkDependsModule(this, localbean.getIdentifier());
                                if (dependsList != null && dependsList.size() > 0) {
                                    //确是依赖模块，这里直接让更新
                                    Log.e("Log", "发现确实依赖模块");
                                    localbean.needupdatetype = 2;
                                    TelleniaPreferenceManager.instance().saveMainModuleIdentify(this, localbean.getIdentifier());
                                }
                            }
                        }
                    }
                }
            }

            // 判断需要升级的点击模块是否正在下载，是的话不再显示弹出框
            if (localbean.needupdatetype == 1 || localbean.needupdatetype == 2) {

                // 需要下载
                if (moduleDetailDialog != null && moduleDetailDialog.isShowing()) {
                    return true;
                }
                // The update record is looked up by bean.uri here, not by the module identifier
                // used above.
                CubeModule cModule = application.getCubeModuleWithUpdate(bean.uri);
                if (cModule != null) {
                    Integer restartAppTip = Application.application.restartAppTipMap.get(cModule.getIdentifier());
                    // A hidden module whose restart tip value is 1 skips the dialog and opens
                    // directly, with UnshowExists true so a missing index.html stays silent.
                    if (cModule.isHidden() && restartAppTip != null && restartAppTip.intValue() == 1) {
                        openFunction(bean, localbean, true);
                        return true;
                    }
                }
                moduleDetailDialog = new ModuleDetailDialog(this);
                String checkPath = FileUtil.getFileCachePath() + "/www/";
                // The dialog is put in new-install mode when the module has no CubeModule.json
                // yet.
                if (!isExist(checkPath, localbean.getIdentifier())) {
                    moduleDetailDialog.setNewInstall(true);
                } else {
                    moduleDetailDialog.setNewInstall(false);
                }
                moduleDetailDialog.showUpdateDialog(bean);
                // On state 1 this resets the module folder, tells the adapter callback done(1,
                // null) and logs a stat event. When xiaoadpath is empty, it also reloads the
                // framework from the installed module and opens the page if needOpen, behind the
                // password prompt when one is required. When xiaoadpath is set, nothing is opened
                // after the download.
                moduleDetailDialog.setFinishBack(new RequestCallback() {

                    @Override
                    public void done(int state, Object msg) {
                        if (state == 1) {
                            FileUtil.resetModuleFolder(ISSBaseActivity.this, false);
                            if (UpdateAdapterBack != null) {
                                UpdateAdapterBack.done(1, null);
                            }
                            BaiduStatUtil.onEvent(ISSBaseActivity.this, "下载_" + bean.name);
                            // 下载完成后自动打开模块

                            if (TextUtils.isEmpty(bean.xiaoadpath)) {
                                // The framework is read from the freshly installed files so
                                // openPage picks CubeAndroid or WebActivity to match the
                                // downloaded module.
                                getLocalFramework(localbean);
                                if (bean.gbsspwdverify == 1 && !application.hasPassGBSSpwd) {
                                    String checkPath = FileUtil.getFileCachePath() + "/www/";
                                    if (isExist(checkPath, localbean.getIdentifier())) {
                                        ConfirmGBSSPwdUtil con = new ConfirmGBSSPwdUtil(mActivity);
                                        con.confirmBusinessPwd(new RequestCallback() {

                                            @Override
                                            public void done(int state, Object msg) {
                                                if (needOpen) {
                                                    openFunction(bean, localbean);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // The success toast is skipped when msg is the literal "稍后再说".
                                    if (!"稍后再说".equals(msg)) {
                                        showToast("升级成功!");
                                    }
                                    if (needOpen) {
                                        openModulefromOnItem(bean, localbean, true);
                                    }
                                }
                            }


                        }

                    }
                });


                // On state 1 with an update type other than 2, the currently installed version is
                // opened, behind the password prompt when required. Type 2 marks a missing module
                // or missing dependencies, so cancelling opens nothing.
                moduleDetailDialog.setCancleBack(new RequestCallback() {

                    @Override
                    public void done(int state, Object msg) {
                        if (state == 1) {
                            if (localbean.needupdatetype != 2) {
                                if (bean.gbsspwdverify == 1 && !application.hasPassGBSSpwd) {
                                    String checkPath = FileUtil.getFileCachePath() + "/www/";
                                    if (isExist(checkPath, localbean.getIdentifier())) {
                                        ConfirmGBSSPwdUtil con = new ConfirmGBSSPwdUtil(mActivity);
                                        con.confirmBusinessPwd(new RequestCallback() {

                                            @Override
                                            public void done(int state, Object msg) {
                                                openFunction(bean, localbean);
                                            }
                                        });
                                    }
                                } else {
                                    openFunction(bean, localbean, true);
                                }

                            }
                        }

                    }
                });
                // Broadcasts the module-state action so receivers registered for it can refresh
                // their view of this module.
                sendBroadcast(new Intent("update_second_module_update_bean_state"));

                return true;

            }


            // 不需要进行下载
            if (!TextUtils.isEmpty(bean.xiaoadpath)) {
                String strUri = bean.xiaoadpath;
                bean.xiaoadpath = "";
                openPage(bean, strUri, "", "", "", true);
            } else {
                openModulefromOnItem(bean, localbean, true);
            }
        }
        return false;
    }

    /**
     * 从本地模块的CubeModule.json读取framework属性
     *
     * @param localbean
     */
    public void getLocalFramework(CubeModule localbean) {

        // Reads the module's JSON through CheckDependsTask.readDependsFile and sets the framework
        // only when the "framework" key is present; otherwise the previous value stays. Parse
        // failures are only printed.
        String result = CheckDependsTask.readDependsFile
                (localbean.getIdentifier(), FileUtil.getFileCachePath() + "/www" + File.separator);
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jb = new JSONObject(result);
                if (jb.has("framework")) {
                    localbean.setFramework(jb.getString("framework"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins lines with no separator, so "a\nb" reads as "ab", and decodes with the default
     * charset. Both the stream and the reader are closed in finally, even when reading throws.
     */
    public static String readTextInputStream(InputStream is) throws IOException {
        StringBuffer strbuffer = new StringBuffer();
        String line;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                strbuffer.append(line);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (reader != null) {
                reader.close();
            }
        }
        return strbuffer.toString();
    }


    /**
     * 封装的自定义dialog
     *
     * @param title   非必需
     * @param msg     dialog内容
     * @param btnTitles json数组，如["确定"，"取消"]
     * @param cancle  能否取消
     * @param dListener 点击返回结果
     */
    public void showDialog(String title, String msg, String btnTitles,boolean cancle, DialogListener dListener) {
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


            CommonViewDialog mYdialog = new CommonViewDialog(mActivity);
            TextView t = new TextView(mActivity);
            t.setTextColor(Color.BLACK);
            t.setText(msg);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mYdialog.setMainView(t);
            String[] a = new String[jObject.length()];
            for (int i = 0; i < jObject.length(); i++) {
                // JSONArray.getString turns non-string elements such as numbers into their text
                // form, so [1,2] yields the labels "1" and "2".
                a[i] = jObject.getString(i);
            }
            mYdialog.setBtns(dListener, a);
            mYdialog.setCancelable(cancle);
            mYdialog.setCanceledOnTouchOutside(false);
            mYdialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
