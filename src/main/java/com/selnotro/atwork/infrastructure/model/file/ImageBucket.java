/*
 * Group of images that share a bucket id. It holds their name, a running count and a random
 * identifier.
 */
package com.selnotro.atwork.infrastructure.model.file;

import java.util.List;
import java.util.UUID;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	public String identifier = UUID.randomUUID().toString();
}
