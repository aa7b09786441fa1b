/*
 * Switches the main fragment to tab 4 on click. It resets all tabs, sets the title, highlights tab
 * 4 in red, shows the fourth fragment and then records it; clicking tab 4 again does nothing.
 */
package com.solnerel.faxing;

import android.view.View;
import android.view.View.OnClickListener;

class BeautyTabListener implements OnClickListener {
	final Fragment_main fragment;
	BeautyTabListener(Fragment_main _fragment) {
		this.fragment = _fragment;
	}

	@Override
	public void onClick(View v) {
		if(fragment.currentTab != 4){
			fragment.resetTabs();
			fragment.titleView.setText("美发秀");
			fragment.tabTitle4.setTextColor(0xFFCE0000);
			fragment.tabIcon4.setImageResource(R.drawable.ico_img4_p);
			fragment.showFourthFragment();
			fragment.currentTab=4;
		}	
	}

}
