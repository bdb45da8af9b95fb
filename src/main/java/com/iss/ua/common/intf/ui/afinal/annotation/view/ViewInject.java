/*
 * Runtime-retained field annotation read by FinalActivity; an empty click, the default, attaches
 * no listener.
 */
package com.iss.ua.common.intf.ui.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a view field of a FinalActivity: the view with this id is set into it, and its clicks call the named method. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	String click() default "";
}
