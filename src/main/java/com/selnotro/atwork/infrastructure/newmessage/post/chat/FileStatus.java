package com.selnotro.atwork.infrastructure.newmessage.post.chat;

/**
 * 文件状态
 */
public enum FileStatus {

    // 取消发送、取消下载
    SEND_CANCEL,
    /**
     * Cancel states are kept apart from the send and download groups below.
     */
    DOWNLOAD_CANCEL,

    // 下载 ： 未下载进度 正在下载进度 下载失败 下载成功
    NOT_DOWNLOAD,
    DOWNLOADING,
    DOWNLOAD_FAIL,
    DOWNLOADED,

    // 发送状态 : 未发送 发送中 发送成功 发送失败
    NOT_SENT,
    SENDING,
    SENDED,
    SEND_FAIL

}
