/*
 * A command post: Client fills its body map from the received frame, and getChatBody returns the
 * same map for sending.
 */
package com.selnotro.atwork.infrastructure.newmessage.post;

import com.selnotro.atwork.infrastructure.newmessage.PostTypeMessage;

import java.util.HashMap;
import java.util.Map;

public class CmdPostMessage extends PostTypeMessage {

    public Map<String, Object> cmdBody = new HashMap<String, Object>();

    @Override
    public Map<String, Object> getChatBody() {
        return cmdBody;
    }
}
