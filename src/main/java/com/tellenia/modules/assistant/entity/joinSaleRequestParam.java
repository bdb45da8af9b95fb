/*
 * Request body carrying the code of the promotion the user joins.
 */
package com.tellenia.modules.assistant.entity;

import com.tellenia.common.entity.NetEntity;

/** 参加促销活动请求参数 */
public class joinSaleRequestParam extends NetEntity {

    private static final long serialVersionUID = 1L;
    public String salseCode;// 促销活动code
}
