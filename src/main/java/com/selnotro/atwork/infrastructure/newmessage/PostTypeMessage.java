/*
 * Holds the routing fields every post shares and converts them both ways. initPostTypeMessageValue
 * reads them from a received JSON map. getMessageBody writes them, plus the subclass's body from
 * getChatBody, into the map that Client sends. Subclasses decide only what the body contains.
 */
package com.selnotro.atwork.infrastructure.newmessage;

import java.util.HashMap;
import java.util.Map;

/**
 * A delivered message (type 6): chat, notice, command or acknowledgement; its "body" depends on the kind.
 */
public abstract class PostTypeMessage extends HasBodyMessage {

    public String deliveryId;
    public String from;
    public String to;
    public long deliveryTime;

    @Override
    public int getMsgType() {
        return 6;
    }

    public abstract Map<String, Object> getChatBody();

    /** Fills the fields every post message has from its parsed JSON. */
    public void initPostTypeMessageValue(Map<String, Object> jsonMap) {
        // Missing keys leave these fields null.
        deliveryId = (String) jsonMap.get("delivery_id");
        from = (String) jsonMap.get("from");
        to = (String) jsonMap.get("to");
        Object time = jsonMap.get("delivery_time");
        // Gson delivers numbers as Double, hence the Number check; a missing or non-numeric time
        // becomes 0.
        deliveryTime = time instanceof Number ? ((Number) time).longValue() : 0;
    }

    @Override
    public Map<String, Object> getMessageBody() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("delivery_id", deliveryId);
        map.put("from", from);
        map.put("to", to);
        map.put("delivery_time", deliveryTime);
        map.put("body", getChatBody());
        return map;
    }
}
