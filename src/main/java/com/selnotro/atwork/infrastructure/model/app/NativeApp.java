/*
 * App subtype for native apps. It holds a package id that defaults to an empty string, a download
 * media id and a session type preset to NativeApp.
 */
package com.selnotro.atwork.infrastructure.model.app;

import com.selnotro.atwork.infrastructure.model.SessionType;

public class NativeApp extends App {

    public String packageId = "";

    public String downloadMediaId;

    public SessionType type = SessionType.NativeApp;



    /**
     * Holds the int codes 0, 1 and 2 for the three download states; it carries only constants.
     */
    public class DownLoadStatus {

        /**
         * 未下载
         */
        public static final int UNINSTALL = 0;

        /**
         * 下载中
         */
        public static final int DOWNLOADING = 1;

        /**
         * 已经安装
         */
        public static final int INSTALLED = 2;


    }


}
