// Stand-in for the pull-to-refresh library's base view (com.handmark.pulltorefresh.library), written
// from the app's callers: a vertical layout around one refreshable view that calls the listener when
// the user drags down at its start or up at its end, as the mode allows.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Which drags start a refresh. */
	public enum Mode {
		/**
		 * Lacks the real library's MANUAL_REFRESH_ONLY mode.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Told of a drag down at the start (refresh) or up at the end (load more). */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Drag distance, in dp, past which letting go starts the refresh. */
	private static final int PULL_DISTANCE_DP = 48;

	private final T refreshableView;
	/** Shown at the start while pulling down and refreshing; the subclass places it. */
	protected final TextView startLabel;
	/** Shown below the view while pulling up and loading more. */
	private final TextView endLabel;

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> onRefreshListener;
	private boolean refreshing;

	private boolean tracking;
	private float anchorY;
	/** -1 armed for a pull down, 1 armed for a pull up, 0 neither. */
	private int armed;
	private boolean inOwnDispatch;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		startLabel = newLabel(context);
		endLabel = newLabel(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(endLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView newLabel(Context context) {
		TextView label = new TextView(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		label.setPadding(pad, pad, pad, pad);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.DKGRAY);
		label.setVisibility(GONE);
		return label;
	}

	/** Builds the wrapped view; the start label is already made and may be placed in it. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its first content at the top. */
	protected abstract boolean isReadyForPullStart();

	/** True when the wrapped view shows its last content at the bottom. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * Takes only the two-way listener; the real library also has an overload for its one-method
	 * OnRefreshListener.
	 */
	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	public final void setMode(Mode mode) {
		this.mode = mode == null ? Mode.DISABLED : mode;
	}

	public final Mode getMode() {
		return mode;
	}

	/** Ends a refresh started by a pull: hides the labels and accepts pulls again. */
	public final void onRefreshComplete() {
		refreshing = false;
		resetPull();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		onPullTouch(ev);
		inOwnDispatch = true;
		try {
			return super.dispatchTouchEvent(ev);
		} finally {
			inOwnDispatch = false;
		}
	}

	/**
	 * For the wrapped view: touches delivered to it directly, not through this layout, are watched
	 * for pulls as well.
	 */
	protected final void onRefreshableViewTouch(MotionEvent ev) {
		if (!inOwnDispatch) {
			onPullTouch(ev);
		}
	}

	private void onPullTouch(MotionEvent ev) {
		if (refreshing || mode == Mode.DISABLED || !isEnabled()) {
			if (tracking) {
				resetPull();
			}
			return;
		}
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = true;
			anchorY = y;
			armed = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				trackMove(y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tracking) {
				trackMove(y);
				int direction = armed;
				resetPull();
				if (direction != 0) {
					startRefresh(direction < 0);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			resetPull();
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing slides with the finger: the wrapped view stays put and only the labels show, whereas
	 * the real library pulls its loading layout into view.
	 */
	private void trackMove(float y) {
		boolean atStart = mode.permitsPullFromStart() && isReadyForPullStart();
		boolean atEnd = mode.permitsPullFromEnd() && isReadyForPullEnd();
		if (!atStart && !atEnd) {
			// The list is still scrolling: the pull is counted from where it reaches an end.
			anchorY = y;
			armed = 0;
			showLabels(0, false);
			return;
		}
		float dy = y - anchorY;
		float limit = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
		int direction = 0;
		if (atStart && dy > 0) {
			direction = -1;
		} else if (atEnd && dy < 0) {
			direction = 1;
		}
		armed = direction != 0 && Math.abs(dy) >= limit ? direction : 0;
		showLabels(direction, armed != 0);
	}

	private void startRefresh(boolean fromStart) {
		refreshing = true;
		if (fromStart) {
			startLabel.setText("正在刷新...");
			startLabel.setVisibility(VISIBLE);
		} else {
			endLabel.setText("正在加载...");
			endLabel.setVisibility(VISIBLE);
		}
		if (onRefreshListener != null) {
			if (fromStart) {
				onRefreshListener.onPullDownToRefresh(this);
			} else {
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	/**
	 * Plain text labels with fixed Chinese wording stand in for the real library's loading layouts
	 * with an arrow and a spinner.
	 */
	private void showLabels(int direction, boolean past) {
		startLabel.setVisibility(direction < 0 ? VISIBLE : GONE);
		endLabel.setVisibility(direction > 0 ? VISIBLE : GONE);
		if (direction < 0) {
			startLabel.setText(past ? "松开刷新" : "下拉刷新");
		} else if (direction > 0) {
			endLabel.setText(past ? "松开加载更多" : "上拉加载更多");
		}
	}

	private void resetPull() {
		tracking = false;
		armed = 0;
		if (!refreshing) {
			showLabels(0, false);
		}
	}
}
