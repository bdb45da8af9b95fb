/*
 * Resolves a themed drawable: it appends the application's theme suffix to fileName and returns
 * the matching drawable id in the app package, or 0 if there is none.
 */
package com.tellenia.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tellenia.chameleon.Application;

public class ThemeUtil {

	public static int getImageResourceId(Context context, String fileName){ 
		
		ApplicationInfo appInfo = context.getApplicationInfo();
		// Throws ClassCastException unless the application context is the chameleon Application.
		Application M3Application = (Application)context.getApplicationContext();
		String themeSuffix = M3Application.getThemeSuffixString();

		int resID = context.getResources().getIdentifier(fileName + themeSuffix, "drawable", appInfo.packageName);
		return resID;
	}
}
