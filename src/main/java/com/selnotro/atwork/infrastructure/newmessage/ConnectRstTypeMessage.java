/*
 * Body-less message with no fields of its own, type code 3.
 */
package com.selnotro.atwork.infrastructure.newmessage;

public class ConnectRstTypeMessage extends NoBodyMessage{

    @Override
    public int getMsgType() {
        return 3;
    }

}
