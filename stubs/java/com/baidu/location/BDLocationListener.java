/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): answers with the device's last known position from Android's LocationManager, or null when there is no fix. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
