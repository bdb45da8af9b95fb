/*
 * Stores three push switches, notice, sound and vibration, as booleans in a private preferences
 * file behind one lazily created instance. A switch that was never set reads as true, so a fresh
 * install notifies with sound and vibration.
 */
package com.tellenia.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushSettingManager {
    private static final String PUSH_SETTING_INFO = "pushSettingInfo";
    private static final String PUSH_SETTING_NOTICE = "pushSettingNotice";
    private static final String PUSH_SETTING_VOICE = "pushSettingVoice";
    private static final String PUSH_SETTING_VIBRATION = "pushSettingVibration";	
	private Context context;
	private SharedPreferences spf;
	
	private PushSettingManager(Context context){
		this.context = context;
		this.spf = this.context.getSharedPreferences(PUSH_SETTING_INFO,
				Context.MODE_PRIVATE);
	}
	
    private static PushSettingManager instance;
    /**
     * Only the first call's context opens the preferences; contexts passed to later calls are
     * ignored.
     */
    public static PushSettingManager getInstance(Context context){
    	if(instance == null){
    		synchronized (PushSettingManager.class) {
        		if(instance == null){
        			instance = new PushSettingManager(context);
        		}
			}
    	}
    	return instance;
    }
	
    /**
     * 设置是否通知
     * @param context
     * @param pushNotice
     */
	public void setPushNotice(Context context, boolean pushNotice) {
		SharedPreferences.Editor spfEditor =spf.edit();
		spfEditor.putBoolean(PUSH_SETTING_NOTICE, pushNotice);
		// commit writes synchronously before returning, so a read straight afterwards sees the new
		// value.
		spfEditor.commit();
	}
	
	/**
	 * 获取是否允许通知
	 */
	public boolean isPushNotice(){
		boolean showNotice = spf.getBoolean(PUSH_SETTING_NOTICE, true);
		return showNotice;
	}
	
	/**
	 * 设置是否允许声音
	 * @param pushVoice
	 */
	public void setPushVoice(boolean pushVoice){
		SharedPreferences.Editor spfEditor =spf.edit();
		spfEditor.putBoolean(PUSH_SETTING_VOICE, pushVoice);
		spfEditor.commit();
	}
	
	/**
	 * 获取是否允许接收声音
	 */
	public boolean isPushVoice() {
		// PushNoticeManager also sets this to false for 1.5 seconds after each sounded notice, so
		// a false here may be that pause rather than the user's choice.
		boolean showNotice = spf.getBoolean(PUSH_SETTING_VOICE, true);
		return showNotice;
	}
	
	/**
	 * 设置是否需要震动
	 * @param vibration
	 */
	public void setPushVibration(boolean vibration){
		SharedPreferences.Editor spfEditor =spf.edit();
		spfEditor.putBoolean(PUSH_SETTING_VIBRATION, vibration);
		spfEditor.commit();		
	}
	
	/**
	 * 获取是否需要震动
	 */
	public boolean isPushVibration(){
		boolean showNotice = spf.getBoolean(PUSH_SETTING_VIBRATION, true);
		return showNotice;		
	}
}
