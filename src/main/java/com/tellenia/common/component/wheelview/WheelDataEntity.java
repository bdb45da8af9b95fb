/*
 * Forms a tree of picker entries: each node holds its text, its level, a link to its parent and a
 * mutable child list that callers fill through getChildEntitys.
 */
package com.tellenia.common.component.wheelview;

import java.util.ArrayList;

/**
 * An entry of a multi-level picker: its text, its level (1 = first wheel), the entry above it and
 * the entries below it.
 */
public class WheelDataEntity {

	private String entityName;
	private int level;
	private WheelDataEntity parentEntity;
	private final ArrayList<WheelDataEntity> childEntitys = new ArrayList<WheelDataEntity>();

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public WheelDataEntity getParentEntity() {
		return parentEntity;
	}

	public void setParentEntity(WheelDataEntity parentEntity) {
		// Parent and child links are set separately; setting a parent does not add this entry to
		// that parent's children.
		this.parentEntity = parentEntity;
	}

	public ArrayList<WheelDataEntity> getChildEntitys() {
		return childEntitys;
	}

	/** The text shown on the wheel. */
	@Override
	public String toString() {
		return entityName;
	}
}
