/*
 * Holds one push notice in several forms. Gson maps JSON fields such as deliveryId and extrasDto
 * onto it, the DAO copies it to and from the table columns named by the constants here, and
 * Serializable lets it be passed whole. Custom data is kept both as a map read from JSON and as a
 * JSON string for the database. Each getter builds its own form from the other on first use.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tellenia.common.utils.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 消息实体类
 *
 */
public class PushNoticeMsg implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * These names must match the columns created in DbHelper, since the DAO looks up cursor
     * columns and writes values by them.
     */
    public static final String TABLE_NAME = "push_notice_message";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_MSG_ID = "msgId";
    public static final String COLUMN_CLIENT_ID = "clientId";
    public static final String COLUMN_RECEIVETIME = "receiveTime";
    public static final String COLUMN_CUSTOM_CONTENT = "customContent";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_USERNAME = "userName";
    public static final String COLUMN_READ_STATUS = "readStatus";


    /**
     * Transient keeps the database row id out of Java serialization and out of Gson, so it is set
     * only after a row is read.
     */
    private transient long id;

    @SerializedName("deliveryId")
    private String msgId;

    @SerializedName("clientId")
    private String clientId;

    @Expose
    private long receiveTime;

    @SerializedName("extrasDto")
    private HashMap<String,String> customContentMap;

    private String customContent;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("userName")
    private String userName;

    //0代表未读，1代表已读
    private int readStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {


        // Converts the map to a JSON string only when no string is cached, then keeps that string;
        // a map set later does not replace a string already built.
        if(customContent==null&&customContentMap!=null){
            customContent= JsonUtils.objectToJson(customContentMap);
        }

        return customContent;
    }

    public HashMap<String ,String> getCustomContentMap() {

        // Parses the stored JSON string into the map the first time the map is asked for, e.g. a
        // string read from the customContent column; after that the cached map is returned even if
        // the string changes.
        if(customContent!=null&&customContentMap==null){
            customContentMap=JsonUtils.jsonToMap(customContent);
        }
        return customContentMap;
    }

    public void setCustomContentMap(HashMap<String ,String> customContentMap) {
        this.customContentMap = customContentMap;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }


}
