/*
 * Body-less message base that adds a public timestamp for subclasses.
 */
package com.selnotro.atwork.infrastructure.newmessage;

public abstract class HasTimestampResponse extends NoBodyMessage {

    /**
     * 应答附带的时间戳
     */
    public long timestamp;

}
