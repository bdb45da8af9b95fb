/*
 * Mutable state for one tab, read by NavigateBarAdapter when drawing.
 */
package com.tellenia.modules.main.ui.entity;

public class NavigateBarItem {
	public int imageResourceId = 0;
	public String text = "";
	public boolean isSelected = false;
	public int cornerMessageCount = 0;
}
