/*
 * Body-less message with no fields of its own, type code 15.
 */
package com.selnotro.atwork.infrastructure.newmessage;

public class DisconnectTypeMessage extends NoBodyMessage{
    @Override
    public int getMsgType() {
        return 15;
    }
}
