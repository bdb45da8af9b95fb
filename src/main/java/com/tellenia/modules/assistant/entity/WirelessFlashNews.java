/*
 * Data holder for one wireless flash news item: title, image and detail URLs, creation time,
 * summary and status.
 */
package com.tellenia.modules.assistant.entity;

import com.tellenia.common.entity.NetEntity;

/** 无线快报实体类 */
public class WirelessFlashNews extends NetEntity {

    private static final long serialVersionUID = 1L;

    public String title;// 消息主题
    public String imgUrl;// 消息图片
    public String infoUrl;// 消息URL地址
    public String createTime;// 创建时间
    public String review;// 摘要
    public Integer status;// 状态
}
