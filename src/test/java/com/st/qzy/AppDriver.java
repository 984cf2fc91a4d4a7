package com.st.qzy;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.st.qzy.personal.ui.LoginActivity;
import com.st.qzy.stub.BackendServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would in the tests and the start: the backend replacement, screens
 * started from the intents the app sends, taps, texts on screen.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Starts the backend replacement (once) and gives it its seed data again. */
	public static BackendServer backend() {
		BackendServer server = BackendServer.start();
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen the activity asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return launch(expected, intent);
	}

	/** Hands a screen's result back to the screen that asked for it. */
	public static void returnResult(Activity from, Activity to) {
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
				shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Logs in through the login form and returns the main screen it opens. */
	public static MainActivity login(String user, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.login_username_edt, user);
		type(login, R.id.login_password_edt, password);
		click(login.findViewById(R.id.login_login_btn));
		waitUntil("login", () -> login.isFinishing());
		MainActivity main = next(login, MainActivity.class);
		idle();
		return main;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static long lastClick;

	/** Taps the view, at least 300 ms after the last tap (xUtils drops a click that follows sooner). */
	public static void click(View view) {
		pace();
		view.performClick();
		idle();
	}

	private static void pace() {
		long wait = lastClick + 310 - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		lastClick = System.currentTimeMillis();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every text shown in the view tree, in order, visible views only. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	public static String screenText(Activity activity) {
		return String.join("\n", texts(activity.getWindow().getDecorView()));
	}

	/** The first visible view of the type in the tree, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the shown row of the list that holds the text, as a user picks an item. */
	public static void clickRow(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (String.join("\n", texts(row)).contains(text)) {
				clickItem(list, list.getFirstVisiblePosition() + i);
				return;
			}
		}
		throw new AssertionError("no row with " + text + " in " + texts(list));
	}

	/** Taps the shown item at the adapter position. */
	public static void clickItem(AdapterView<?> list, int position) {
		pace();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		idle();
	}

	/**
	 * Puts a copy of a seed picture (stubs/data/files) on the device's storage and picks it in the
	 * image selector the screen opened; returns the copy.
	 */
	public static File pickPicture(Activity from, String name) throws IOException {
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		picture.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/data/files", name), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		MultiImageSelectorActivity selector = next(from, MultiImageSelectorActivity.class);
		View screen = selector.getWindow().getDecorView();
		waitUntil("pictures", () -> texts(find(screen, ListView.class)).contains("DCIM/" + name));
		clickRow(find(screen, ListView.class), "DCIM/" + name);
		if (!selector.isFinishing()) {
			click(find(screen, Button.class));
		}
		returnResult(selector, from);
		return picture;
	}

	/** Drags the view dy pixels down (dy > 0) or up from its middle and lets go, as a pull on a list. */
	public static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
		idle();
	}

	/** Taps the view of the screen and returns the screen that the tap starts. */
	public static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
		click(from.findViewById(id));
		return next(from, expected);
	}
}
