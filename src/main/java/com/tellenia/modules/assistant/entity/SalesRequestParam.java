/*
 * Request parameter that carries the time of the previous data fetch as a string.
 */
package com.tellenia.modules.assistant.entity;

import com.tellenia.common.entity.NetEntity;

/** 通用网络请求参数实体类 */
public class SalesRequestParam extends NetEntity {

    private static final long serialVersionUID = 1L;

    public String lastUpdateTime;// 上次请求数据时间
}
