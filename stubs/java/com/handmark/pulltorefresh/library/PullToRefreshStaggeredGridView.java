// Stand-in for the pull-to-refresh library's PullToRefreshStaggeredGridView: pull-down refresh (see PullToRefreshBase)
// around an inner com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView, created here.
// A layout declares it by its full class name with framework attributes only, e.g.
//   <com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView
//       android:id="@+id/itemlist" android:layout_width="match_parent"
//       android:layout_height="match_parent" android:numColumns="2" />
// It reads android:numColumns (default 2) for the grid's column count; the other attributes are
// the usual View/LinearLayout ones. Code then calls setMode, setAdapter, setOnRefreshListener,
// setOnLoadmoreListener and getRefreshableView() for header/footer.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;

public class PullToRefreshStaggeredGridView extends PullToRefreshBase {
	private final StaggeredGridView grid;

	public PullToRefreshStaggeredGridView(Context context) {
		this(context, null);
	}

	public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		grid = new StaggeredGridView(context);
		if (attrs != null) {
			grid.setColumnCount(attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "numColumns", 2));
		}
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	@Override
	public StaggeredGridView getRefreshableView() {
		return grid;
	}

	@Override
	protected boolean isReadyForPull() {
		return grid.getScrollY() == 0;
	}

	public void setAdapter(ListAdapter adapter) {
		grid.setAdapter(adapter);
	}

	public void setOnLoadmoreListener(StaggeredGridView.OnLoadmoreListener listener) {
		grid.setOnLoadmoreListener(listener);
	}
}
