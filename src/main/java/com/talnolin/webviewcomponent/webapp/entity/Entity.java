/*
 * Empty base class that the name-value entity classes extend.
 */
package com.talnolin.webviewcomponent.webapp.entity;

public class Entity {
}
