// Stand-in for the pull-to-refresh library's PullToRefreshBase: a vertical
// LinearLayout holding a progress header above the refreshable view. With mode PULL_FROM_START, a
// downward drag while the refreshable view is at its top pulls the header open; releasing it past
// its full height enters the refreshing state and calls the OnRefreshListener once. Not declared in layouts itself: see
// PullToRefreshStaggeredGridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase extends LinearLayout {
	/**
	 * Only PULL_FROM_START exists in this stub, unlike the library's Mode, which also offers
	 * PULL_FROM_END, BOTH, DISABLED and MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		/** Pull down at the top of the list to refresh. */
		PULL_FROM_START
	}

	public interface OnRefreshListener {
		/** Called once on the UI thread when a pull-down completes; the widget then shows its refreshing header until onRefreshComplete(). */
		void onRefresh(PullToRefreshBase refreshView);
	}

	private final ProgressBar header;
	private final int headerHeight;
	private final int touchSlop;
	/**
	 * Null until setMode is called, so no pull works before then, unlike the library, which starts
	 * in PULL_FROM_START.
	 */
	private Mode mode;
	private OnRefreshListener listener;
	private boolean refreshing;
	private boolean pulling;
	private float startY;

	protected PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new ProgressBar(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
		lp.gravity = android.view.Gravity.CENTER_HORIZONTAL;
		addView(header, lp);
	}

	/** The view that scrolls under the header; the same instance every time. */
	public abstract View getRefreshableView();

	/** True when the refreshable view shows its top, so a downward drag pulls the header. */
	protected abstract boolean isReadyForPull();

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** Leaves the refreshing state and closes the header. */
	public void onRefreshComplete() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode != Mode.PULL_FROM_START || refreshing) return false;
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			pulling = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& ev.getY() - startY > touchSlop && isReadyForPull()) {
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode != Mode.PULL_FROM_START || refreshing) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			pulling = true;
			setHeaderHeight((int) Math.max(0, (ev.getY() - startY) / 2));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean release = pulling && ev.getActionMasked() == MotionEvent.ACTION_UP
					&& (ev.getY() - startY) / 2 >= headerHeight;
			pulling = false;
			if (release) {
				refreshing = true;
				setHeaderHeight(headerHeight);
				if (listener != null) listener.onRefresh(this);
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return false;
	}
}
