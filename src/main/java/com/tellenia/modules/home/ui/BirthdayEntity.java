/*
 * Holds one birthday entry as two strings, a name and a day, set once in the constructor and only
 * read afterwards through the getters.
 */
package com.tellenia.modules.home.ui;

/**
 * A colleague's birthday: full name and date (year-month-day).
 */
public class BirthdayEntity {

	private String name;
	private String day;

	public BirthdayEntity(String name, String day) {
		this.name = name;
		this.day = day;
	}

	public String getName() {
		return name;
	}

	public String getDay() {
		return day;
	}
}
