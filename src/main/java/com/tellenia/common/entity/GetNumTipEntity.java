/*
 * Request naming the module whose notification counts are wanted.
 */
package com.tellenia.common.entity;

public class GetNumTipEntity extends NetEntity {

    private static final long serialVersionUID = 1L;

    /** 获取消息通知 */
    public String module;
}
