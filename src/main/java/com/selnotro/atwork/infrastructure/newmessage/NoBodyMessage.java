/*
 * Adds no members to Message; parent of the body-less message types here.
 */
package com.selnotro.atwork.infrastructure.newmessage;

public abstract class NoBodyMessage extends Message {
}
