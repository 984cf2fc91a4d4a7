/*
 * Base for the app's activities. onCreate asks GXPApplication's LayoutLoader for the layout, so
 * the Application must be a GXPApplication and the layout must exist; for example, MainActivity
 * uses the layout mainactivity.
 */
package com.st.qzy.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elmeria.core.app.GXPApplication;
import com.elmeria.core.response.MessageResponse;

import org.xutils.x;

/**
 * Activity base: shows the layout named after the lowercased class name, injects its views and
 * events, then hands on to onCreateAfter. Paged lists start at page 1 with 20 rows a page.
 */
public abstract class CommonActivity extends FragmentActivity implements MessageResponse {

	protected int page = 1;
	protected int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getClass().getSimpleName().toLowerCase();
		setContentView(((GXPApplication) getApplication()).getLayoutLoader().getLayoutID(name));
		// Injection runs after setContentView so the annotated views exist, and before
		// onCreateAfter so subclasses can use them there.
		x.view().inject(this);
		onCreateAfter(savedInstanceState);
	}

	/**
	 * Hook for subclasses, called once at the end of each onCreate.
	 */
	protected void onCreateAfter(Bundle savedInstanceState) {
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {
	}

	protected void startActivity(Class<?> descActivity) {
		startActivity(new Intent(this, descActivity));
	}
}
