/*
 * Request parameter that carries the page number of the wireless flash news list to fetch.
 */
package com.tellenia.modules.assistant.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 无线快报网络请求参数实体类
 */
public class WirelessFlashRequestParam extends NetEntity {

    private static final long serialVersionUID = 1L;
    public Integer indexPage; // 无线快报页码
}
