/*
 * Base of all socket messages; subclasses supply only the frame type code.
 */
package com.selnotro.atwork.infrastructure.newmessage;

import java.io.Serializable;

/**
 * A message of the IM socket; its type code heads its frame on the wire (see Client).
 */
public abstract class Message implements Serializable {

    public abstract int getMsgType();

}
