/*
 * Plain message bean with a title, content text, a uri and an int needconfirm, exposed through
 * getters and setters. Unlike most entities here it extends neither Entity nor NetEntity, so it
 * carries none of their fields, and needconfirm starts at 0 until it is set.
 */
package com.tellenia.common.entity;

public class XiaoLaBaMessageInfo {

    private int needconfirm;
    private String title;
    private String msgcontent;
    private String uri;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNeedconfirm() {
        return needconfirm;
    }

    public void setNeedconfirm(int needconfirm) {
        this.needconfirm = needconfirm;
    }

    public String getMsgcontent() {
        return msgcontent;
    }

    public void setMsgcontent(String msgcontent) {
        this.msgcontent = msgcontent;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
