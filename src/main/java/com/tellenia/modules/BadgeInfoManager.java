/*
 * Keeps badge counts per badge type in an in-memory map held by a process-wide singleton bound to
 * the application context. Each put stores the value and broadcasts the type and value as extras
 * so listeners can refresh; get reads the map only.
 */
package com.tellenia.modules;

import android.content.Context;
import android.content.Intent;

import com.tellenia.common.constants.BroadcastConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <h3 class="en">Class name</h3>
 * <h3 class="zh-CN">类名:</h3>
 *消息计数接收器;
 */
public class BadgeInfoManager {
	public static String EXTRA_BADGE_TYPE = "badgeType";
	public static String EXTRA_BADGE_VALUE = "badgeValue";
	public static final int BADGE_INFO_TYPE_INVALID = -1;
	public static final int BADGE_INFO_TYPE_MY_MESSAGE = 1;
	public static final int BADGE_INFO_TYPE_COMPANY_MESSAGE = 2;
	public static final int BADGE_INFO_TYPE_PROMOTION = 3;
	public static final int BADGE_INFO_TYPE_FAVORITE = 4;
	public static final int BADGE_INFO_TYPE_SHOPPING_CART = 5;
	private static BadgeInfoManager badgeInfo = null;
	private Context mContext = null;

	private BadgeInfoManager(Context context){
		mContext = context.getApplicationContext();
	}
	
	public static BadgeInfoManager getInstance(Context context){
		
		if(badgeInfo == null){
			badgeInfo = new BadgeInfoManager(context);
		}
		
		return badgeInfo;
	}
	
	private Map<Integer, Integer> infoMap = new HashMap<Integer, Integer>();
	
	/**
	 * A broadcast is sent on every call, even when the value is unchanged.
	 */
	public void put(Integer key, Integer value){
		infoMap.put(key, value);
		Intent intent = new Intent();
        intent.setAction(BroadcastConstants.BOARDCAST_BADGEINFO_CHANGE);
        intent.putExtra(EXTRA_BADGE_TYPE, key);
        intent.putExtra(EXTRA_BADGE_VALUE, value);
        mContext.sendBroadcast(intent);
	}
	public Integer get(Integer key){
		Integer res = infoMap.get(key); 
		// A type never put reads as 0; for example get(4) before any put(4, n) returns 0.
		if(res == null){
			res = 0; 
		}
		return res;
	}
	

}
