/*
 * Application subclass that resolves layout resource IDs by name through its inner LayoutLoader,
 * and ends its own process when asked to. CommonActivity casts the application to this type and
 * asks the loader for each screen's layout.
 */
package com.elmeria.core.app;

import android.app.Application;

/**
 * Application base: finds layouts by name for the screens that inflate the layout named after
 * their class.
 */
public class GXPApplication extends Application {

	private final LayoutLoader layoutLoader = new LayoutLoader();

	public LayoutLoader getLayoutLoader() {
		return layoutLoader;
	}

	/**
	 * Ends the process unless the app is only sent to the background.
	 */
	public void exitApp(boolean isBackground) {
		if (!isBackground) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public class LayoutLoader {
		public int getLayoutID(String layoutName) {
			int id = getResources().getIdentifier(layoutName, "layout", getPackageName());
			// getIdentifier returns 0 when no layout has that name, so a missing layout fails here
			// with its name.
			if (id == 0) {
				throw new IllegalArgumentException("no layout named " + layoutName);
			}
			return id;
		}
	}
}
