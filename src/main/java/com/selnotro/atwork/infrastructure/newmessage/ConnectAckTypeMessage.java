/*
 * Body-less message carrying the inherited timestamp, with type code 2.
 */
package com.selnotro.atwork.infrastructure.newmessage;

public class ConnectAckTypeMessage extends HasTimestampResponse {

    @Override
    public int getMsgType() {
        return 2;
    }

}
