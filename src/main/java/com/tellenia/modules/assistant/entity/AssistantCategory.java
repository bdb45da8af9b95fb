/*
 * Holds the text and icon of one entry in the assistant grid. AssistantFragment builds one per
 * entry from AssistantContants and passes the list to AssistantAdapter.
 */
package com.tellenia.modules.assistant.entity;

import com.tellenia.common.entity.Entity;

public class AssistantCategory extends Entity {

	private static final long serialVersionUID = 1L;
	public String AssistantItemText;// 功能文字内容
	/**
	 * Holds a drawable resource id taken from AssistantContants.AssistantItemIcons.
	 */
	public Integer AssistantItemIconRecource;// 功能图标

	public String getAssistantItemText() {
		return AssistantItemText;
	}

	public void setAssistantItemText(String AssistantItemText) {
		this.AssistantItemText = AssistantItemText;
	}

	public Integer getAssistantItemIconRecource() {
		return AssistantItemIconRecource;
	}

	public void setAssistantItemIconRecource(Integer AssistantItemIconRecource) {
		this.AssistantItemIconRecource = AssistantItemIconRecource;
	}

}
