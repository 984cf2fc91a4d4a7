// Stand-in for the map SDK's map controller (com.baidu.mapapi.map), written from the app's callers:
// holds the map's centre and zoom, the "my location" layer, and tells the status listener of each
// move (setMapStatus, animateMapStatus, or a drag on the MapView) as a real map does.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	/** Told when the map's centre or zoom changes. */
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	static final float DEFAULT_ZOOM = 12f;
	/** Where a new map is centred until it is moved. */
	private static final LatLng DEFAULT_TARGET = new LatLng(39.915, 116.404);

	private final MapView mapView;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private MapStatus status = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM);
	private int mapType = 1;
	private boolean myLocationEnabled;
	private MyLocationConfiguration myLocationConfiguration;
	private MyLocationData myLocationData;
	private OnMapStatusChangeListener statusListener;
	private boolean destroyed;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapType(int mapType) {
		// The type is kept but never read, so the drawing never changes, whereas the real map
		// switches to the tiles of the chosen type.
		this.mapType = mapType;
	}

	/** Moves the map at once; the listener hears of it from the main looper. */
	public void setMapStatus(MapStatusUpdate update) {
		applyAndNotify(update);
	}

	/** Moves the map; the listener hears of it from the main looper, when the move is done. */
	public void animateMapStatus(MapStatusUpdate update) {
		// Makes the same instant move as setMapStatus, with no animation; the real map animates
		// the move over time.
		applyAndNotify(update);
	}

	private void applyAndNotify(MapStatusUpdate update) {
		if (destroyed) {
			return;
		}
		moveTo(new MapStatus(update.target != null ? update.target : status.target,
				update.zoom != null ? update.zoom : status.zoom));
		// Only a listener set when the move is made hears of it.
		final OnMapStatusChangeListener l = statusListener;
		if (l == null) {
			return;
		}
		final MapStatus moved = status;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed) {
					l.onMapStatusChangeStart(moved);
					l.onMapStatusChange(moved);
					l.onMapStatusChangeFinish(moved);
				}
			}
		});
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.invalidate();
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/** Removes the overlays drawn on the map; the stand-in draws none besides the location layer. */
	public void clear() {
		mapView.invalidate();
	}

	MapStatus getStatus() {
		return status;
	}

	void moveTo(MapStatus newStatus) {
		status = newStatus;
		mapView.invalidate();
	}

	/** The location to draw, or null while the layer is off or has no data. */
	MyLocationData shownLocation() {
		return myLocationEnabled ? myLocationData : null;
	}

	OnMapStatusChangeListener listener() {
		return destroyed ? null : statusListener;
	}

	void destroy() {
		destroyed = true;
		mainHandler.removeCallbacksAndMessages(null);
	}
}
