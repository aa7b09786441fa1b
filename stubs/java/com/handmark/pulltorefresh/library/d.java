// Stand-in for the pull-to-refresh library's PullToRefreshBase (shortened name d kept): a vertical
// LinearLayout holding a progress header above the refreshable view. With mode PULL_FROM_START, a
// downward drag while the refreshable view is at its top pulls the header open; releasing it past
// its full height enters the refreshing state and calls the j listener once. d() is
// onRefreshComplete. Not declared in layouts itself: see PullToRefreshStaggeredGridView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class d extends LinearLayout {
	private final ProgressBar header;
	private final int headerHeight;
	private final int touchSlop;
	private h mode;
	private j listener;
	private boolean refreshing;
	private boolean pulling;
	private float startY;

	protected d(Context context, AttributeSet attrs) {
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

	public void setMode(h mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(j listener) {
		this.listener = listener;
	}

	/** onRefreshComplete: leaves the refreshing state and closes the header. */
	public void d() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode != h.PULL_FROM_START || refreshing) return false;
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
		if (mode != h.PULL_FROM_START || refreshing) return false;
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
				if (listener != null) listener.a(this);
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return false;
	}
}
