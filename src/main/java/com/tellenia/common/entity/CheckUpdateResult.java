/*
 * Update-check response: a force flag, a success flag and a nested object with update entries and
 * a message.
 */
package com.tellenia.common.entity;

public class CheckUpdateResult extends NetEntity {

    private static final long serialVersionUID = 1L;

    /** 是否强制更新 */
    public int force;

    public ReturnObject returnObject;

    public boolean success;

    /**
     * Non-static inner class, so each instance is tied to an enclosing CheckUpdateResult.
     */
    public class ReturnObject {
        /** 返回的数据 */
        public UpdateResult[] data;
        /** 返回的信息 */
        public String msg;
    }
}
