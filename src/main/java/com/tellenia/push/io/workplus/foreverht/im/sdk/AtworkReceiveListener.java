/*
 * Handles events from the IM socket client on behalf of ImSocketService. Chat messages are
 * rebroadcast inside the app, while notice, command and read-receipt messages are acknowledged
 * back through the service. On authorization it reports IM_OK locally and starts the heartbeat,
 * and on an error it asks the service to reconnect. Each pong records the server clock offset and
 * the time of the last reply in static fields that other code can read.
 */
package com.tellenia.push.io.workplus.foreverht.im.sdk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.selnotro.atwork.im.sdk.ReceiveListener;
import com.selnotro.atwork.infrastructure.newmessage.ConnectAckTypeMessage;
import com.selnotro.atwork.infrastructure.newmessage.PongMessage;
import com.selnotro.atwork.infrastructure.newmessage.ReceiptMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.AckPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.CmdPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.NotifyPostMessage;
import com.selnotro.atwork.infrastructure.support.AtworkConstants;
import com.selnotro.atwork.infrastructure.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AtworkReceiveListener implements ReceiveListener {
    /**
     * Replaced with a fresh random value on every pong, so a change shows that a reply arrived.
     */
    public static String pintPongUUID = null;
    public static String RECEIVE_NOTICEMSG_ACTION = "receive_push_msg_action";

    /**
     * Starts at class-load time and is updated on each pong; it is static, so every listener
     * instance shares it.
     */
    public static long lastPongTimes = TimeUtil.getCurrentTimeInMillis();
    private ImSocketService imSocketService;
    private Context context;

    public AtworkReceiveListener(ImSocketService imSocketService, Context context) {
        this.imSocketService = imSocketService;
        this.context = context;
    }

    @Override
    public void receiveChatMessage(ChatPostMessage message) {
        if (null != message) {
            Log.d("IM_SOCKET", "收到一条消息：" + message);
            // The sender goes in "title", the chat body's content string in "content" and the
            // recipient in "action"; setPackage limits delivery to receivers in this app.
            Intent intent = new Intent(RECEIVE_NOTICEMSG_ACTION);
			intent.putExtra("title", message.from);
			intent.putExtra("content", (String) message.getChatBody().get("content"));
            intent.putExtra("action", message.to);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    @Override
    public void receiveNoticeMessage(NotifyPostMessage notifyPostMessage) {
    	// Only acknowledges receipt by delivery id; nothing else is done with the notice.
    	AckPostMessage ackPostMessage = AckPostMessage.createRecvAckPostMessage(notifyPostMessage.deliveryId);
    	imSocketService.sendMessage(ackPostMessage);
    }

    @Override
    public void receiveCmdMessage(CmdPostMessage cmdPostMessage) {
    	AckPostMessage ackPostMessage = AckPostMessage.createRecvAckPostMessage(cmdPostMessage.deliveryId);
        imSocketService.sendMessage(ackPostMessage);
    }

    @Override
    public void ack(AckPostMessage ackMessage) {
        Log.d("IM_SOCKET", "收到消息回执.....：" + ackMessage.ackIds);

        // WRITE acks need no action. READ acks are turned into receipt records and then
        // acknowledged in turn by their delivery id.
        if (AckPostMessage.AckType.WRITE.equals(ackMessage.type)) {
        } else if (AckPostMessage.AckType.READ.equals(ackMessage.type)) {
            toReceiptMessage(ackMessage);

            AckPostMessage ackPostMessage = AckPostMessage.createRecvAckPostMessage(ackMessage.deliveryId);
            imSocketService.sendMessage(ackPostMessage);
        }

    }

    /**
     * Collects receipt records from every READ ack in the batch and skips the other types.
     */
    public void acks(List<AckPostMessage> ackPostMessages) {
        List<ReceiptMessage> receiptMessages = new ArrayList<ReceiptMessage>();

        for (AckPostMessage ackPostMessage : ackPostMessages) {
            if (AckPostMessage.AckType.READ.equals(ackPostMessage.type)) {
                receiptMessages.addAll(toReceiptMessage(ackPostMessage));
            }
        }
    }

    @Override
    public void confirmAuthorization(ConnectAckTypeMessage connectAckTypeMessage) {
        // Marks the handshake as finished on the service before sending the status broadcast and
        // starting the heartbeat.
        imSocketService.connecting = false;
        Intent intent = new Intent(AtworkConstants.IM_INFO_INTENT);
        intent.putExtra(AtworkConstants.IM_STATUS,  AtworkConstants.IM_OK);
        // This is a local broadcast, so only receivers registered with LocalBroadcastManager in
        // this process see IM_OK.
        LocalBroadcastManager.getInstance(imSocketService).sendBroadcast(intent);

        imSocketService.startHeartBeat();
    }

    @Override
    public void receiveError(String error) {
        Log.e("IMC", "receiveError");
        // Any error from the client hands recovery to the service's endpointThenSocketConnect.
        imSocketService.endpointThenSocketConnect();
    }

    @Override
    public void exit() {
        Log.d("IM_SOCKET", "SOCKET连接中断");
    }

    @Override
    public void pong(PongMessage pongMessage) {
        if(pongMessage != null){
            // The offset is local time minus the server timestamp, e.g. local 10,500 ms and server
            // 10,000 ms give timeToServer 500; a null pong still counts as a reply below.
            TimeUtil.timeToServer = System.currentTimeMillis() - pongMessage.timestamp;
        }
        pintPongUUID = UUID.randomUUID().toString();
        lastPongTimes = TimeUtil.getCurrentTimeInMillis();
    }

    /**
     * Returns null for any ack that is not READ, and an empty list for a READ ack with no ids.
     * Otherwise it returns one receipt per id, each sharing the ack's delivery time, sender and
     * session.
     */
    public List<ReceiptMessage> toReceiptMessage(AckPostMessage ackPostMessage) {
        List<ReceiptMessage> receiptMessages = null;


        if (!ackPostMessage.type.equals(AckPostMessage.AckType.READ)) {
            return receiptMessages;
        }

        receiptMessages = new ArrayList<ReceiptMessage>();

        if ((null != ackPostMessage.ackIds)) {
            for (String msgId : ackPostMessage.ackIds) {
                ReceiptMessage receiptMessage = new ReceiptMessage();
                receiptMessage.msgId = msgId;
                receiptMessage.timestamp =  ackPostMessage.deliveryTime;
                receiptMessage.receiveFrom = ackPostMessage.from;
                receiptMessage.sessionIdentifier = ackPostMessage.sessionIdentifier;
                receiptMessages.add(receiptMessage);
                Log.d("IM_SOCKET", "已读回执:" + receiptMessage.msgId + ":" + receiptMessage.sessionIdentifier + ":" + receiptMessage.receiveFrom);

            }
        }

        return receiptMessages;
    }
}
