/*
 * Lets an implementer take a FileStatus, one of the send or download states, through a single
 * setter.
 */
package com.selnotro.atwork.infrastructure.newmessage.post.chat;

public interface HasFileStatus {


    void setFileStatus(FileStatus status);

}
