/*
 * Name-value entity with an extra integer optionType field and no behaviour of its own.
 */
package com.tellenia.webviewcomponent.webapp.entity;

public class JsStorageEntity extends IssNameValue{
    public Integer optionType;
}
