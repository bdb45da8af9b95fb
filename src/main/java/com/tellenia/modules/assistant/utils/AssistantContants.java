/*
 * Holds the assistant menu's position indices and, in the same order, its label string and icon
 * drawable resources, so index i of each array describes menu item i.
 */
package com.tellenia.modules.assistant.utils;

import com.tellenia.R;

public class AssistantContants {
	
	/*index:菜单项位置*/
	public final static int SALE_PROMOTION=0;//促销活动
	public final static int LATEST_INFORMATION=1;//最新资讯
	public final static int MODIFY_PASSWORD=2;//修改密码
	public final static int USER_HELP=3;//使用帮助
	
	
	/*菜单项文字*/
	public static final Integer[] AssistantItemTexts = {
		R.string.sales_promotion_action,
		R.string.latest_information,
		R.string.change_password,
		R.string.use_helper
	};
	
	
	/**
	 * Matches AssistantItemTexts entry for entry; a new menu item needs both arrays and the
	 * indices extended together.
	 */
	public static final Integer[] AssistantItemIcons = {
		R.drawable.assistant_sale_promotion_bg,
		R.drawable.assistant_latest_info_bg,
		R.drawable.assistant_modify_password_bg,
		R.drawable.assistant_user_help_bg
	};
}
