// Stand-in for the location SDK's fix (com.baidu.location), written from the app's callers: position
// in degrees, accuracy radius in metres and, when asked for, an address text.
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String addrStr;

	BDLocation(double latitude, double longitude, float radius, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/** The address, or null when the option did not ask for one. */
	public String getAddrStr() {
		return addrStr;
	}
}
