// Stand-in for the location SDK's client (com.baidu.location), written from the app's callers. There
// is no positioning here: after start() it reports, on the main looper, the point given by the system
// properties "qzy.location.lat" and "qzy.location.lng" (degrees; a point in Beijing when unset), once,
// or every scan span when that is 1000 ms or more, until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private static final double DEFAULT_LAT = 39.915;
	private static final double DEFAULT_LNG = 116.404;
	/** Accuracy reported for a fix with GPS on, and with it off (network positioning). */
	private static final float GPS_RADIUS = 10f;
	private static final float NETWORK_RADIUS = 40f;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				mainHandler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		mainHandler.post(report);
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(report);
	}

	/**
	 * Builds the fix from system properties (the fixed point when a value is missing, unparsable
	 * or out of range), with a radius set by the GPS option alone; the real client measures both
	 * by GPS or network.
	 */
	private BDLocation currentLocation() {
		double lat = readDegrees("qzy.location.lat", DEFAULT_LAT, 90);
		double lng = readDegrees("qzy.location.lng", DEFAULT_LNG, 180);
		String address = null;
		if (option.isNeedAddress) {
			address = String.format(Locale.US, "%s%.5f°，%s%.5f°附近", lat >= 0 ? "北纬" : "南纬", Math.abs(lat),
					lng >= 0 ? "东经" : "西经", Math.abs(lng));
		}
		return new BDLocation(lat, lng, option.openGps ? GPS_RADIUS : NETWORK_RADIUS, address);
	}

	private static double readDegrees(String property, double fallback, double limit) {
		String value = System.getProperty(property);
		if (value == null) {
			return fallback;
		}
		try {
			double d = Double.parseDouble(value.trim());
			return Math.abs(d) <= limit ? d : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
