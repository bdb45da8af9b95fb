/*
 * Holds one product class record as nine String values with getters and setters. Six values have a
 * public label field; the three seasonal picture fields have none. No value is checked or derived.
 */
package com.tellenia.modules.order.dao.bean;

public class ProductClassBean {
    public String productClassInWhere_ChineseName = "产品类所属";
    public String productClassId_ChineseName = "产品类ID";
    public String productClassName_ChineseName = "产品类名字";
    public String productClassPic_ChineseName = "产品类图片";
    public String productClassNamePic_ChineseName = "产品类名字图片";
    /**
     * Label says 0 means cancelled and 1 normal; setstatus stores any string, so other values pass
     * through.
     */
    public String status_ChineseName = "状态(0注销1正常)";

    /**
     * Fields are package-private and null until set.
     */
    String productClassInWhere;
    String productClassId;
    String productClassName;
    String productClassPic;
    String productClassNamePic;
    String status;
    /**
     * Seasonal pictures are plain fields next to productClassPic; the bean has no logic that picks
     * one by season.
     */
    String productClassPicSummer;
    String productClassPicAutumn;
    String productClassPicWinter;

    public String getProductClassInWhere() {
        return productClassInWhere;
    }

    public String getProductClassId() {
        return productClassId;
    }

    public String getProductClassName() {
        return productClassName;
    }

    public String getProductClassPic() {
        return productClassPic;
    }

    public String getProductClassPicSummer() {
        return productClassPicSummer;
    }

    public String getProductClassPicAutumn() {
        return productClassPicAutumn;
    }

    public String getProductClassPicWinter() {
        return productClassPicWinter;
    }

    public String getProductClassNamePic() {
        return productClassNamePic;
    }

    /**
     * Lowercase getstatus and setstatus are the names callers use; they differ from the camel-case
     * pattern of the other accessors.
     */
    public String getstatus() {
        return status;
    }

    public void setProductClassInWhere(String productClassInWhere) {
        this.productClassInWhere = productClassInWhere;
    }

    public void setProductClassId(String productClassId) {
        this.productClassId = productClassId;
    }

    public void setProductClassName(String productClassName) {
        this.productClassName = productClassName;
    }

    public void setProductClassPic(String productClassPic) {
        this.productClassPic = productClassPic;
    }

    /**
     * Like every setter here, stores the argument unchanged, null included.
     */
    public void setProductClassPicSummer(String productClassPicSummer) {
        this.productClassPicSummer = productClassPicSummer;
    }

    public void setProductClassPicAutumn(String productClassPicAutumn) {
        this.productClassPicAutumn = productClassPicAutumn;
    }

    public void setProductClassPicWinter(String productClassPicWinter) {
        this.productClassPicWinter = productClassPicWinter;
    }

    public void setProductClassNamePic(String productClassNamePic) {
        this.productClassNamePic = productClassNamePic;
    }

    public void setstatus(String status) {
        this.status = status;
    }
}
