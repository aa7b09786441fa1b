/*
 * onCreate reads mode, classid and title from the intent extras, sets up the staggered grid with
 * pull-from-start refresh and a footer view, then requests the first load with loadPage(1).
 * RefreshListener and LoadMoreListener trigger the later loads. Every ArticleLoadTask gets this
 * activity twice plus the title as its only argument. pageSize and pageIndex are shared state that
 * other classes read or change.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.solnerel.image.ImageLoader;

/**
 * One class of the style library (mode 1, by classid) or a keyword search (mode 0, title like
 * the keyword) as a staggered grid with pull-down refresh and load-more.
 */
public class Page_SubClass extends Activity {
	PullToRefreshStaggeredGridView listView;
	int pageSize = 18;
	int pageIndex = 0;
	int mode;
	String title;
	int classId;
	ArticleAdapter adapter;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_subclass);
		// The starting intent must carry an extras bundle; without one, getExtras returns null and
		// the next line throws.
		Bundle bundle = getIntent().getExtras();
		mode = bundle.getInt("mode");
		classId = bundle.getInt("classid");
		title = bundle.getString("title");
		((TextView) findViewById(R.id.class_name)).setText(title);
		findViewById(R.id.ImageButton_back).setOnClickListener(new CloseClickListener(this));

		imageLoader = new ImageLoader(this);
		// With the memory cache on, cells scrolled back into view take their pictures from
		// MyApplication's cache instead of loading them again.
		imageLoader.setMemoryCacheEnabled(true);
		listView = (PullToRefreshStaggeredGridView) findViewById(R.id.itemlist);
		// Only the pull-down gesture refreshes; further pages come through the load-more listener.
		listView.setMode(Mode.PULL_FROM_START);
		((StaggeredGridView) listView.getRefreshableView())
				.setFooterView(getLayoutInflater().inflate(R.layout.waterfall_footer, null));
		adapter = new ArticleAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new RefreshListener(this));
		listView.setOnLoadmoreListener(new LoadMoreListener(this));
		loadPage(1);
	}

	// Mode 0 replaces the grid's items, mode 1 appends the page at pageIndex.
	void loadPage(int mode) {
		new ArticleLoadTask(this, this, mode).execute(new String[] { title });
	}
}
