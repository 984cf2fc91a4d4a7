// Stand-in for the chat UI kit's zoomable photo view (com.hyphenate.easeui.widget.photoview), written
// from the app's callers: an ImageView whose scale can be set and whose taps reach an
// OnViewTapListener, through a PhotoViewAttacher.
package com.hyphenate.easeui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EasePhotoView extends ImageView {

	private final PhotoViewAttacher attacher;

	public EasePhotoView(Context context) {
		this(context, null);
	}

	public EasePhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EasePhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attacher = new PhotoViewAttacher(this);
	}

	public void setScale(float scale) {
		attacher.setScale(scale);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}
}
