/*
 * Downloads, unzips and installs a set of modules, then the dependency modules they pull in.
 * upgradeModule decides for each module whether a download is needed and queues it through
 * putToTASK and downloadZip. The main module's task starts at once, while the others wait in the
 * shared application.downtask list. Each finished download runs UnZip, whose result goes to
 * checkDependsTask; that step marks the module installed, queues its dependencies and calls
 * runDonwload, which starts the next pending task or, when none is left, sends the completion
 * broadcasts. Progress and end states go out as two parallel broadcast streams, and each end
 * broadcast is sent at most once per instance through the end and welend flags. An end that
 * reports failure, or a call to cancleUpdateThread, deletes or renames installed module folders
 * and clears the mustbeupdate flags.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.phone.modules.task.CheckDependsTask;
import com.tellenia.chameleon.phone.modules.task.DownloadFileAsyncTask;
import com.tellenia.chameleon.phone.modules.task.ThreadPlatformUtils;
import com.tellenia.chameleon.phone.modules.task.UnZipTask;

import java.io.File;
import java.util.ArrayList;

public class ModuleUpdateMethod {


    Application application;
    Context mContext;
    /**
     * Set by upgradeModule when subObject is false. It is the fallback module for the end
     * broadcasts and the root that deleteAllModule and resetBeans work from, so it must be set
     * before they run.
     */
    CubeModule mainCubeModule;
    /**
     * Reassigned by runDonwload to the module of each task it inspects. Failure and end broadcasts
     * report this module, not necessarily the one whose download or unzip failed.
     */
    CubeModule CurrentModule;
    /**
     * True while the main module's download was started directly by downloadZip. upgradeModule
     * starts runDonwload only when this is false, and runDonwload clears it first.
     */
    boolean DownTaskRunning;
    /**
     * The list last passed to upgradeModule, walked for per-module events once every queued task
     * has finished.
     */
    private ArrayList<CubeModule> checkModuleUpdate_tongji;
    /**
     * Once set, upgradeModule queues nothing and checkDependsTask removes freshly unzipped folders
     * instead of installing them. Nothing here clears it again.
     */
    private boolean cancleUpdateThread;

    public ModuleUpdateMethod(Context context) {
        mContext = context;
        application = (Application) mContext.getApplicationContext();
        // Empties the application-wide queue, so duplicate checks in putToTASK only see tasks
        // queued by this instance.
        application.downtask.clear();
    }

    /**
     * Guards for sendEndProcessBroadcast and sendWelEndProcessBroadcast. Neither flag is reset, so
     * each end broadcast goes out at most once per instance.
     */
    boolean end;
    boolean welend;
    /**
     * Set after the list form of upgradeModule has walked its list, which lets runDonwload report
     * every listed module when all tasks are done.
     */
    private boolean isLastBeanModule = false;

    /**
     * Marks the run as cancelled, cleans up folders and flags, then stops download work on the
     * shared platform helper. resetBeans reads mainCubeModule, so a module must have been upgraded
     * before this is called.
     */
    public void cancleUpdateThread() {
        this.cancleUpdateThread = true;
        if (application.downtask != null) {

            deleteAllModule();
            resetBeans();
        }


        DownTaskRunning = false;

        ThreadPlatformUtils.finishAllDownloadTask();
        ThreadPlatformUtils.cancelAllDownloadTask();
        ThreadPlatformUtils.shutdownAllTask();

    }

    /**
     * Upgrades the first module as the main one and queues the rest as sub-tasks.
     *
     * @param checkModuleUpdate
     */
    public void upgradeModule(ArrayList<CubeModule> checkModuleUpdate) {

        // An empty list only shows a toast and queues nothing.
        if (checkModuleUpdate.size() > 0) {
            // The first element becomes mainCubeModule and, if it needs an update, starts
            // downloading at once.
            upgradeModule(checkModuleUpdate.get(0));
            // The remaining elements are queued as sub-tasks without being started. For A, B and
            // C, A starts now while B and C wait in downtask.
            for (int i = 0; i < checkModuleUpdate.size(); i++) {
                if (i != 0) {
                    upgradeModule(checkModuleUpdate.get(i), true);
                }
                // remember the whole list for statistics once all downloads finish
                if (i == checkModuleUpdate.size() - 1) {
                    isLastBeanModule = true;
                    checkModuleUpdate_tongji = checkModuleUpdate;
                }
            }
            // Starts the queue only if the main module did not start its own download. For
            // example, when A is already up to date, only B and C were queued, and they start
            // here.
            if (!DownTaskRunning && !cancleUpdateThread) {
                runDonwload();
            }
        } else {
            application.showToast("\u4e0b\u8f7d\u5217\u8868\u4e3a\u7a7a!");
        }
    }

    public void upgradeModule(CubeModule module) {
        upgradeModule(module, false);
    }

    /**
     * @param module
     * @param subObject true if the module is queued behind the main module
     */
    public void upgradeModule(CubeModule module, boolean subObject) {
        // After cancelling, nothing more is queued.
        if (!cancleUpdateThread) {
            if (!subObject) {
                mainCubeModule = module;
            }
            // The local record is found by identifier and compared by build number. A local build
            // 3 against an offered build 5 is queued; 5 against 5 is skipped unless mustbeupdate
            // is set or the installed module is missing.
            CubeModule localSDmodule = application.getCubeModule(module.getIdentifier());
            // update if forced, not installed locally, or the local build is older
            if (module.mustbeupdate || localSDmodule == null || !application.isModuleExist(localSDmodule.getIdentifier()) || localSDmodule.getBuild() < module.getBuild()) {

                // Keeps the local display name when the offered module has none, so broadcasts
                // still carry a name.
                if (localSDmodule != null && TextUtils.isEmpty(module.getName())) {
                    module.setName(localSDmodule.getName());
                }
                module.subObject = subObject;
                putToTASK(module, subObject);
            }
        }
    }

    /**
     * Wraps the module in a download task whose callbacks drive the rest of the pipeline: start
     * broadcasts and counter increase, throttled progress, and on completion either failure
     * broadcasts or UnZip.
     */
    public void downloadZip(CubeModule module, final boolean subobject) {
        DownloadFileAsyncTask task = new DownloadFileAsyncTask(application, module) {

            // Last percentage that was broadcast. It starts at -1 so that the first update always
            // passes the 5-point check.
            private int preProgress = -1;

            int flag = 0;

            @Override
            public void doPreExecuteWithoutDialog() {
                super.doPreExecuteWithoutDialog();
                // Type 1 is set while downloading; checkDependsTask later sets 2 after a
                // successful unzip or 0 after a failed one.
                module.setModuleType(1);
                // A progress of -1 is sent as 0 by both broadcast methods.
                ModuleUpdateMethod.this.sendProcessBroadcast(module, -1);
                ModuleUpdateMethod.this.sendWelProcessBroadcast(module, -1);
                // Each started download raises the shared pending counter. lowerAutoDownloadCount
                // lowers it again on download failure, install or unzip failure.
                ThreadPlatformUtils.addAutodownLoadTaskCout();
                ModuleUpdateMethod.this.application.sentModuleDownloadCount();
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                super.onProgressUpdate(progress);

                // Worked example: updates 0, 3, 6, 8, 12 and 100 are sent as 0, 6, 12 and 100.
                // Values 3 and 8 are skipped because they are fewer than 5 above the last value
                // sent.
                int p = progress[0];
                module.setProgress(p);
                // only broadcast at start, end, or every 5 percent
                if (p == 0 || p == 100 || (p - preProgress) >= 5) {
                    ModuleUpdateMethod.this.sendProcessBroadcast(module, p);
                    ModuleUpdateMethod.this.sendWelProcessBroadcast(module, p);
                    preProgress = p;
                }
                // flag starts at 0, so this extra send only matches a reported value of -1. After
                // flag rises to 1, only -2 would match.
                if ((flag + p) == -1) {
                    flag++;
                    ModuleUpdateMethod.this.sendProcessBroadcast(module, p);
                    ModuleUpdateMethod.this.sendWelProcessBroadcast(module, p);
                }
            }

            @Override
            protected void doPostExecute(String result) {
                super.doPostExecute(result);
                // An empty result counts as a failed download, and the "no_space" result as a lack
                // of space. Both report failure for CurrentModule and lower the counter; any other
                // result is treated as success and goes to UnZip.
                if (TextUtils.isEmpty(result)) {

                    ModuleUpdateMethod.this.sendEndProcessBroadcast(ModuleUpdateMethod.this.CurrentModule, false, "\u4e0b\u8f7d\u5931\u8d25");
                    ModuleUpdateMethod.this.sendWelEndProcessBroadcast(ModuleUpdateMethod.this.CurrentModule, false, "\u4e0b\u8f7d\u5931\u8d25");
                    ModuleUpdateMethod.this.lowerAutoDownloadCount(module);
                } else if (result.equals("no_space")) {
                    ModuleUpdateMethod.this.sendEndProcessBroadcast(ModuleUpdateMethod.this.CurrentModule, false, "\u5b89\u88c5\u5931\u8d25\uff0c\u5efa\u8bae\u68c0\u67e5\u8bbe\u5907\u7a7a\u95f4\u5e76\u91cd\u65b0\u4e0b\u8f7d\u6a21\u5757\uff01");
                    ModuleUpdateMethod.this.sendWelEndProcessBroadcast(ModuleUpdateMethod.this.CurrentModule, false, "\u5b89\u88c5\u5931\u8d25\uff0c\u5efa\u8bae\u68c0\u67e5\u8bbe\u5907\u7a7a\u95f4\u5e76\u91cd\u65b0\u4e0b\u8f7d\u6a21\u5757\uff01");
                    ModuleUpdateMethod.this.lowerAutoDownloadCount(module);
                } else {
                    ModuleUpdateMethod.this.UnZip(module);
                }


            }


        };

        // No dialog is shown, since progress is reported only through broadcasts.
        task.setShowProgressDialog(false);
        task.setNeedProgressDialog(false);
        // The main module runs immediately on the application pool and is not added to downtask.
        // Sub-modules only join downtask and wait for runDonwload to start them.
        if (!subobject) {
            DownTaskRunning = true;
            ThreadPlatformUtils.executeByPalform(task, application.pool, module.getDownloadUrl(), module.getIdentifier(), "SDCARD", "");
        } else {
            application.downtask.add(task);
        }
    }

    /**
     * Queues a download for the module unless one with the same identifier is already queued.
     *
     * @param module
     */
    public void putToTASK(CubeModule module, boolean subobject) {
        // Linear scan of downtask by identifier. An exception while comparing is swallowed, and
        // that entry is treated as not matching.
        if (application.downtask != null) {
            boolean isfind = false;
            for (int i = 0; i < application.downtask.size(); i++) {
                CubeModule tastcubeModule = application.downtask.get(i).getModule();
                if (tastcubeModule != null) {
                    try {
                        if (tastcubeModule.getIdentifier().equals(module.getIdentifier())) {
                            isfind = true;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Only when no queued task has the same identifier is the folder renamed and a new
            // task created.
            if (!isfind) {
                FileUtil.renameModuleFolder(module.getIdentifier(), mContext);
                downloadZip(module, subobject);
            }
        }
    }

    public void UnZip(CubeModule module) {
        // Logs the module name and the current pending counter, then runs UnZipTask. Its
        // onPostExecute passes the boolean result and the same module to checkDependsTask.
        System.out.println("\u4e0b\u8f7d\u6a21\u5757:  " + module.getName() + "  \u6210\u529f ,\u672a\u4e0b\u8f7d\u6a21\u5757\u6570\u4e3a: " + ThreadPlatformUtils.getAutodownLoadTaskCout());
        UnZipTask unZipTask = new UnZipTask(mContext, module) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                checkDependsTask(result, module);
            }
        };
        unZipTask.execute();
    }

    /**
     * Handles the unzip result and, on success, checks for dependent modules to download.
     *
     * @param result
     * @param module
     */
    public void checkDependsTask(Boolean result, CubeModule module) {
        if (result) {

            // On success the module is marked type 2 and no longer forced, so a later
            // upgradeModule compares build numbers only.
            module.setModuleType(2);
            module.mustbeupdate = false;

            // Updates the application's local record rather than the downloaded object. Without a
            // local record, the cancel check below is skipped and installation proceeds.
            CubeModule bean = application.getCubeModule(module.getIdentifier());
            if (bean != null) {
                // If cancelled during the unzip, the folder just unpacked under the cache www
                // directory is deleted and only the welcome stream gets a failure end. The pending
                // counter is not lowered on this path.
                if (cancleUpdateThread) {

                    String basePath = FileUtil.getFileCachePath();
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(basePath).append("/www/").append(module.getIdentifier());
                    // Identifiers that fail TextUtil.isValidate or equal "#" after trimming are
                    // never used to build a folder path to delete.
                    if (TextUtil.isValidate(module.getIdentifier()) && !"#".equals(module.getIdentifier().trim())) {
                        File file = new File(sb2.toString());
                        if (file.exists()) {
                            try {
                                FileUtil.DeleteFolder(sb2.toString());
                            } catch (Exception e) {
                            }
                        }
                    }
                    sendWelEndProcessBroadcast(CurrentModule, false, "\u53d6\u6d88\u5347\u7ea7");
                    return;
                }
                bean.setBuild(module.getBuild());
                bean.setModuleType(2);
            }
            // Progress 101 marks this one module as installed in both streams.
            sendProcessBroadcast(module, 101);
            sendWelProcessBroadcast(module, 101);

            application.sendWebBroadCast(module, "install");

            Log.v("Depends", "\u5b89\u88c5\u6210\u529f\uff0c\u5f00\u59cb\u68c0\u67e5\u4f9d\u8d56");

            lowerAutoDownloadCount(module);

            // Handles the dependency-check result. Only returned modules of type 4 or type 0 are
            // queued as sub-tasks, and subcount records how many modules were returned in total.
            CheckDependsTask task = new CheckDependsTask(mContext) {
                @Override
                protected void onPostExecute(ArrayList<CubeModule> result) {

                    if (result != null) {
                        if (result.size() == 0) {
                            Log.v("Depands", "\u6ca1\u6709\u4f9d\u8d56\u6a21\u5757\u4e0b\u8f7d");
                        } else {
                            for (CubeModule m : result) {
                                int type = m.getModuleType();
                                // Sets mustbeupdate on the installed module, not on the dependency
                                // m, once for each returned entry.
                                module.mustbeupdate = true;
                                if (type == 4 && type != 5 && type != 3) {
                                    upgradeModule(m, true);
                                } else if (type == 0 && type != 1 && type != 3) {
                                    upgradeModule(m, true);
                                }

                            }
                            module.subcount = result.size();
                        }
                    }

                    // runDonwload is called whether the result is null, empty or not, so the queue
                    // always advances or the run ends.
                    runDonwload();

                    super.onPostExecute(result);
                }

            };

            // The path ends with a slash, matching the checkPath plus identifier layout that
            // isExist uses.
            String checkPath = FileUtil.getFileCachePath() + "/www/";

            // The dependency walk starts from the stored main module identifier when there is one,
            // otherwise from the module just installed.
            String mainIdetify = TelleniaPreferenceManager.instance().getMainModuleIdentify(mContext);

            if (TextUtils.isEmpty(mainIdetify)) {
                task.execute(module.getIdentifier(), checkPath);
            } else {
                task.execute(mainIdetify, checkPath);
            }

        } else {
            // Unzip failure: the end broadcasts name CurrentModule and trigger cleanup. The module
            // itself goes back to type 0, the counter drops, and a 101 progress is still sent for
            // it.
            sendEndProcessBroadcast(CurrentModule, false, "\u89e3\u538b\u5931\u8d25");
            sendWelEndProcessBroadcast(CurrentModule, false, "\u89e3\u538b\u5931\u8d25");
            if (module != null) {
                module.setModuleType(0);

                lowerAutoDownloadCount(module);
                sendProcessBroadcast(module, 101);
                sendWelProcessBroadcast(module, 101);
            }


        }


    }

    /**
     * Starts the next queued download that has not run yet, or reports completion.
     */
    public void runDonwload() {
        // Cleared first so that a later list upgrade can start the queue again.
        DownTaskRunning = false;
        if (application.downtask.size() > 0) {

            boolean allfinish = true;
            // Starts only the first task that is neither finished nor running, so the queue runs
            // one download at a time. The next call comes from checkDependsTask once that task has
            // installed; for a queue of [B finished, C pending, D pending], C starts and the loop
            // stops.
            for (int i = 0; i < application.downtask.size(); i++) {
                DownloadFileAsyncTask task = application.downtask.get(i);
                // CurrentModule follows the loop, so after a full pass it holds the last queued
                // module, which the completion broadcast then names.
                CurrentModule = task.getModule();
                if (!task.finish && task.getStatus() != AsyncTask.Status.FINISHED && task.getStatus() != AsyncTask.Status.RUNNING) {
                    allfinish = false;
                    try {
                        // A failed start sends a welcome-stream failure and still breaks.
                        // allfinish stays false, so no completion is reported.
                        ThreadPlatformUtils.executeByPalform(task, application.pool, CurrentModule.getDownloadUrl(), CurrentModule.getIdentifier(), "SDCARD", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendWelEndProcessBroadcast(CurrentModule, false, "\u4e0b\u8f7d\u5931\u8d25");
                    }
                    break;
                }
            }
            if (allfinish) {
                // Per-module events are sent only if the list form of upgradeModule ran, since
                // checkModuleUpdate_tongji stays null otherwise.
                if (isLastBeanModule) {
                    for (CubeModule item : checkModuleUpdate_tongji) {
                        BaiduStatUtil.onEvent(mContext, item.getName());
                    }
                }

                sendEndProcessBroadcast(CurrentModule, true);
                sendWelEndProcessBroadcast(CurrentModule, true);

            }

        } else {

            // Empty queue: completion is reported directly. With CurrentModule null, both end
            // methods fall back to mainCubeModule.
            sendEndProcessBroadcast(CurrentModule, true);
            sendWelEndProcessBroadcast(CurrentModule, true);

        }
    }

    /**
     * Sends state 5 with progress clamped to 0 for negative values. The main module's identifier
     * is added only when it is set.
     */
    public void sendProcessBroadcast(CubeModule module, int progress) {
        Intent it = new Intent("com.selnotro.module_process");
        it.putExtra("states", 5);
        it.putExtra("identifier", module.getIdentifier());
        if (mainCubeModule != null) {
            it.putExtra("mainModule", mainCubeModule.getIdentifier());
        }
        it.putExtra("name", module.getName());
        if (progress < 0) {
            it.putExtra("progress", 0);
        } else {
            it.putExtra("progress", progress);
        }
        application.sendBroadcast(it);
    }

    public void sendEndProcessBroadcast(CubeModule module, boolean success) {
        sendEndProcessBroadcast(module, success, null);
    }

    public void sendEndProcessBroadcast(CubeModule module, boolean success, String errormsg) {
        // the end broadcast is only sent once
        if (end) {
            return;
        }
        end = true;
        // A null module falls back to mainCubeModule; if both are null, getIdentifier throws.
        if (module == null) {
            module = mainCubeModule;
        }
        Intent it = new Intent("com.selnotro.module_process");
        it.putExtra("identifier", module.getIdentifier());
        // Success uses state 2 and progress 101. Failure uses state 7, progress 0 and the message,
        // and runs folder cleanup and flag reset before the broadcast goes out.
        if (success) {
            it.putExtra("states", 2);
            it.putExtra("progress", 101);
        } else {
            it.putExtra("states", 7);
            it.putExtra("progress", 0);
            it.putExtra("errormsg", errormsg);
            deleteAllModule();
            resetBeans();
        }
        if (mainCubeModule != null) {
            it.putExtra("mainModule", mainCubeModule.getIdentifier());
        }
        it.putExtra("name", module.getName());
        application.sendBroadcast(it);
    }

    /**
     * Lowers the shared counter and republishes it. When it reaches 0, sends a main-page refresh
     * naming this module and resets the total count to 0.
     */
    private void lowerAutoDownloadCount(CubeModule module) {
        ThreadPlatformUtils.SecreaseAutodownLoadTaskCout();
        application.sentModuleDownloadCount();
        if (ThreadPlatformUtils.getAutodownLoadTaskCout() == 0) {

            Intent i = new Intent("com.foss.RefreshMainPage");
            i.putExtra("identifier", module.getIdentifier());
            i.putExtra("type", "main");
            application.sendBroadcast(i);

            System.out.println("\u5df2\u5b8c\u6210\u81ea\u52a8\u4e0b\u8f7d\u6a21\u5757");
            ThreadPlatformUtils.setAutodownLoadallcount(0);
        }
    }

    /**
     * True when the module folder under checkPath holds CubeModule.json. checkPath needs a
     * trailing separator: "x/www/" with id "a" gives "x/www/a/CubeModule.json".
     */
    public boolean isExist(String checkPath, String identifier) {
        File f = new File(checkPath + identifier + "/CubeModule.json");
        return f.exists();
    }


    /**
     * Same payload as sendProcessBroadcast on a second action, so both listeners see the same
     * progress values.
     */
    public void sendWelProcessBroadcast(CubeModule module, int progress) {
        Intent it = new Intent("com.welcome.UpdateDialogProgress");
        it.putExtra("identifier", module.getIdentifier());
        it.putExtra("states", 5);
        if (mainCubeModule != null) {
            it.putExtra("mainModule", mainCubeModule.getIdentifier());
        }
        it.putExtra("name", module.getName());
        if (progress < 0) {
            it.putExtra("progress", 0);
        } else {
            it.putExtra("progress", progress);
        }
        application.sendBroadcast(it);
    }

    public void sendWelEndProcessBroadcast(CubeModule module, boolean success) {
        sendWelEndProcessBroadcast(module, success, null);
    }

    /**
     * Has its own welend guard, so this end broadcast is sent independently of the module end
     * broadcast. On failure it repeats the cleanup.
     */
    public void sendWelEndProcessBroadcast(CubeModule module, boolean success, String errormsg) {
        // the end broadcast is only sent once
        if (welend) {
            return;
        }

        welend = true;
        if (module == null) {
            module = mainCubeModule;
        }
        Intent it = new Intent("com.welcome.UpdateDialogProgress");
        it.putExtra("identifier", module.getIdentifier());
        if (success) {
            it.putExtra("states", 2);
            it.putExtra("progress", 101);
        } else {
            it.putExtra("states", 7);
            it.putExtra("progress", 0);
            it.putExtra("errormsg", errormsg);
            deleteAllModule();
            resetBeans();

        }
        if (mainCubeModule != null) {
            it.putExtra("mainModule", mainCubeModule.getIdentifier());
        }
        it.putExtra("name", module.getName());
        application.sendBroadcast(it);
    }

    /**
     * Clears mustbeupdate on the main module's local record and on the record of each queued
     * module, and sets cancleUpdateThread on every queued task. Nothing happens when the main
     * module has no local record.
     */
    public void resetBeans() {
        CubeModule cuModule = application.getCubeModule(mainCubeModule.getIdentifier());
        if (cuModule != null) {
            cuModule.mustbeupdate = false;
            for (int i = 0; i < application.downtask.size(); i++) {
                CubeModule cubeModule = application.downtask.get(i).getModule();
                if (cubeModule != null) {
                    CubeModule cuModuleNow = application.getCubeModule(cubeModule.getIdentifier());
                    if (cuModuleNow != null) {
                        cuModuleNow.mustbeupdate = false;
                    }
                }
                application.downtask.get(i).cancleUpdateThread = true;
            }
        }
    }

    /**
     * Removes (or renames, when updating) the main module and all installed sub-modules.
     */
    public void deleteAllModule() {
        // Expects mainCubeModule to be set; a module without a local record is still cleaned up,
        // any other exception stops the rest of the cleanup and is only printed.
        try {

            // needupdatetype 1 is set on each local record whose folder is removed or renamed
            // below.
            CubeModule mainLocal = application.getCubeModule(mainCubeModule.getIdentifier());
            if (mainLocal != null) {
                mainLocal.needupdatetype = 1;
            }
            String basePath = FileUtil.getFileCachePath();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(basePath).append("/www/").append(mainCubeModule.getIdentifier());
            if (TextUtil.isValidate(mainCubeModule.getIdentifier()) && !"#".equals(mainCubeModule.getIdentifier().trim())) {

                // The update-mode preference chooses renaming the folder over deleting it.
                if (TelleniaPreferenceManager.instance().isUpdateModule(mContext)) {
                    FileUtil.renameModuleFolder(sb2.toString(), mContext);
                } else {
                    FileUtil.DeleteFolder(sb2.toString());
                }
            }
            for (int i = 0; i < application.downtask.size(); i++) {
                CubeModule cubeModule = application.downtask.get(i).getModule();
                // Only queued modules at type 2, which checkDependsTask sets after a successful
                // unzip, are cleaned; pending or failed downloads keep their folders.
                if (cubeModule.getModuleType() == 2) {
                    CubeModule subLocal = application.getCubeModule(cubeModule.getIdentifier());
                    if (subLocal != null) {
                        subLocal.needupdatetype = 1;
                    }

                    sb2 = new StringBuilder();
                    sb2.append(basePath).append("/www/").append(cubeModule.getIdentifier());
                    if (TextUtil.isValidate(cubeModule.getIdentifier()) && !"#".equals(cubeModule.getIdentifier().trim())) {

                        if (TelleniaPreferenceManager.instance().isUpdateModule(mContext)) {
                            FileUtil.renameModuleFolder(sb2.toString(), mContext);
                        } else {
                            FileUtil.DeleteFolder(sb2.toString());
                        }
                    }
                }
            }

            // Finally resets the module folder area, using the same update-mode preference.
            FileUtil.resetModuleFolder(mContext, TelleniaPreferenceManager.instance().isUpdateModule(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
