/*
 * Carries one t_theme row or server theme entry. New objects start with loadStatus 下载 and
 * useStatus 应用, the value that updateAll resets rows to.
 */
package com.tellenia.modules.setting.ui.theme;

import com.tellenia.common.entity.Entity;

public class ThemeInfo extends Entity {

	private static final long serialVersionUID = 1L;

	public String themeName;
	public String status;
	public String packageUrl;
	public String packagePath;
	public String imgPath;
	public String imgUrl;
	public String loadStatus="下载";
	public String useStatus="应用";
	public String size;

}
