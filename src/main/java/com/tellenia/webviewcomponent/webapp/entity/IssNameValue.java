/*
 * Entity holding a public name and value string pair, both null until assigned.
 */
package com.tellenia.webviewcomponent.webapp.entity;

public class IssNameValue extends Entity {
    public String name;
    public String value;
}
