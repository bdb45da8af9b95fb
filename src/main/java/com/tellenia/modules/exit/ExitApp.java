/*
 * Logs the account out on an AsyncTask. processExit runs in the background, and onPostExecute then
 * either ends the process or reports failure. On server success, processExit clears the saved
 * login flag and user name and re-registers push. It clears cached memory on either outcome. A
 * success ends the process unless NotKill was set by logout(true, ...). A failure calls the
 * callback, which only exit(RequestCallback) sets.
 */
package com.tellenia.modules.exit;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.ExitRequestParam;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.UECCommonUtil;
import com.tellenia.modules.CacheManager;
import com.tellenia.network.HttpClientComponent;
import com.tellenia.push.PushMessageManager;

/**
 * 退出账号
 */
public class ExitApp {
    /**
     * Static, so each new ExitApp replaces the context that every instance uses.
     */
    private static Context context;
    Application app;
    /**
     * Set only by exitAppLication. When true, a successful logout keeps the process alive.
     */
    boolean NotKill;
    RequestCallback callback;
    protected HttpClientComponent httpClient = null;

    public ExitApp(Context context) {
        this.context = context;
        app = (Application) context.getApplicationContext();
    }

    public void exit(RequestCallback callback) {
        this.callback = callback;
        new ExitThread().execute();
    }

    /**
     * Marks the user logged out before the request runs. No callback is set here, so a failed
     * request reports nothing.
     */
    public void exit() {
        app.islogined = false;
        new ExitThread().execute();
    }

    public void logout() {
        // Passes false, so this overload performs no logout.
        logout(false, null);
    }

    public void logout(boolean logout, ExitListener l) {
        if (logout) {
            exitAppLication(l);
        }
    }

    public interface ExitListener {
        void exit();
    }

    /**
     * The listener is called right after the task starts, not after the logout finishes.
     */
    private void exitAppLication(ExitListener l) {
        NotKill = true;
        app.islogined = false;
        new ExitThread().execute();
        if (l != null) {
            l.exit();
        }
    }

    // 异步网络访问处理，必须独立到非UI线程中
    class ExitThread extends AsyncTask<Void, Void, Boolean> {
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A non-null result means the server logout succeeded; doInBackground returns null for
            // failure.
            if (result != null) {
                app.islogined = false;
                if (!NotKill) {
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                }
            } else {
                if (callback != null) {
                    // Reports failure with code 1 and no data.
                    callback.done(1, null);
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            InvokeResult result = processExit();
            // Any status other than 0 becomes null, which onPostExecute treats as failure.
            if (result.status == 0) {
                return true;
            } else {
                return null;
            }
        }
    }

    private InvokeResult processExit() {
        ExitRequestParam param = new ExitRequestParam();
        param.commonParam = UECCommonUtil.buildCommonParam(context);
        String url = AppConstants.URL_DOMAIN_GBSS + "/gbss-mobile/j_spring_security_logout";
        httpClient = HttpClientComponent.getInstance(context);
        InvokeResult invokeResult = httpClient.loginOut(url);
        InvokeResult result = new InvokeResult();
        if (invokeResult.status == 0) {
            result.status = 0;
            result.returnObject = invokeResult.returnObject;
            Log.i("LOGIN", "LOGINOUT SUCCESS");
            TelleniaPreferenceManager.instance().saveLoginStatus(context, false);
            PushMessageManager.getInstance(context).reRegisterPush();
            Application.application.pUserName = "";
            TelleniaPreferenceManager.instance().savePUserName(context, "");
        } else {
            result.status = -1;
            Log.i("LOGIN", "LOGINOUT FAILED");
            result.returnObject = invokeResult.returnObject;
        }

        // Runs whether or not the server logout succeeded.
        CacheManager cacheManager = new CacheManager(context);
        cacheManager.cleanMemory();
        Log.i("Tellenia", "exit activity." + "clean memory.");
        return result;
    }

}
