/*
 * Pull-message push request that adds an extras map and a user name to the inherited app info.
 */
package com.tellenia.common.entity;

import android.content.Context;

import java.util.HashMap;

/**
 * 下拉推送消息参数
 */
public class PushGetPullMessageParam extends PushBaseParam {

    private static final long serialVersionUID = 1L;

    public PushGetPullMessageParam(Context ctx) {

    }

    /**
     * Starts as an empty map, so it is not null unless reassigned.
     */
    public HashMap<String, Object> extrasDto = new HashMap<String, Object>();

    /*** 用户名 */
    public String userName ;

}
