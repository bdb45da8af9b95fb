/*
 * Process-wide settings singleton: the traffic-saving flag is read once from stored preferences
 * when the instance is first created, and later setter calls change it only in memory. The debug
 * status is never loaded and starts false.
 */
package com.tellenia.modules;

import android.content.Context;

import com.tellenia.common.utils.TelleniaPreferenceManager;

/**
 * 
 * <h3 class="en">Class name</h3>
 * <h3 class="zh-CN">类名:</h3>
 *配置数据管理模块句柄
 *
 */
public class ConfigManager {
	private Context context = null;

	private static ConfigManager configManager = null;
	private boolean economizeNetTraffic = false;

	private boolean debugStatus = false;

	private ConfigManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ConfigManager getInstance(Context context) {
		if (configManager == null) {
			configManager = new ConfigManager(context);
			configManager.loadConfig();
		}

		return configManager;
	}

	public boolean isEconomizeNetTraffic() {
		return economizeNetTraffic;
	}

	public void setEconomizeNetTraffic(boolean value) {
		economizeNetTraffic = value;
	}

	private void loadConfig() {
		// A stored value of 1 turns traffic saving on; any other value leaves it off.
		int value = TelleniaPreferenceManager.instance().getTrafficStatus(context);
		// 1 表示开启省流量模式
		if(value == 1){
			economizeNetTraffic = true;
		} else {
			economizeNetTraffic = false;
		}
	}

	public void setDebugStatus(boolean value) {
		debugStatus = value;
	}

	public boolean getDebugStatus() {
		return this.debugStatus;
	}

}
