/*
 * Pre-login info request sending a version tag and the last ad update time.
 */
package com.tellenia.common.entity;

/**
 * 请求服务器来获取登陆前的信息
 */
public class GetBeforeLoginInfosParam extends NetEntity {
    private static final long serialVersionUID = 1L;
    /**
     * 版本标识
     */
    public String version;
    /**
     * 广告信息最后一次更新时间
     */
    public String lastUpdateTime;
}
