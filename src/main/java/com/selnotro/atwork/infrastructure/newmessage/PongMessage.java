/*
 * Body-less message carrying the inherited timestamp, with type code 5.
 */
package com.selnotro.atwork.infrastructure.newmessage;

/**
 * 长连接心跳
 *
 */

public class PongMessage extends HasTimestampResponse {


    @Override
    public int getMsgType() {
        return 5;
    }
}
