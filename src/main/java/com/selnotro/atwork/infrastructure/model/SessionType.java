/*
 * The kinds of session; the constants carry no data or behaviour.
 */
package com.selnotro.atwork.infrastructure.model;

public enum SessionType {
    Group,
    LightApp,
    Local,
    NativeApp
}
