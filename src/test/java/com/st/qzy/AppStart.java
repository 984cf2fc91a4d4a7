/*
 * Starts the app as a launcher would under Robolectric: it seeds the backend, finds the single
 * launcher activity in the manifest and launches it. It then prints every visible text and saves a
 * drawn screenshot. Only after that output does it assert that the first screen is the login form,
 * so the output appears even when the check fails.
 */
package com.st.qzy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.st.qzy.personal.ui.LoginActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's start, run in Robolectric: starts the backend replacement, launches the launcher
 * activity the manifest names, prints the texts on screen and saves a screenshot to
 * target/start-screen.png. README: mvn -q test -Dtest=AppStart. In the test run it checks that the
 * login form is what the start shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Started first so the backend is up and seeded before any screen runs.
		AppDriver.backend();
		Context context = RuntimeEnvironment.getApplication();
		// Limited to this app's package, so launchers from other packages are not counted.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
		// Fails at once if the manifest declares no launcher or more than one.
		assertEquals(1, launchers.size());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launchers.get(0).activityInfo.name);
		Activity activity = AppDriver.launch(launcher);

		System.out.println("Screen " + launcher.getSimpleName() + ":");
		for (String text : AppDriver.texts(activity.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
		View root = activity.getWindow().getDecorView();
		// Sized from the laid-out decor view; a zero width or height makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode above makes this draw real pixels.
		root.draw(new Canvas(bitmap));
		// Relative to the working directory; the target folder must exist, as it does under Maven.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());

		assertEquals(LoginActivity.class, launcher);
		// isShown also requires every ancestor to be visible.
		assertTrue(activity.findViewById(R.id.login_username_edt).isShown());
		assertTrue(activity.findViewById(R.id.login_password_edt).isShown());
		assertTrue(activity.findViewById(R.id.login_login_btn).isShown());
	}
}
