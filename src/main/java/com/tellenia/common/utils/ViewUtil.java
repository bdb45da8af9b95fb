package com.tellenia.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.tellenia.R;

/**
 * <pre>
 * 视图UI工具类
 * </pre>
 */
public class ViewUtil{

	/** Toast */
    private static Toast mToast;
    
    /** 自定义视图 */
    private static Toast vToast;

    /** 进度对话框 */
    private static ProgressDialog mProgressDialog;

    /**
     * 显示提示消息
     * @param context 上下文
     * @param resId 消息资源id
     */
    public static void showLongToast(Context context, int resId) {
        // One shared Toast is reused, so a new message replaces the text of the one on screen
        // instead of queuing behind it.
        if (mToast == null) {
            mToast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        } else {
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setText(resId);
        }
        mToast.show();
    }

    /**
     * 显示提示消息
     * @param context 上下文
     * @param text 文本消息
     */
    public static void showLongToast(Context context, CharSequence text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setText(text);
        }
        mToast.show();
    }
    
    /**
     * 显示短提示信息
     * @param context 上下文
     * @param resId 消息资源id
     * @return Toast 文本提醒
     */
    public static Toast showShortToast(Context context, int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(resId);
        }
        mToast.show();
        return mToast;
    }

    /**
     * 显示短提示信息
     * @param context 上下文
     * @param text 文本消息
     * @return Toast 文本提醒
     */
    public static Toast showShortToast(Context context, CharSequence text) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setText(text);
        }
        mToast.show();
        return mToast;
    }

    /**
     * 显示提示视图
     * @param context 上下文
     * @param view 视图
     */
    public static void showLongToast(Context context, View view) {
        // These view variants set up the shared vToast and show it.
        if (vToast == null) {
            vToast = new Toast(context);
        }
        vToast.setView(view);
        vToast.setDuration(Toast.LENGTH_LONG);
        vToast.show();
    }

    /**
     * 显示提示视图
     * @param context 上下文
     * @param view 视图
     */
    public static void showShortToast(Context context, View view) {
        if (vToast == null) {
            vToast = new Toast(context);
        }
        vToast.setView(view);
        vToast.setDuration(Toast.LENGTH_SHORT);
        vToast.show();
    }

    /**
     * 展示登陆提示框
     * @param context 上下文
     * @param dialogTitle 标题资源id
     * @param msg 显示信息
     */
    public static void showProgressDialog(Context context, int dialogTitle, CharSequence msg) {
        // This dialog replaces the static mProgressDialog, so any earlier one is dismissed
        // first.
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitle(dialogTitle);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = false;
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    mProgressDialog.dismiss();
                    ret = true;
                }
                return ret;
            }
        });
        mProgressDialog.show();
    }
    
    /**
     * 显示进度对话框带KeyListener
     * @param context 显示上下文
     * @param handler 按返回键时接收取消消息
     * @param title 显示标题
     * @param msg 显示确认信息
     */
    public static ProgressDialog showProgressDialog(final Context context,final Handler handler, final String title, final CharSequence msg) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        // Back is still caught by the key listener: it closes the dialog and sends 103 to the
        // caller's handler so the caller can cancel its work.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = false;
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    progressDialog.dismiss();
                    handler.sendEmptyMessage(103);
                    ret = true;
                }
                return ret;
            }
        });
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 展示登陆提示框
     * @param context 上下文
     * @param dialogTitle 标题
     * @param msg 显示信息
     */
    public static void showProgressDialog(Context context, CharSequence dialogTitle, CharSequence msg) {
        dismissProgressDialog();
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setTitle(dialogTitle);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean ret = false;
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    mProgressDialog.dismiss();
                    ret = true;
                }
                return ret;
            }
        });
        mProgressDialog.show();
    }

    /**
     * 取消显示进度对话框
     */
    public static void dismissProgressDialog(){
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            // The reference is cleared only when the dialog was showing; a hidden dialog stays
            // referenced.
            mProgressDialog = null;
        }
    }

    /**
     * 设置标题和视图内容
     * @param activity 活动
     * @param contentLayoutResId 内容视图
     * @param customTitleLayoutResId 标题视图
     */
    public static void setContentAndCustomTitleView(Activity activity,int contentLayoutResId,int customTitleLayoutResId) {
        // Must do this before call setContentView
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // The custom title can only be set after the content view exists.
        activity.setContentView(contentLayoutResId);
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, customTitleLayoutResId);
    }
    
    /**
     * 判断当前数字奇或者偶
     * @param pos 下标
     * @param drawableEven 偶数显示
     * @param drawableOdd 奇数显示
     */
    public static void setBackgroundResource (View view,int pos,int drawableOdd,int drawableEven){          
        if(MathUtil.isOdd(pos)){
            view.setBackgroundResource(drawableOdd);
        }else{
            view.setBackgroundResource(drawableEven);
        }
    }
    
    /**
     * 弹出提示信息框
     * @param msg 显示信息内容
     * @param type Toast.LENGTH_SHORT 或者Toast.LENGTH_LONG
     */
    public static void showToast(final Context context, final String msg, final int type) {
        //在主线程弹出提示框,以便在其他线程中也能调用此方法
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, type).show();
            }
        });
    }
    
    /**
     * 弹出提示信息框(提示信息要写在strings.xml文件中)
     * @param context 环境上下文
     * @param resId 消息资源id
     */
    public static void showToast(final Context context, final int resId) {
        String msg = context.getString(resId);
        showToast(context, msg , Toast.LENGTH_SHORT);
    }

    /**
     * 退出程序公用Dialog
     * @param context 环境上下文
     * @param msgResId 定制信息id
     * @param listener 监听器
     */
    public static void showExitDialog(Context context, int msgResId,final IAlertDialogListener listener) {
        showExitDialog(context,msgResId,listener,true);
    }
    
    /**
     * 退出程序公用Dialog
     * @param context 环境上下文
     * @param msgResId 定制信息id
     * @param listener 监听器
     * @param cancelable 手机返回键的控制
     */
    public static void showExitDialog(Context context, int msgResId,final IAlertDialogListener listener,boolean cancelable) {
        CommonDialog exitReminder = new CommonDialog(context,R.style.dialog,listener);
        exitReminder.setAlertMsg(msgResId);
        exitReminder.setCancelable(cancelable);
        exitReminder.setCanceledOnTouchOutside(false);
        exitReminder.setAlertBtnCount(true);
        exitReminder.setCancelBtnText(context.getString(R.string.dialog_cancel));
        exitReminder.setOkBtnText(context.getString(R.string.dialog_ok));
        exitReminder.show();
    }
    /**
     * 升级应用提示公用Dialog
     * @param context 环境上下文
     * @param msgResId 定制信息id
     * @param listener 监听器
     * @param cancelable 未使用，对话框始终可按返回键取消
     */
    public static void showDownloadDialog(Context context, int msgResId,final IAlertDialogListener listener,boolean cancelable) {
    	// The cancelable argument is ignored; the dialog can always be closed with back.
    	showExitDialog(context, msgResId, listener, true);
    }
    
    /**
     * 设置横屏显示
     * @param mActivity 当前页面
     */
    public static void setOrientationLandscape(Activity mActivity){
        // Only calls setRequestedOrientation when the orientation actually changes.
        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    
    /**
     * 设置竖屏显示
     * @param mActivity
     */
    public static void setOrientationPortrait(Activity mActivity) {
        if (mActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
