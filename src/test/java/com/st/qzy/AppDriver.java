/*
 * Test helpers that drive the app through Robolectric as a person would. backend() restarts the
 * seed data. The screens' main-looper work is run by idle() and waitUntil(), which keep idling
 * until background answers land. Screens are opened the way the system would open them: a tap
 * records a started intent, and next() consumes it and launches a fresh activity from it.
 * returnResult() carries a result back the other way. Taps go through a shared pacing clock, so
 * calls from every test in one JVM are spaced against each other.
 */
package com.st.qzy;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.st.qzy.home.ui.AddressBookInfoActivity;
import com.st.qzy.home.ui.AddressBookListActivity;
import com.st.qzy.homework.ui.ClassListActivity;
import com.st.qzy.personal.ui.LoginActivity;
import com.st.qzy.stub.BackendServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would in the tests and the start: the backend replacement, screens
 * started from the intents the app sends, taps, texts on screen.
 */
public final class AppDriver {

	/**
	 * Only static helpers; no instances.
	 */
	private AppDriver() {
	}

	/** Starts the backend replacement (once) and gives it its seed data again. */
	public static BackendServer backend() {
		BackendServer server = BackendServer.start();
		// Restores the seed data so each test starts from the same state whatever earlier tests
		// changed.
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline uses the wall clock, not Robolectric's clock, because the waits are for
		// real background threads.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs posted main-thread work, such as callbacks queued by request threads, before
			// each check; without it those callbacks never run and the condition never turns true.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition that becomes true at the deadline still
			// passes.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				// Gives background threads time to answer; a condition met after 3 s takes about
				// 150 rounds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		// setup() takes the activity through create, start and resume, so its views exist on
		// return.
		return Robolectric.buildActivity(cls).setup().get();
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		// Passes the intent, so the activity reads the same extras the app put into it.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen the activity asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Consumes a started intent recorded by Robolectric, so a second call does not see the
		// same one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Compares full class names, so an unexpected or missing start fails with the intent
		// printed instead of launching the wrong screen.
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		// Robolectric does not run started intents itself, so the target is built here from that
		// intent.
		return launch(expected, intent);
	}

