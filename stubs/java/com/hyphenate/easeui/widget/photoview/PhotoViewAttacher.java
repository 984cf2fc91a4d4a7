// Stand-in for the chat UI kit's photo view helper (com.hyphenate.easeui.widget.photoview), written
// from the app's callers: scales the image view and reports a tap on it to an OnViewTapListener with
// the tap's position.
package com.hyphenate.easeui.widget.photoview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener, View.OnClickListener {

	/** Told of a tap anywhere on the view. */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private OnViewTapListener onViewTapListener;
	private float lastX = -1;
	private float lastY = -1;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.setOnClickListener(this);
	}

	public void setScale(float scale) {
		// This stub scales the whole view through scaleX and scaleY, whereas the library's
		// attacher zooms the picture inside the view through its image matrix and adds pinch and
		// double-tap zoom.
		imageView.setScaleX(scale);
		imageView.setScaleY(scale);
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		onViewTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only notes where the finger went down; the view's own click handling detects the tap.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (onViewTapListener != null) {
			float x = lastX >= 0 ? lastX : v.getWidth() / 2f;
			float y = lastY >= 0 ? lastY : v.getHeight() / 2f;
			lastX = lastY = -1;
			onViewTapListener.onViewTap(v, x, y);
		}
	}
}
