/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): answers with the device's last known position from Android's LocationManager, or null when there is no fix. */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
}
