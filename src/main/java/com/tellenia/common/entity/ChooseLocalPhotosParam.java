/*
 * Options for picking photos from local storage, kept in private fields behind getters and
 * setters. They cover pixel and file-size limits, how many images may be chosen, a preselection,
 * and flags for small thumbnails, Base64 output and persistence.
 */
package com.tellenia.common.entity;

public class ChooseLocalPhotosParam {
	/**
	 * maxPixel and maxSize stay 0.0 unless they are set.
	 */
	private double maxPixel;
	private double maxSize;
	/**
	 * By default at most 9 images may be chosen.
	 */
	private int maximumImagesCount = 9;
	/**
	 * Typed as Object, so the getter returns it untyped and callers must cast.
	 */
	private Object defaultSelectList;
	private boolean isThumbSmall;
	private boolean isBase64Result;
	/**
	 * Scale defaults to 1, the only double here with a non-zero default.
	 */
	private double scale = 1;
	private boolean isPersistence;

	public int getMaximumImagesCount() {
		return maximumImagesCount;
	}

	public void setMaximumImagesCount(int maximumImagesCount) {
		this.maximumImagesCount = maximumImagesCount;
	}

	public Object getDefaultSelectList() {
		return defaultSelectList;
	}

	public void setDefaultSelectList(Object defaultSelectList) {
		this.defaultSelectList = defaultSelectList;
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public boolean isThumbSmall() {
		return isThumbSmall;
	}

	public void setThumbSmall(boolean thumbSmall) {
		isThumbSmall = thumbSmall;
	}

	public boolean isBase64Result() {
		return isBase64Result;
	}

	public void setBase64Result(boolean base64Result) {
		isBase64Result = base64Result;
	}

	public double getMaxPixel() {
		return maxPixel;
	}

	public void setMaxPixel(double maxPixel) {
		this.maxPixel = maxPixel;
	}

	public double getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(double maxSize) {
		this.maxSize = maxSize;
	}

	public boolean isPersistence() {
		return isPersistence;
	}

	public void setPersistence(boolean persistence) {
		isPersistence = persistence;
	}
}
