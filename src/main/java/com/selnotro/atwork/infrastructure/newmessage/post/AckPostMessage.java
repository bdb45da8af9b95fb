/*
 * Builds and reads acknowledgement posts. createRecvAckPostMessage makes a RECEIVED ack for one
 * delivery, stamped with the server-corrected time from TimeUtil. fromJson reads a received ACK
 * frame, taking type, ack_ids and session_identifier from its "body" map. getChatBody writes those
 * same three keys for sending, so an ack reads back the way it was written.
 */
package com.selnotro.atwork.infrastructure.newmessage.post;

import com.selnotro.atwork.infrastructure.newmessage.PostTypeMessage;
import com.selnotro.atwork.infrastructure.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acknowledges the deliveries named in ackIds: RECEIVED (arrived), READ or WRITE.
 */
public class AckPostMessage extends PostTypeMessage {

    public enum AckType {
        RECEIVED,
        READ,
        WRITE
    }

    public AckType type;
    public List<String> ackIds = new ArrayList<String>();
    public String sessionIdentifier;

    /** The acknowledgement that the delivery deliveryId has arrived. */
    public static AckPostMessage createRecvAckPostMessage(String deliveryId) {
        AckPostMessage ackPostMessage = new AckPostMessage();
        ackPostMessage.type = AckType.RECEIVED;
        // ackIds starts empty, so the list holds exactly this one id.
        ackPostMessage.ackIds.add(deliveryId);
        // Stamped with the server's clock, so the time stays consistent with the server even when
        // the device clock is off.
        ackPostMessage.deliveryTime = TimeUtil.getCurrentTimeInMillis();
        return ackPostMessage;
    }

    @SuppressWarnings("unchecked")
    public static AckPostMessage fromJson(Map<String, Object> jsonMap) {
        AckPostMessage ackPostMessage = new AckPostMessage();
        ackPostMessage.initPostTypeMessageValue(jsonMap);
        Map<String, Object> body = (Map<String, Object>) jsonMap.get("body");
        // Without a body the ack keeps a null type and an empty ackIds list.
        if (body != null) {
            // The text is upper-cased first, so "read" and "READ" both give READ; a name that is
            // not a constant throws IllegalArgumentException from valueOf.
            ackPostMessage.type = body.get("type") == null ? null : AckType.valueOf(((String) body.get("type")).toUpperCase(Locale.ROOT));
            // This replaces the default empty list; a body without ack_ids leaves ackIds null.
            ackPostMessage.ackIds = (List<String>) body.get("ack_ids");
            ackPostMessage.sessionIdentifier = (String) body.get("session_identifier");
        }
        return ackPostMessage;
    }

    @Override
    public Map<String, Object> getChatBody() {
        Map<String, Object> body = new HashMap<String, Object>();
        // Sent by enum name, the upper-case form that fromJson reads back.
        body.put("type", type == null ? null : type.name());
        body.put("ack_ids", ackIds);
        body.put("session_identifier", sessionIdentifier);
        return body;
    }
}
