/*
 * Empty base type shared by the entity classes, with no fields or methods.
 */
package com.tellenia.webviewcomponent.webapp.entity;

public class Entity {}
