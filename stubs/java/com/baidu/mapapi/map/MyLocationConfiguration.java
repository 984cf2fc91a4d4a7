// Stand-in for the map SDK's location layer settings (com.baidu.mapapi.map), written from the app's
// callers.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class MyLocationConfiguration {

	public enum LocationMode {
		/** The location is drawn; the map does not follow it. */
		NORMAL
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	/** A picture for the location mark; null draws the default dot. */
	public final Bitmap customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, Bitmap customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
