package com.st.qzy;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.st.qzy.homework.ui.ClassListActivity;
import com.st.qzy.personal.ui.LoginActivity;
import com.st.qzy.stub.BackendServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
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

	public static void click(View view) {
		spaceTap();
		view.performClick();
		idle();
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

	/** The list view of the screen, the one inside a pull-to-refresh list too. */
	public static ListView list(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** The shown row of the list that shows the text. */
	public static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (String.join("\n", texts(list.getChildAt(i))).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Taps the shown row of the list that shows the text. */
	public static void clickRow(ListView list, String text) {
		clickItem(list, list.getPositionForView(row(list, text)));
	}

	/** Taps the shown item at the position (a list row, a grid tile). */
	public static void clickItem(AdapterView<?> list, int position) {
		spaceTap();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		idle();
	}

	/** The first view of the type in the tree, for views that have no id. */
	public static <T extends View> T first(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = first(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Sets the date picker the app shows last to the day (month from 1) and confirms it. */
	public static void pickDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month - 1, day);
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private static long lastTap;

	/** xUtils drops a tap that follows the one before within 300 ms (a double tap); a user's taps are spaced. */
	private static void spaceTap() {
		long wait = lastTap + 310 - System.currentTimeMillis();
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		lastTap = System.currentTimeMillis();
	}

	/** Taps the screen's title, picks the class in ClassListActivity and hands the choice back. */
	public static void switchClass(Activity screen, String className) {
		click(screen.findViewById(R.id.title_title_tv));
		ClassListActivity classes = next(screen, ClassListActivity.class);
		clickRow(list(classes, R.id.class_listview), className);
		returnResult(classes, screen);
	}

	/** Logs in as a seed user (password 123456) and taps the home tile that opens the screen. */
	public static <T extends Activity> T openTile(String user, int tileId, Class<T> screen) {
		MainActivity main = login(user, "123456");
		click(main.findViewById(tileId));
		return next(main, screen);
	}
}
