/*
 * Request parameter carrying the time the ad list was last updated.
 */
package com.tellenia.common.entity;

public class ADSRequestParam extends NetEntity {
    private static final long serialVersionUID = 1L;
    /** 广告信息最后一次更新时间 */
    public String lastUpdateTime;
}
