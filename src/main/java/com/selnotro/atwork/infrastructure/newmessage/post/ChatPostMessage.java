/*
 * A chat post whose body map is sent and received unchanged; toString gives a short line with the
 * delivery id, sender and recipient.
 */
package com.selnotro.atwork.infrastructure.newmessage.post;

import com.selnotro.atwork.infrastructure.newmessage.PostTypeMessage;

import java.util.HashMap;
import java.util.Map;

public class ChatPostMessage extends PostTypeMessage {

    public Map<String, Object> chatBody = new HashMap<String, Object>();

    @Override
    public Map<String, Object> getChatBody() {
        return chatBody;
    }

    @Override
    public String toString() {
        return "【消息】: " + deliveryId + " " + from + " -> " + to;
    }
}
