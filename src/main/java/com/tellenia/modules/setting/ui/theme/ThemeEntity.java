/*
 * Holds a name, load status, user status and size as private fields with no accessors.
 */
package com.tellenia.modules.setting.ui.theme;

public class ThemeEntity {
	private String name;
	private String loadSatus;
	private String userStatus;
	private String size;
}
