/*
 * Holds the theme's color settings as one shared instance. On the first getInstance call,
 * parserColor reads the current theme's configure.xml from assets and replaces the instance with
 * the object XmlPullUtil builds from it. getColor then looks keys up in colorHashMap. reSet
 * re-parses the current theme, but it replaces the shared instance, not the object it is called
 * on. Callers that keep an old reference therefore keep the old values until they call getInstance
 * again.
 */
package com.tellenia.modules.skinnew;

import android.content.Context;

import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.modules.skin.XmlPullUtil;

import java.io.InputStream;
import java.util.HashMap;

public class SkinColorConfigure
{

	/**
	 * Shared instance. parserColor overwrites it as a whole, so the object getInstance constructs
	 * is replaced whenever parsing succeeds.
	 */
	static SkinColorConfigure skinColorConfigure;

	public int status_bar_style = 0; //状态栏
	public int status_bar_bg = 0; //状态栏

	public int navi_back = 0;
	public int navi_title = 0;

	public int alert_bg = 0;
	public int alert_btn = 0;
	public int alert_btn_select = 0;
	public int alert_btn_bg_select = 0;
	public int alert_title = 0;
	public int alert_content = 0;
	public int alert_checkbox_title = 0;
	public int alert_split = 0;

	public int login_navi_back = 0;
	public int login_get_password = 0;
	public int login_pad_background = 0;
	public int login_pad_get_password = 0;

	public int home_caption_color = 0;
	public int home_left_color = 0;
	public int home_right_color = 0;
	public int home_app_title = 0;
	public int home_button_title = 0;
	public int tools_caption_color = 0; // 底部工具栏
	public int tools_caption_color_select = 0; // 底部工具栏 选中
	public int home_background = 0;
	public int modules_background = 0;
	public int home_caption_bg = 0;
	public int level_modules_background = 0;
	public int forget_pwd = 0; //忘记密码
	public int forget_pwd_sel = 0; //忘记密码
	public int use_other_account = 0; //使用其他账号
	public int use_other_account_sel = 0; //使用其他账号
	public int reset_gesture = 0; //重置手势
	public int reset_gesture_sel = 0; //重置手势
	public int set_gesture_warn = 0; //手势登录
	public int set_gesture_cue = 0; //手势登录提示
	public int progress_track = 0; //进度条背景色
	public int progress_progress = 0; //进度
	public int progress_title = 0; //进度条字体颜色

	public HashMap<String, String> colorHashMap;

	/**
	 * Ignores the context and leaves every field at its default.
	 */
	public SkinColorConfigure(Context context)
	{
	}

	public static SkinColorConfigure getInstance(Context context)
	{
		if (skinColorConfigure == null)
		{
			skinColorConfigure = new SkinColorConfigure(context);
			String season = TelleniaPreferenceManager.instance().getCurrentTheme(context);
			parserColor(context, season);
		}
		return skinColorConfigure;
	}

	public void reSet(Context context)
	{
		String season = TelleniaPreferenceManager.instance().getCurrentTheme(context);
		parserColor(context, season);
	}

	/**
	 * 设置颜色表
	 * 
	 * @param colorHashMap
	 */
	public void setHash(HashMap<String, String> colorHashMap)
	{
		this.colorHashMap = colorHashMap;
	}

	/**
	 * Never returns null: both a missing map and a missing key give an empty string.
	 */
	public String getColor(String param)
	{
		String result = "";
		if (colorHashMap != null)
		{
			result = colorHashMap.get(param);
			if (result == null)
			{
				result = "";
			}
		}
		return result;
	}

	/**
	 * 解析configure.xml
	 * @param context
	 * @param season
	 */
	public static void parserColor(Context context, String season)
	{
		try {
			// For a theme named "winter", this reads the asset "theme/winter/configure.xml".
			String filename = "theme/" + season + "/configure.xml";
			InputStream fis = FileUtil.getInputStreamFromAssetsFile(context, filename);
			skinColorConfigure = XmlPullUtil.parserColor(context, fis);
		}
		catch(Exception e)
		{
			// On any failure the stack trace is printed and the shared instance is left as it was,
			// so getInstance still returns the freshly constructed default object.
			e.printStackTrace();
		}
	}
}
