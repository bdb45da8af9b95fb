/*
 * Plain holder of two image file names, for the normal and the pressed state; both stay null until
 * set.
 */
package com.tellenia.modules.skin;

/**
 * The image files of a two-state (normal / pressed) skin drawable.
 */
public class DrawableState {

	private String normal;
	private String pressed;

	public String getNormal() {
		return normal;
	}

	public void setNormal(String normal) {
		this.normal = normal;
	}

	public String getPressed() {
		return pressed;
	}

	public void setPressed(String pressed) {
		this.pressed = pressed;
	}
}
