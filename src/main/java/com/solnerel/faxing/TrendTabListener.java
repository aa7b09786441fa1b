/*
 * Switches the main fragment to tab 2 on click. It resets all tabs, sets the title, highlights tab
 * 2 in red, shows the second fragment and then records it; clicking tab 2 again does nothing.
 */
package com.solnerel.faxing;

import android.view.View;
import android.view.View.OnClickListener;

class TrendTabListener implements OnClickListener {
	final Fragment_main fragment;
	TrendTabListener(Fragment_main _fragment) {
		this.fragment = _fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.currentTab != 2) {
			fragment.resetTabs();
			fragment.titleView.setText("时尚圈");
			fragment.tabTitle2.setTextColor(0xFFCE0000);
			fragment.tabIcon2.setImageResource(R.drawable.ico_img2_p);
			fragment.showSecondFragment();
			fragment.currentTab = 2;
		}
		
	}

}
