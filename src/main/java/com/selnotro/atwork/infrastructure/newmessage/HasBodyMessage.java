/*
 * Base for messages whose subclasses expose their content as a string-keyed map.
 */
package com.selnotro.atwork.infrastructure.newmessage;

import java.util.Map;

/**
 * 新消息体 (类似MqttMessage)
 */
public abstract class HasBodyMessage extends Message {

    public abstract Map<String, Object> getMessageBody();


}
