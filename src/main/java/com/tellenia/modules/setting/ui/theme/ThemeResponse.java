/*
 * Theme-list reply parsed by ThemeBiz; a result of 0 with non-null data means success.
 */
package com.tellenia.modules.setting.ui.theme;

public class ThemeResponse {
	public Integer result;
	public String msg;
	public String lastUpdateTime;
	public ThemeInfo[] data;
}
