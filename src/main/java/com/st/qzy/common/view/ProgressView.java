/*
 * Holds one lazily created ProgressDialog per instance. show and dismiss are posted to the main
 * looper, so they run in call order on the UI thread and the dialog is only touched there.
 */
package com.st.qzy.common.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Waiting dialog shared by a model's requests; show and dismiss may be called from any thread.
 */
public class ProgressView {

	private final Context context;
	private final String message;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog dialog;

	public ProgressView(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public void show() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A finishing Activity cannot show a window, so the show is dropped.
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					return;
				}
				if (dialog == null) {
					dialog = new ProgressDialog(context);
					dialog.setMessage(message);
					// Not cancelable, so only dismiss closes it.
					dialog.setCancelable(false);
				}
				// Repeated shows reuse the one dialog instead of stacking several.
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}

	public void dismiss() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
}
