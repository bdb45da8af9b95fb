/*
 * Callback set driven by a Client: one method per kind of incoming frame, plus receiveError for
 * any failure. Calls arrive one after another, never concurrently, so a slow method delays every
 * later frame.
 */
package com.selnotro.atwork.im.sdk;

import com.selnotro.atwork.infrastructure.newmessage.ConnectAckTypeMessage;
import com.selnotro.atwork.infrastructure.newmessage.PongMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.AckPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.CmdPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.NotifyPostMessage;

/**
 * What a Client reports, on its reading thread.
 */
public interface ReceiveListener {

    void receiveChatMessage(ChatPostMessage message);

    void receiveNoticeMessage(NotifyPostMessage notifyPostMessage);

    void receiveCmdMessage(CmdPostMessage cmdPostMessage);

    /**
     * Receives a parsed ACK post; its type is null when the frame has no body.
     */
    void ack(AckPostMessage ackMessage);

    /** The server accepted the connect. */
    void confirmAuthorization(ConnectAckTypeMessage connectAckTypeMessage);

    /** The connection failed, was refused or broke. */
    void receiveError(String error);

    /** The server ended the connection. */
    void exit();

    /**
     * Answers the client's ping; the timestamp is the server's clock, and 0 when the frame carries
     * none.
     */
    void pong(PongMessage pongMessage);
}
