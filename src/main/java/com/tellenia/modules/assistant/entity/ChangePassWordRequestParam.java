/*
 * Carries the old and new passwords, alongside NetEntity's common fields, for a password change
 * request.
 */
package com.tellenia.modules.assistant.entity;

import com.tellenia.common.entity.NetEntity;

/**
 * 描述：修改密码
 */

public class ChangePassWordRequestParam extends NetEntity {

    private static final long serialVersionUID = 1L;

    public String oldPwd; // 旧密码
    public String newPwd; // 新密码

}
