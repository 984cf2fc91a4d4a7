// Stand-in for the map SDK's view state (com.baidu.mapapi.map), written from the app's callers: the
// point at the centre of the map and the zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

	/** The point at the centre of the map; null in a status built without one. */
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	/**
	 * Sets only the zoom; the real builder also sets the target, rotation and overlook.
	 */
	public static final class Builder {
		private float zoom = BaiduMap.DEFAULT_ZOOM;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(null, zoom);
		}
	}
}
