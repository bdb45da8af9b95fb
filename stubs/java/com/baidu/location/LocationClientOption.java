/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): answers with the device's last known position from Android's LocationManager, or null when there is no fix. */
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

	LocationMode mode = LocationMode.Hight_Accuracy;
	String coorType;
	int scanSpan;
	boolean needAddress;

	public void setLocationMode(LocationMode mode) { this.mode = mode; }
	public void setCoorType(String coorType) { this.coorType = coorType; }
	public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
	/**
	 * This is stored but never read, while Baidu's SDK would fill in an address.
	 */
	public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
}
