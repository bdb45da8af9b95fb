/*
 * Describes the outcome of one download as a public state code, a message and the saved file's
 * path, with the codes defined as constants from 0 through 11.
 */
package com.tellenia.common.utils.download;

/*
 * 下载结果：状态码、信息及保存路径
 */
public class DownloadFileState{


       /**
        * Meant to hold one of the STATE_ constants below, though nothing in this class enforces
        * it.
        */
       public int state;

        /**
         * Free text paired with state; no code here ties its content to a particular code.
         */
        public String message;

        public String savePath;//下载文件的路径

        public static final int    STATE_FAIL                       = 0;                 //下载失败

        public static final int    STATE_SUCCESS                    = 1;                 //下载成功

        public static final int    STATE_URL_ERROR                  = 2;                 //下载url错误

        public static final int    STATE_SD_NOT_EXIST               = 3;                 //sd卡不存在

//    /** 文件大小发生变化 */
        public static final int    STATE_FILE_SIZE_ERROR            = 4;

//  /** 无足够空间缓存附件(SD) */  
        public static final int    STATE_ENOUGH_FREE_SPACE_ON_SDCARD           = 5;
        
//  /** 无足够空间缓存附件(MEMORY) */
        public static final int    STATE_ENOUGH_FREE_SPACE_ON_MEMORY           = 6;

        public static final int    STATE_NOT_NETWORK                = 7;                 // 无网络


        public static final int    STATE_UNKNOW_HOST                = 8;                 //未知主机socket

       

        public static final int    STATE_SOCKET_TIMEOUT                 = 9;                 //socket超时


        public static final int    STATE_OTHER                      = 10;                //其它状态

        public static final int    STATE_STOP_BY_SELF               = 11;                //用户手动停止下载
}
