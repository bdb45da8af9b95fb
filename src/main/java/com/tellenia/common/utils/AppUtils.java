/*
 * Helpers for the module-based app: they resolve the module download base URL, read the app
 * version code, and inspect each module's CubeModule.json under the file-cache www directory.
 * checkDependsModule is the main path. readDependsFile loads the module's JSON, and the module's
 * own build is written back to its registered CubeModule. Each entry of the dependencies object
 * then becomes a placeholder CubeModule whose download URL starts with getDownloadUrl, and
 * isModuelExist decides whether it still needs fetching. isModuelExist and checkDependsModule can
 * both change shared state held by Application and CubeApplication, not just report it.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.util.FileCopeTool;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.HomeFuncEntity;
import com.tellenia.moduleupdate.CubeApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    public static String getDownloadUrl(Context con) {
        String moduleUrl = TelleniaPreferenceManager.instance().getModuleUrl(con);
        Log.e("DownloadUrl", "下载链接：" + moduleUrl);
        // TextUtils.isEmpty treats both null and "" as unset, so either falls back to the built-in
        // constant. Callers append a module id directly to the result, so it is used as a bare
        // prefix.
        if (TextUtils.isEmpty(moduleUrl)) {
            moduleUrl = AppConstants.URL_downloadFlies;
        }
        return moduleUrl;
    }

    public static int getVersionCode(Context context) {
        // Stays -1 when the package manager cannot find this package, so callers can tell a failed
        // lookup from a real version code.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 判断是否是cordova模块
     */
    public static boolean isCordovaModule(String identi) {
        boolean flag = false;
        // Only the part before the first slash names the module directory, e.g. "mail/index.html"
        // becomes "mail". identi must not be null.
        if (identi.contains("/")) {
            identi = identi.substring(0, identi.indexOf("/"));
        }
        File f = new File(FileUtil.getFileCachePath() + "/www/" + identi + "/CubeModule.json");
        // Returns false when the file is missing, is not valid JSON, or has no "framework" key.
        // Only an exact, case-sensitive "cordova" value gives true.
        if (f.exists()) {
            String sjson = FileCopeTool.readString(f.getAbsolutePath());
            JSONObject obj;
            try {
                obj = new JSONObject(sjson);
                if (obj.has("framework")) {
                    if ("cordova".equals(obj.getString("framework"))) {
                        flag = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return flag;
    }

    public static void putHelpUriParam(Intent intent, String json) {

        // Each flag is copied only when its key exists. navigationBar, unneedwebcache and
        // returnView add an extra only when their value is 1, so 0 or any other number leaves the
        // intent untouched. returnView is stored as the int 1, while the other two are booleans.
        if (!TextUtils.isEmpty(json)) {
            JSONObject obj;
            try {
                obj = new JSONObject(json);
                if (obj.has("navigationBar")) {
                    {
                        if (obj.getInt("navigationBar") == 1)
                            intent.putExtra("showtitle", true);
                    }
                }
                if (obj.has("unneedwebcache")) {
                    {
                        if (obj.getInt("unneedwebcache") == 1)
                            intent.putExtra("unneedwebcache", true);
                    }
                }
                if (obj.has("returnView")) {
                    {
                        if (obj.getInt("returnView") == 1)
                            intent.putExtra("returnView", 1);
                    }
                }
                // gotoneturl is stored under the extra "isSkip" and copied as whatever boolean it
                // holds, false included.
                if (obj.has("gotoneturl")) {
                    intent.putExtra("isSkip", obj.getBoolean("gotoneturl"));
                }
                if (obj.has("rotation")) {
                    intent.putExtra("rotation", obj.getInt("rotation"));
                }

            } catch (Exception e) {
                // Reached on malformed JSON or a wrong value type, e.g. "rotation":"left". Extras
                // already put stay on the intent, and the later keys are skipped.
                e.printStackTrace();
            }
        }

    }

    /**
     * 模块文件是否存在
     *
     * @param identifier
     * @param con
     */
    public static boolean isModuelExist(String identifier, Context con) {
        // Existence of the module directory alone decides the answer unless the module is a
        // registered home function.
        File file = new File(FileUtil.getFileCachePath() + "/www" + File.separator + identifier);
        boolean isExists = file.exists();
        if (isExists) {
            // homemodule 有文件，但文件不合法
            HomeFuncEntity homeFuncEntity = Application.application.getHomeFuncEntity(identifier);
            if (homeFuncEntity != null) {
                File jsonFile = new File(FileUtil.getFileCachePath() + "/www" + File.separator
                        + identifier + File.separator + "CubeModule.json");
                // A home-function module whose directory lacks CubeModule.json counts as absent.
                // Its CubeModule, if registered, is removed from CubeApplication before false is
                // returned.
                if (!jsonFile.exists()) {
                    if (Application.application.getCubeModule(identifier) != null)
                        CubeApplication.getInstance(con).removeModule(
                                Application.application.getCubeModule(identifier));
                    return false;
                }
            }
        }
        return isExists;
    }

    /**
     * 解析json模块是否依赖更新，按照参数模块id
     *
     * @param appContext
     * @return 需要下载的依赖模块列表
     */
    public static ArrayList<CubeModule> checkDependsModule(Context appContext, String identity) {
        Application app = (Application) appContext.getApplicationContext();
        ArrayList<CubeModule> identifierList = new ArrayList<CubeModule>();
        // A null result means the module has no CubeModule.json, and the list is then returned
        // empty.
        String result = readDependsFile(identity);
        if (result != null) {
            JSONObject jb;
            try {
                jb = new JSONObject(result);
                JSONObject dependencies = jb.getJSONObject("dependencies");

                // The module's own build from its JSON is recorded on its registered CubeModule,
                // and its needupdatetype is reset to 0. A missing "dependencies" or "build" key
                // throws, and the method then returns the list as built so far, which is empty at
                // this point.
                int orginbuild = jb.getInt("build");
                CubeModule orginmodule = app.getCubeModule(identity);
                if (orginmodule != null) {
                    orginmodule.setBuild(orginbuild);
                    orginmodule.needupdatetype = 0;
                }
                if (dependencies.length() == 0) // 此模块无依赖模块
                    return identifierList;

                // dependencies maps each module id to the build it requires, e.g. {"base": 12}.
                // For each key a hidden placeholder CubeModule of type 4 is built with
                // needupdatetype 1. Its download URL is getDownloadUrl plus the id plus the
                // encoded build.
                Iterator<?> i = dependencies.keys();
                while (i.hasNext()) {
                    String id = (String) i.next();
                    int build = dependencies.getInt(id);
                    CubeModule c = new CubeModule();
                    c.Parentidentifier = identity;
                    c.subObject = true;
                    c.setName(id);
                    c.setDiscription(id);
                    c.setVersion("0");
                    c.setBuild(build);
                    c.setHidden(true);
                    c.setIdentifier(id);
                    c.setDownloadUrl(getDownloadUrl(appContext) + id + ECBUtil.enCodeBuildWithTag(build));
                    c.setModuleType(4);
                    c.needupdatetype = 1;

                    // Unknown ids are also registered with the Application through addcubelist.
                    // For a known id, e.g. local base at build 10 and required build 12, 12 > 10
                    // queues it. If its files are also missing, the same placeholder is queued
                    // twice.
                    CubeModule module = app.getCubeModule(id);
                    if (module == null) { // 本地不存在此依赖模块，加入下载列表
                        app.addcubelist(c);
                        identifierList.add(c);
                    } else {
                        if (!app.isModuleExist(id)) {
                            identifierList.add(c); // 存在识别码，文件不存在
                        }
                        if (build > module.getBuild()) { // 本地模块版本小于依赖模块
                            Log.v("Depends", "存在版本小于依赖版本");
                            identifierList.add(c);
                        } else {
                            Log.v("Depends", "不缺少依赖模块");
                        }

                    }
                    // A dependency not queued above is still queued when isModuelExist reports its
                    // files absent. That call can also unregister a home-function module that
                    // lacks its JSON.
                    if (!identifierList.contains(c) && !isModuelExist(c.getIdentifier(), appContext)) {
                        identifierList.add(c);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.v("Depends", "没有CubeModulejson文件");
        }

        return identifierList;
    }

    /**
     * 获得模块配置信息
     *
     * @param identifier 识别码
     * @return 获得模块配置文件
     */
    private static String readDependsFile(String identifier) {
        // Returns the raw file text, or null when CubeModule.json is absent. Parsing is left to
        // the caller.
        String json;
        File file = new File(FileUtil.getFileCachePath() + "/www/" + identifier
                + "/CubeModule.json");
        if (file.exists()) {
            json = FileCopeTool.readString(file.getAbsolutePath());
            return json;
        } else
            return null;
    }

}
