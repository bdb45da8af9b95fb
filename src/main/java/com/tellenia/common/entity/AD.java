package com.tellenia.common.entity;

/**  广告基本信息 */
public class AD extends NetEntity {
    /** 广告版本号任务码 */
    public String adTitle;
    /** 图片类型 */
    public int adType;
    /** 大图 */
    public String bigPhoto;
    /** 图片编号 */
    public String photoCode;
    /** 第三方链接地址 */
    public String photoUrl;
    /**
     * Publish status from the server; it is not interpreted here.
     */
    public int pubStatus;
    /** 小图 */
    public String smallPhoto;
    /** 顺序 */
    public Integer sort;
    /** 图片链接类型, 0 无链接；1 内链；2 外链 */
    public int urlType;
}
