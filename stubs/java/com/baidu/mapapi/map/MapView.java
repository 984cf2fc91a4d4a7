// Stand-in for the map SDK's map view (com.baidu.mapapi.map), written from the app's callers. It
// draws no map tiles: a plain background with a grid, the "my location" dot and the centre's
// coordinates. Dragging it moves the map's centre and tells the status listener, as a real map does.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class MapView extends View {

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX;
	private float lastY;
	private boolean dragged;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in loads no tiles, so there is nothing to resume. */
	public void onResume() {
	}

	/** The stand-in loads no tiles, so there is nothing to pause. */
	public void onPause() {
	}

	/** Stops the map: no more status changes are reported. */
	public void onDestroy() {
		map.destroy();
	}

	/** Degrees of longitude per pixel at the zoom level (256-pixel world at zoom 0). */
	private static double degreesPerPixel(float zoom) {
		return 360.0 / (256.0 * Math.pow(2, zoom));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		BaiduMap.OnMapStatusChangeListener listener = map.listener();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE: {
			float dx = event.getX() - lastX;
			float dy = event.getY() - lastY;
			if (dx == 0 && dy == 0) {
				return true;
			}
			lastX = event.getX();
			lastY = event.getY();
			MapStatus status = map.getStatus();
			double deg = degreesPerPixel(status.zoom);
			double lat = status.target.latitude + dy * deg * Math.cos(Math.toRadians(status.target.latitude));
			double lng = status.target.longitude - dx * deg;
			lat = Math.max(-85, Math.min(85, lat));
			lng = ((lng + 540) % 360) - 180;
			if (!dragged && listener != null) {
				listener.onMapStatusChangeStart(status);
			}
			dragged = true;
			map.moveTo(new MapStatus(new LatLng(lat, lng), status.zoom));
			if (listener != null) {
				listener.onMapStatusChange(map.getStatus());
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragged && listener != null) {
				listener.onMapStatusChangeFinish(map.getStatus());
			}
			dragged = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		float density = getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(0xC8, 0xD4, 0xC0));
		float step = 48 * density;
		for (float x = step; x < w; x += step) {
			canvas.drawLine(x, 0, x, h, paint);
		}
		for (float y = step; y < h; y += step) {
			canvas.drawLine(0, y, w, y, paint);
		}

		MapStatus status = map.getStatus();
		// Draws only an accuracy circle and a dot, ignoring the direction and the location
		// configuration that the real location layer uses.
		MyLocationData location = map.shownLocation();
		if (location != null) {
			double deg = degreesPerPixel(status.zoom);
			float x = (float) (w / 2f + (location.longitude - status.target.longitude) / deg);
			float y = (float) (h / 2f - (location.latitude - status.target.latitude)
					/ (deg * Math.cos(Math.toRadians(status.target.latitude))));
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.argb(0x40, 0x1D, 0xA2, 0xF1));
			canvas.drawCircle(x, y, Math.max(8 * density, (float) (location.accuracy / 111320.0 / deg)), paint);
			paint.setColor(Color.rgb(0x1D, 0xA2, 0xF1));
			canvas.drawCircle(x, y, 6 * density, paint);
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(12 * density);
		canvas.drawText(String.format(Locale.US, "%.5f, %.5f", status.target.latitude, status.target.longitude),
				8 * density, h - 8 * density, paint);
	}
}
