/*
 * Serializable record of one image row. Its title is the file name from the path, and each
 * instance gets a fresh random identifier.
 */
package com.selnotro.atwork.infrastructure.model.file;

import java.io.Serializable;
import java.util.UUID;

public class ImageItem implements Serializable{
	public int imageId;
	public String title;
	public String imagePath;
	public String thumbnailPath;
    public Long takenTimeStamp;
	public long size;
	public boolean isSelected = false;
	public String identifier = UUID.randomUUID().toString();
}
