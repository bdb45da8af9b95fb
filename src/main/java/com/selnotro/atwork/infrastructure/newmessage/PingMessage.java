/*
 * Body-less message with type code 4 and a fixed label from toString for logging.
 */
package com.selnotro.atwork.infrastructure.newmessage;

/**
 * 长连接心跳
 *
 */

public class PingMessage extends NoBodyMessage{


    @Override
    public int getMsgType() {
        return 4;
    }

    @Override
    public String toString() {
        return "【消息】: 心跳Ping";
    }
}
