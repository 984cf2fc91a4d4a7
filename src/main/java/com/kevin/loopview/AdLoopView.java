/*
 * Banner view built on a ViewPager and an AdLoopAdapter. setLoopViewPager or refreshData supplies
 * the items and places the pager on startItem, and setLoopLayout may swap in a pager from an
 * inflated layout. startAutoLoop posts mLoopRunnable on the main looper, and it advances one page
 * and reposts itself every mInterval ms until stopAutoLoop, releaseResources or detaching removes
 * it. setScrollDuration replaces the pager's scroller so each page move takes the chosen time.
 */
package com.kevin.loopview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.kevin.loopview.internal.ILoopView;
import com.kevin.loopview.internal.LoopAD;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a ViewPager over AdLoopAdapter that moves on by one page every interval while the auto
 * loop runs. With two or more items the pager starts near the middle of the adapter's endless
 * range, so it can be swiped both ways.
 */
public class AdLoopView extends RelativeLayout implements ILoopView {

	private ViewPager mViewPager;
	private AdLoopAdapter mAdapter;
	private List<LoopAD> mLoopData;
	private AdLoopAdapter.OnItemClickListener mOnItemClickListener;
	/**
	 * Milliseconds between automatic page moves; it stays 3000 until setInterval or startAutoLoop
	 * changes it.
	 */
	private long mInterval = 3000;
	/**
	 * A value of 0 or less keeps the duration that ViewPager itself asks for.
	 */
	private long mScrollDuration;
	/**
	 * Uses the main looper, so mLoopRunnable touches the pager on the UI thread whichever thread
	 * starts the loop.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mLoopRunnable = new Runnable() {
		@Override
		public void run() {
			// Each run moves one page forward with animation and then schedules itself again, so a
			// single post keeps the loop going.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
			mHandler.postDelayed(this, mInterval);
		}
	};

	public AdLoopView(Context context) {
		this(context, null);
	}

	public AdLoopView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdLoopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mViewPager = new ViewPager(context);
		// This default pager fills the view until setLoopLayout replaces it.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setScrollDuration(long duration) {
		mScrollDuration = duration;
		try {
			// ViewPager keeps its Scroller private; this one uses the set duration for page moves.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(mViewPager, new Scroller(getContext(), (Interpolator) null) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int d) {
					// mScrollDuration is read at each scroll rather than captured; d is the
					// duration ViewPager chose.
					super.startScroll(startX, startY, dx, dy, mScrollDuration > 0 ? (int) mScrollDuration : d);
				}
			});
		} catch (Exception e) {
			// If the field cannot be reached, the pager keeps its own scroller and default timing.
			e.printStackTrace();
		}
	}

	@Override
	public void setInterval(long interval) {
		mInterval = interval;
	}

	/**
	 * Shows the given layout as the banner's content. It must hold a ViewPager, which then
	 * carries the banners.
	 */
	@Override
	public void setLoopLayout(int layoutId) {
		// If the inflated layout holds no ViewPager, mViewPager is left unchanged.
		removeAllViews();
		View content = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		addView(content);
		ViewPager pager = findViewPager(content);
		if (pager != null) {
			mViewPager = pager;
			// An adapter set earlier moves to the new pager, which starts again at startItem.
			if (mAdapter != null) {
				mViewPager.setAdapter(mAdapter);
				mViewPager.setCurrentItem(startItem(), false);
			}
		}
	}

	/**
	 * Depth-first search that checks the root first; the first ViewPager found in child order is
	 * used.
	 */
	private static ViewPager findViewPager(View view) {
		if (view instanceof ViewPager) {
			return (ViewPager) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ViewPager pager = findViewPager(group.getChildAt(i));
				if (pager != null) {
					return pager;
				}
			}
		}
		return null;
	}

	@Override
	public void setLoopViewPager(List<LoopAD> loopData) {
		// A null list becomes an empty one, so startItem and the loop checks can call size().
		mLoopData = loopData == null ? new ArrayList<LoopAD>() : loopData;
		mAdapter = new AdLoopAdapter(getContext(), mLoopData) {
			@Override
			public int getItemPosition(Object object) {
				// Rebuild every page on notifyDataSetChanged, so new data and a new click
				// listener reach pages already shown.
				return PagerAdapter.POSITION_NONE;
			}
		};
		// A listener set before any data reaches this adapter through the stored field.
		mAdapter.setOnItemClickListener(mOnItemClickListener);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(startItem(), false);
	}

	@Override
	public void refreshData(List<LoopAD> data) {
		if (mAdapter == null) {
			setLoopViewPager(data);
			return;
		}
		// The loop is stopped while the data changes and is not restarted here, so callers must
		// call startAutoLoop again.
		stopAutoLoop();
		mLoopData = data == null ? new ArrayList<LoopAD>() : data;
		mAdapter.setLoopData(mLoopData);
		mAdapter.notifyDataSetChanged();
		mViewPager.setCurrentItem(startItem(), false);
	}

	/** A multiple of the item count near the middle of the adapter's range, so it shows item 0. */
	private int startItem() {
		int size = mLoopData.size();
		// With 0 or 1 item there is nothing to swipe to, so the pager starts at 0.
		if (size <= 1) {
			return 0;
		}
		// For example, with 4 items 1073741823 % 4 is 3, so the pager starts at 1073741820, a
		// multiple of 4.
		int middle = Integer.MAX_VALUE / 2;
		return middle - middle % size;
	}

	@Override
	public List<LoopAD> getLoopData() {
		return mLoopData;
	}

	@Override
	public void startAutoLoop() {
		startAutoLoop(mInterval);
	}

	@Override
	public void startAutoLoop(long interval) {
		mInterval = interval;
		// Removing any pending post first keeps only one queued, so calling start twice does not
		// double the speed.
		mHandler.removeCallbacks(mLoopRunnable);
		// With one item or none, nothing is scheduled, although the new interval is still stored.
		if (mLoopData == null || mLoopData.size() <= 1) {
			return;
		}
		mHandler.postDelayed(mLoopRunnable, mInterval);
	}

	@Override
	public void stopAutoLoop() {
		mHandler.removeCallbacks(mLoopRunnable);
	}

	@Override
	public void releaseResources() {
		stopAutoLoop();
		// After this, mLoopData is null, so startAutoLoop does nothing until data is set again.
		mViewPager.setAdapter(null);
		mAdapter = null;
		mLoopData = null;
	}

	/**
	 * Sets the listener for taps on a banner. It is kept and also given to adapters made later.
	 */
	public void setOnClickListener(AdLoopAdapter.OnItemClickListener listener) {
		mOnItemClickListener = listener;
		if (mAdapter != null) {
			// notifyDataSetChanged rebuilds the pages through POSITION_NONE; the position is read
			// before and restored after, so the same banner stays in view.
			int current = mViewPager.getCurrentItem();
			mAdapter.setOnItemClickListener(listener);
			mAdapter.notifyDataSetChanged();
			mViewPager.setCurrentItem(current, false);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the posting when the view leaves the window, so the pager is no longer moved while
		// off screen.
		stopAutoLoop();
		super.onDetachedFromWindow();
	}
}
