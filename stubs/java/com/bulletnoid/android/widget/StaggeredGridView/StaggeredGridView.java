// Stand-in for the bulletnoid StaggeredGridView: a ScrollView holding a header, the adapter's items in
// columns (each item goes to the shortest column; default 2 columns) and a footer, header and footer
// spanning all columns. Nothing is recycled: every data change rebuilds all item views with
// getView(position, null, column), positions counting items only. Reaching the bottom calls the
// OnLoadmoreListener once; f() (a load is starting) and e() (nothing more) steer that, and the next data
// change re-arms it. Not declared in layouts: PullToRefreshStaggeredGridView creates it; a layout that
// wants it alone would name com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView, and
// it reads no attributes (column count through setColumnCount).
package com.bulletnoid.android.widget.StaggeredGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public class StaggeredGridView extends ScrollView {
	public interface OnLoadmoreListener {
		/** The user reached the bottom; called once on the UI thread until the data changes. */
		void onLoadmore();
	}

	private final LinearLayout content;
	private final FrameLayout headerFrame;
	private final LinearLayout columns;
	private final FrameLayout footerFrame;
	private ListAdapter adapter;
	private OnLoadmoreListener listener;
	private boolean loading;
	private boolean ended;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			loading = false;
			ended = false;
			footerFrame.setVisibility(VISIBLE);
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public StaggeredGridView(Context context) {
		super(context);
		setFillViewport(true);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		headerFrame = new FrameLayout(context);
		columns = new LinearLayout(context);
		footerFrame = new FrameLayout(context);
		content.addView(headerFrame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content.addView(columns, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content.addView(footerFrame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setColumnCount(2);
	}

	public void setColumnCount(int count) {
		columns.removeAllViews();
		for (int i = 0; i < Math.max(1, count); i++) {
			LinearLayout column = new LinearLayout(getContext());
			column.setOrientation(LinearLayout.VERTICAL);
			columns.addView(column, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		fill();
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null) adapter.registerDataSetObserver(observer);
		fill();
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		this.listener = listener;
	}

	public void setHeaderView(View header) {
		headerFrame.removeAllViews();
		headerFrame.addView(header);
	}

	public void setFooterView(View footer) {
		footerFrame.removeAllViews();
		footerFrame.addView(footer);
	}

	/** A load is starting: no load-more call until the data changes; the footer shows. */
	public void f() {
		loading = true;
		footerFrame.setVisibility(VISIBLE);
	}

	/** Nothing more to load: the footer hides and reaching the bottom calls nothing until the data changes. */
	public void e() {
		loading = false;
		ended = true;
		footerFrame.setVisibility(GONE);
	}

	private void fill() {
		int n = columns.getChildCount();
		int[] heights = new int[n];
		int width = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) / n;
		for (int c = 0; c < n; c++) ((LinearLayout) columns.getChildAt(c)).removeAllViews();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			int shortest = 0;
			for (int c = 1; c < n; c++) if (heights[c] < heights[shortest]) shortest = c;
			LinearLayout column = (LinearLayout) columns.getChildAt(shortest);
			// getView always gets null as convertView here, so an adapter never receives a view to
			// reuse and inflates a fresh one for every item on every data change; the library's
			// grid instead hands previously used item views back through convertView.
			View item = adapter.getView(i, null, column);
			column.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[shortest] += item.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		post(this::loadMoreAtBottom);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		loadMoreAtBottom();
	}

	private void loadMoreAtBottom() {
		// A pending layout would measure stale content; the onLayout that follows posts this check again.
		if (listener == null || loading || ended || adapter == null || adapter.getCount() == 0 || isLayoutRequested()) return;
		if (getScrollY() + getHeight() < content.getHeight()) return;
		loading = true;
		listener.onLoadmore();
	}
}
