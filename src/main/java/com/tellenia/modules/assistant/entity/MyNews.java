/*
 * Plain data holder for one user message: title, push time, status, summary, detail URL and a read
 * flag.
 */
package com.tellenia.modules.assistant.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 我的消息实体类
 */
public class MyNews extends NetEntity {

    private static final long serialVersionUID = 1L;

    public String title;// 消息主题
    public String createTime;// 推送时间
    public Integer status;// 消息状态
    public String review;// 消息摘要
    public String msgUrl;// 详情地址
    public Integer read;// 是否已读
}
