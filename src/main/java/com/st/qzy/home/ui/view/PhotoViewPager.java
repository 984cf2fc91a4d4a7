/*
 * A ViewPager subclass that adds nothing. Its two constructors let it be built in code or inflated
 * from XML.
 */
package com.st.qzy.home.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of PhotoViewPagerActivity (photoview_view_pager in its layout).
 */
public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context) {
		super(context);
	}

	/**
	 * Needed so the layout inflater can build it from XML with its attributes.
	 */
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
