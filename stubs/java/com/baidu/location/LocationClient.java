/* Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): answers with the device's last known position from Android's LocationManager, or null when there is no fix. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }

	public void setLocOption(LocationClientOption option) { this.option = option; }

	/** Delivers one answer to the listeners on the main thread: the last known fix, or null. */
	public void start() {
		// Answers once and ignores scanSpan, while Baidu's client keeps locating at that interval.
		started = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started) return;
				BDLocation location = lastKnown();
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					l.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() { started = false; }

	private BDLocation lastKnown() {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null) return null;
			String[] providers = option.mode == LocationClientOption.LocationMode.Battery_Saving
					? new String[] { LocationManager.NETWORK_PROVIDER }
					: new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
			for (String p : providers) {
				Location l = lm.getLastKnownLocation(p);
				// These are Android's raw coordinates whatever coorType asks for, while Baidu's
				// SDK converts to that coordinate system.
				if (l != null) return new BDLocation(l.getLatitude(), l.getLongitude());
			}
		} catch (SecurityException e) {
			// no location permission: no fix
		}
		return null;
	}
}
