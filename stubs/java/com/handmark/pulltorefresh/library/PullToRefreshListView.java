// Stand-in for the pull-to-refresh library's list (com.handmark.pulltorefresh.library), written from
// the app's callers: a ListView with one header row before the items (so item positions start at
// 1, as the item-click handlers expect) that refreshes on a pull down at its top or up at its end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				onRefreshableViewTouch(ev);
				return super.dispatchTouchEvent(ev);
			}
		};
		list.setId(android.R.id.list);
		// The header row holds the refresh label; it has no height while the label is hidden.
		FrameLayout header = new FrameLayout(context);
		header.addView(startLabel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		list.addHeaderView(header, null, false);
		return list;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		if (list.getChildCount() == 0) {
			return true;
		}
		// The header row has no height while its label is hidden, and a layout made out of touch mode
		// leaves it out, so the first item at the top is the start too.
		return list.getFirstVisiblePosition() <= list.getHeaderViewsCount() && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		int childCount = list.getChildCount();
		if (childCount == 0) {
			return true;
		}
		View last = list.getChildAt(childCount - 1);
		return list.getLastVisiblePosition() >= list.getCount() - 1
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
