/*
 * Serializable receipt record made of public fields, plus a helper that names each user's receipt
 * table.
 */
package com.selnotro.atwork.infrastructure.newmessage;

import java.io.Serializable;

/**
 * 已读回执Model
 *
 */

public class ReceiptMessage implements Serializable{

    public String msgId;
    public String identifier;
    public String sessionIdentifier;
    public long timestamp;
    public String receiveFrom;

    public final static String MESSAGE_TABLE_PRE = "receipt_";

    /**
     * Wraps the prefix plus userId in single quotes, so userId u1 yields 'receipt_u1'.
     */
    public static String getMessageTableName(String userId) {
        return "'" + MESSAGE_TABLE_PRE + userId + "'";
    }

}
