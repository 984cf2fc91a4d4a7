// Stand-in for the map SDK's geocoder (com.baidu.mapapi.search.geocode), written from the app's
// callers. There is no address database here: the address of a point is a readable text built from
// its coordinates. Results come asynchronously on the main looper, to the listener set by then.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Starts a search for the address of the option's point; false once destroyed. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed) {
			return false;
		}
		final LatLng point = option == null ? null : option.location;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) {
					return;
				}
				// Only a missing or out-of-range point gives RESULT_NOT_FOUND, and every other
				// point succeeds; the real search can also fail, for instance on a network error.
				if (point == null || !(Math.abs(point.latitude) <= 90) || !(Math.abs(point.longitude) <= 180)) {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
				} else {
					listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, describe(point)));
				}
			}
		});
		return true;
	}

	private static String describe(LatLng p) {
		return String.format(Locale.US, "%s%.5f°，%s%.5f°附近", p.latitude >= 0 ? "北纬" : "南纬", Math.abs(p.latitude),
				p.longitude >= 0 ? "东经" : "西经", Math.abs(p.longitude));
	}

	public void destroy() {
		destroyed = true;
		listener = null;
		mainHandler.removeCallbacksAndMessages(null);
	}
}
