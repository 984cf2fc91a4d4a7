// Stand-in for the map SDK's initializer (com.baidu.mapapi), written from the app's callers. The
// stand-in map needs no key or native library; it only keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context appContext;

	private SDKInitializer() {
	}

	public static synchronized void initialize(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
