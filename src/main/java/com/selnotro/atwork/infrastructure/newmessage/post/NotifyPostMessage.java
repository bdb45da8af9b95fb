/*
 * Notification post message ordered by its inherited deliveryId, with a nested type parsed from
 * the strings discussion or p2p; getChatBody always throws.
 */
package com.selnotro.atwork.infrastructure.newmessage.post;

import com.selnotro.atwork.infrastructure.newmessage.PostTypeMessage;

import java.util.Map;

public class NotifyPostMessage extends PostTypeMessage implements Comparable{

    public enum NotifyType{
        DISCUSSION,
        P2P;

        public static NotifyType fromStringValue(String notifyType) {

            // Case is ignored; null or any other string gives null.
            return "discussion".equalsIgnoreCase(notifyType) ? DISCUSSION : ("p2p".equalsIgnoreCase(notifyType) ? P2P :null);
        }
    }

    @Override
    public Map<String, Object> getChatBody() {
        throw new UnsupportedOperationException();
    }


    @Override
    public int compareTo(Object another) {
        NotifyPostMessage notifyPostMessage = (NotifyPostMessage) another;
        // A null argument compares as equal; an argument that is not a NotifyPostMessage fails the
        // cast above.
        return null != notifyPostMessage? deliveryId.compareTo(notifyPostMessage.deliveryId) : 0;
    }
}