	/** Hands a screen's result back to the screen that asked for it. */
	public static void returnResult(Activity from, Activity to) {
		// The result is routed by the intent that started from, so to must have started it for a
		// result with that intent; from must have called setResult before, or the code is the
		// default.
		shadowOf(to).receiveResult(from.getIntent(),
				shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Logs in through the login form and returns the main screen it opens. */
	public static MainActivity login(String user, String password) {
		// Leaves "remember me" unticked.
		return login(user, password, false);
	}

	public static void idle() {
		// Runs only tasks due now; delayed tasks stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the view, at least 300 ms after the last tap (xUtils drops a click that follows sooner). */
	public static void click(View view) {
		// Pacing before the tap keeps it from being dropped; idling after it runs the work the tap
		// posted before the caller checks anything.
		pace();
		view.performClick();
		idle();
	}

	public static String toast() {
		// Only the latest toast's text is returned, so check right after the action that shows it.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every text shown in the view tree, in order, visible views only. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Returning here skips the whole subtree, so a visible child inside a hidden container is
		// left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped; buttons and edit fields are TextViews, so their texts count
		// too.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		// Depth-first, parent before children, so texts come in layout order.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	public static String screenText(Activity activity) {
		// Joined with newlines so callers can search for a phrase inside one view's text.
		return String.join("\n", texts(activity.getWindow().getDecorView()));
	}

	/** Logs in as login(user, password) does, with "remember me" ticked or not. */
	public static MainActivity login(String user, String password, boolean remember) {
		LoginActivity login = launch(LoginActivity.class);
		((CheckBox) login.findViewById(R.id.login_rememberme_ckb)).setChecked(remember);
		type(login, R.id.login_username_edt, user);
		type(login, R.id.login_password_edt, password);
		click(login.findViewById(R.id.login_login_btn));
		// Login finishes only after the backend answered; waitUntil keeps the looper running until
		// then.
		waitUntil("login", () -> login.isFinishing());
		MainActivity main = next(login, MainActivity.class);
		// Runs the tasks the main screen posted while starting.
		idle();
		return main;
	}

	/** The views of a type in the tree, in order. */
	public static <V extends View> List<V> views(View root, Class<V> type) {
		List<V> out = new ArrayList<>();
		// Includes root itself and, unlike texts, ignores visibility.
		if (type.isInstance(root)) {
			out.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}

	/** The first fragment shown in the activity, or null. */
	public static Fragment visibleFragment(FragmentActivity activity) {
		// Returns the first visible fragment in the manager's list order, or null when none is
		// visible.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	/** Waits until no request of the app is under way (no progress dialog shown). */
	public static void settle() {
		waitUntil("answers", () -> {
			// Also true before any progress dialog has shown, so call it after the request has
			// started its dialog; a request started later is not waited for.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof ProgressDialog && d.isShowing()) {
					return false;
				}
			}
			return true;
		});
	}

	/** The position of the first row of the list whose texts hold the text (rows made by its adapter), or -1. */
	public static int rowOf(AdapterView<?> list, String text) {
		Adapter adapter = list.getAdapter();
		// Builds each row fresh with no recycled view, so rows not on screen are searched too; a
		// null adapter gives -1.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// A substring match, so searching for "12" also finds a row that shows "2012".
			if (String.join("\n", texts(adapter.getView(i, null, list))).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	/** The row showing the text, made by the list's adapter as the list would (its click handlers bound). */
	public static View row(AdapterView<?> list, String text) {
		// The row is a new view, not attached to the list, so only handlers set by the adapter
		// fire on it.
		return list.getAdapter().getView(position(list, text), null, list);
	}

	private static int position(AdapterView<?> list, String text) {
		int position = rowOf(list, text);
		if (position < 0) {
			throw new AssertionError("no row showing " + text);
		}
		return position;
	}

	/** Taps the row showing the text. */
	public static void tapRow(AdapterView<?> list, String text) {
		tap(list, position(list, text));
	}

	/** Taps the row at the position (e.g. a grid's add cell, which shows no text). */
	public static void tap(AdapterView<?> list, int position) {
		pace();
		// The listener gets the adapter position as given, with no header offset added.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		idle();
	}

	/**
	 * Shared by all tests in the JVM; it starts at 0, so the first tap does not wait.
	 */
	private static long lastTap;

	/** Spaces taps as a person does: xUtils drops a click or item click within 300 ms of the one before. */
	private static void pace() {
		// 350 leaves 50 ms over the 300 ms limit; with the last tap at 1000 and now at 1120, the
		// wait is 230 ms, and a negative wait becomes 0.
		long wait = lastTap + 350 - System.currentTimeMillis();
		try {
			Thread.sleep(Math.max(0, wait));
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Recorded after the sleep, so the spacing is measured from the moment of the tap itself.
		lastTap = System.currentTimeMillis();
	}

	/** Scrolls the list to its end and drags it up (next page), or to its top and drags it down (refresh). */
	public static void pull(PullToRefreshBase<ListView> view, boolean up) {
		boolean down = !up;
		ListView list = view.getRefreshableView();
		// Refresh scrolls to the first row and next page to the last row, so the drag starts at
		// the matching edge.
		list.setSelection(down ? 0 : list.getCount() - 1);
		// Advances Robolectric's clock so the selection is laid out before the drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		float x = view.getWidth() / 2f;
		// Refresh drags from 20% to 80% of the height and next page the other way; with a height
		// of 1000, refresh runs from 200 to 800.
		float from = view.getHeight() * (down ? 0.2f : 0.8f);
		float to = view.getHeight() * (down ? 0.8f : 0.2f);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int step = 1; step <= 4; step++) {
			// Four moves 50 ms apart; for 200 to 800 they reach 350, 500, 650 and 800.
			float y = from + (to - from) * step / 4;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// Lifts at the end point 50 ms after the last move, which releases the pull.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, to, 0));
		idle();
	}

	/** The list view of the screen, the one inside a pull-to-refresh list too. */
	public static ListView list(Activity activity, int id) {
		View view = activity.findViewById(id);
		// The pull-to-refresh view wraps the real ListView; any other view must itself be a
		// ListView or the cast throws.
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** Sets the date picker the app shows last to the day (month from 1) and confirms it. */
	public static void pickDate(int year, int month, int day) {
		// Throws ClassCastException if the latest dialog is not a date picker.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker counts months from 0, so pickDate(y, 3, 5) sets month index 2.
		dialog.updateDate(year, month - 1, day);
		// Goes through click, so the confirm is paced like any tap.
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Taps the screen's title, picks the class in ClassListActivity and hands the choice back. */
	public static void switchClass(Activity screen, String className) {
		// The title tap must start ClassListActivity, or next fails.
		click(screen.findViewById(R.id.title_title_tv));
		ClassListActivity classes = next(screen, ClassListActivity.class);
		tapRow(list(classes, R.id.class_listview), className);
		// The row tap must already have set the class list's result.
		returnResult(classes, screen);
	}

	/** Logs in as a seed user (password 123456) and taps the home tile that opens the screen. */
	public static <T extends Activity> T openTile(String user, int tileId, Class<T> screen) {
		// The tile id must be in the main screen's view tree.
		return open(login(user, "123456"), tileId, screen);
	}

	/** Logs in and opens the address book, its lists loaded. */
	public static AddressBookListActivity addressBook(String user) {
		AddressBookListActivity book = openTile(user, R.id.home_addressbook_ll, AddressBookListActivity.class);
		// Waits for laid-out rows in the student list, not just a filled adapter; the other list
		// may still be loading.
		waitUntil("address book", () -> list(book, R.id.addressbooklist_stu_listview).getChildCount() > 0);
		return book;
	}

	/** Taps the named person in the address book's list and returns the card it opens. */
	public static AddressBookInfoActivity card(AddressBookListActivity book, int listId, String name) {
		// listId chooses which of the book's lists to search.
		tapRow(list(book, listId), name);
		AddressBookInfoActivity card = next(book, AddressBookInfoActivity.class);
		idle();
		return card;
	}

	/**
	 * Puts copies of seed pictures (stubs/data/files) on the device's storage and picks them in the
	 * image selector the screen opened; returns the copy of the first.
	 */
	public static File pickPicture(Activity from, String... names) throws IOException {
		List<File> copies = new ArrayList<>();
		for (String name : names) {
			// Copies go under DCIM on external storage; REPLACE_EXISTING lets reruns overwrite
			// earlier copies.
			File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
			picture.getParentFile().mkdirs();
			// The source path is relative to the test run's working directory.
			Files.copy(Paths.get("stubs/data/files", name), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
			copies.add(picture);
		}
		// The screen must already have started the selector, or next fails.
		MultiImageSelectorActivity selector = next(from, MultiImageSelectorActivity.class);
		View screen = selector.getWindow().getDecorView();
		// The first ListView in the selector's tree is taken as the picture list.
		ListView images = views(screen, ListView.class).get(0);
		for (String name : names) {
			// The selector lists pictures in the background, so each one is awaited before its row
			// is tapped.
			waitUntil("pictures", () -> rowOf(images, "DCIM/" + name) >= 0);
			tapRow(images, "DCIM/" + name);
		}
		// A selector that finished on the pick needs no confirm; otherwise the first Button
		// confirms.
		if (!selector.isFinishing()) {
			click(views(screen, Button.class).get(0));
		}
		returnResult(selector, from);
		// Needs at least one name: with none, get(0) throws IndexOutOfBoundsException after the
		// selector has been handled.
		return copies.get(0);
	}

	/** Taps the view of the screen and returns the screen that the tap starts. */
	public static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
		click(from.findViewById(id));
		// Fails unless the tap started exactly the expected screen.
		return next(from, expected);
	}
}
