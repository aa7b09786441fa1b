/*
 * Pager adapter over a fixed list of prebuilt views. Each page's key object is the view itself: it
 * is added to the container when the pager asks for it and removed when the pager drops it.
 */
package com.solnerel.faxing;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

// 介绍页的四个页面
class IntroPagerAdapter extends PagerAdapter {
	final PageIntroduce activity;
	private final List pageViews;

	IntroPagerAdapter(PageIntroduce activity, List pageViews) {
		this.activity = activity;
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works only because instantiateItem returns the view itself as the page's key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) pageViews.get(position);
		// A view can have only one parent, so destroyItem has to remove it before the pager can
		// add it again.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
