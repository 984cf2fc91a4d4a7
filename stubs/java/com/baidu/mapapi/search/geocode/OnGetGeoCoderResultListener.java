// Stand-in for the map SDK's geocoder listener (com.baidu.mapapi.search.geocode), written from the
// app's callers.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
