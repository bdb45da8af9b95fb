/*
 * Serializable record of one video row filled by FileAlbumHelper.getVedioItemList. Its thumbnail
 * is found by video id, and each instance gets a fresh random identifier.
 */
package com.selnotro.atwork.infrastructure.model.file;

import java.io.Serializable;
import java.util.UUID;

public class VedioItem implements Serializable{
	public int vedioId;
	public String vedioTitle;
	public String vedioType;
	public String vedioPath;
	public String thumbnailPath;
	/**
	 * The boxed Long timestamps hold values of different units, milliseconds for taken and seconds
	 * for modified and added.
	 */
	public Long takenTimeStamp;
	public Long modifyTimeStamp;
	public Long addedTimeStamp;
	public boolean isSelected = false;
	public String identifier = UUID.randomUUID().toString();
	public int size;
}
