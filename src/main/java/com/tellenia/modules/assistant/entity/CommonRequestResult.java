/*
 * Generic response holder with a result code, a typed data array, the server update time and a
 * message.
 */
package com.tellenia.modules.assistant.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 通用网络请求实体类
 */
public class CommonRequestResult<T> extends NetEntity {

    private static final long serialVersionUID = 1L;
    public Integer result;// 返回结果值
    public T[] data;// 数据
    public String lastUpdateTime;// 服务器更新时间
    public String msg;// 返回信息
}
