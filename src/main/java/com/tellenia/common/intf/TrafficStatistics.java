/*
 * Contract for reading upload and download traffic counts and for resetting each one separately.
 */
package com.tellenia.common.intf;

public interface TrafficStatistics {
	public long getTrafficDownload();


	public long getTrafficUpload();
	public void cleanDownload();

	public void cleanUpload();
}
