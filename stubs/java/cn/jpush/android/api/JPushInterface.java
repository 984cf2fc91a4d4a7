// Stand-in for the push SDK's entry point (cn.jpush.android.api), written from the app's callers.
// There is no push service here: it keeps the state the app sets (started or stopped, alias, tags)
// and logs it in debug mode.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	private static boolean debug;
	private static boolean started;
	private static String alias;
	private static Set<String> tags = Collections.emptySet();

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static synchronized void init(Context context) {
		// Only sets a flag and logs it; the real SDK's init starts its push service, which this
		// stub never contacts.
		started = true;
		log("init");
	}

	/** Sets the alias and tags this device is pushed to by; null leaves tags empty. */
	public static synchronized void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
		alias = newAlias;
		tags = newTags == null ? Collections.<String>emptySet() : new HashSet<String>(newTags);
		log("alias=" + alias + " tags=" + tags);
	}

	public static synchronized void stopPush(Context context) {
		started = false;
		log("stopped");
	}

	private static void log(String message) {
		if (debug) {
			Log.d(TAG, message + " (push " + (started ? "on" : "off") + ")");
		}
	}
}
