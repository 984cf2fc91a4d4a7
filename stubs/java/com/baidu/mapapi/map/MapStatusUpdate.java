// Stand-in for the map SDK's view change (com.baidu.mapapi.map), written from the app's callers: a
// new centre and/or zoom; a part left null keeps the map's current value.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

	final LatLng target;
	final Float zoom;

	MapStatusUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
