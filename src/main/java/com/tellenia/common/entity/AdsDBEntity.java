/*
 * Locally stored form of an ad. It copies the network ad's fields and adds a local file path, a
 * default-ad flag and a remark that starts as an empty string.
 */
package com.tellenia.common.entity;

public class AdsDBEntity extends Entity {

    private static final long serialVersionUID = 1L;
    public String path;
    /** 顺序 */
    public int sort;
    /** 第三方链接地址 */
    public String photoUrl;
    /**是否是默认广告*/
    public boolean defaulpic;
    /**备注*/
    public String comments = "";
    /** 广告版本号任务码 */
    public String adTitle;
    /** 图片类型 */
    public int adType;
    /** 大图 */
    public String bigPhoto;
    /** 图片编号 */
    public String photoCode;
    /** 小图 */
    public String smallPhoto;
    /** 图片链接类型, 0 无链接；1 内链；2 外链 */
    public int urlType;
	public int pubStatus;


    @Override
    public String toString() {
        // Leaves out comments and urlType, so two entries that differ only in those print the
        // same.
        return "AdsDBEntity [path=" + path + ", sort=" + sort + ", photoUrl=" + photoUrl
                + ", defaulpic=" + defaulpic + ", adTitle=" + adTitle + ", adType=" + adType
                + ", bigPhoto=" + bigPhoto + ", pubStatus=" + pubStatus + ", photoCode="
                + photoCode + ", smallPhoto=" + smallPhoto + "]";
    }

}
