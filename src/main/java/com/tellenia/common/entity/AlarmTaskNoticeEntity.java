/*
 * Holds an alarm task notice as an id plus a JSON string of attributes. getAttributeMap turns that
 * string into a key-value map whose keys are named by the KEY_ constants.
 */
package com.tellenia.common.entity;

import com.tellenia.common.utils.JsonUtils;
import com.tellenia.common.utils.TextUtil;

import java.util.HashMap;

public class AlarmTaskNoticeEntity extends Entity{
	public static final String KEY_TITLE = "title";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_FIRST_TIME = "firstTime";
	public static final String KEY_ALARM_TASK_ID = "alarmTaskId";
	public static final String KEY_REPEAT_INTERVAL = "repeatInterval";//重复间隔时间
	public static final String KEY_REPEAT_NUMBER = "repeatNumber";//重复提醒次数
	
	public long id;
	
	private HashMap<String, String> attributeMap;
	public String attributeContent;
	
	public AlarmTaskNoticeEntity(){
		
	}
	
	public AlarmTaskNoticeEntity(long id, String attributeContent) {
		this.id = id;
		this.attributeContent = attributeContent;
	}

	/**
	 * Re-parses attributeContent on every call when TextUtil.isValidate accepts it. Otherwise it
	 * returns the map from the last parse, or null if there was none.
	 */
	public HashMap<String, String> getAttributeMap() {
		if(TextUtil.isValidate(attributeContent)){
			attributeMap = JsonUtils.jsonToMap(attributeContent);
		}
		return attributeMap;
	}

}
