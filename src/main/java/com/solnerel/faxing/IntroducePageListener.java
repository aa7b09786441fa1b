/*
 * Keeps PageIntroduce.currentPage in step with the pager and lights the dot that matches the
 * selected page.
 */
package com.solnerel.faxing;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

// 翻页时记录当前页并点亮对应的圆点
class IntroducePageListener implements ViewPager.OnPageChangeListener {
	final PageIntroduce activity;

	IntroducePageListener(PageIntroduce activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		// The array is rebuilt from the page's fields on each call. A position of 4 or more leaves
		// every dot off, since a dot lights only when i equals position.
		ImageView[] dots = { activity.pageDot1, activity.pageDot2, activity.pageDot3, activity.pageDot4 };
		for (int i = 0; i < dots.length; i++) {
			dots[i].setImageResource(i == position ? R.drawable.dot_on : R.drawable.dot_off);
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
