/*
 * Switches the main fragment to tab 1 on click. It resets all tabs, sets the title, highlights tab
 * 1 in red, shows the first fragment and then records it; clicking tab 1 again does nothing.
 */
package com.solnerel.faxing;

import android.view.View;
import android.view.View.OnClickListener;

class HairTabListener implements OnClickListener {
	final Fragment_main fragment;
	HairTabListener(Fragment_main _fragment) {
		this.fragment = _fragment;
	}

	@Override
	public void onClick(View v) {
		if(fragment.currentTab != 1){
			fragment.resetTabs();
			fragment.titleView.setText("扎头发");
			fragment.tabTitle1.setTextColor(0xFFCE0000);
			fragment.tabIcon1.setImageResource(R.drawable.ico_img1_p);
			fragment.showFirstFragment();
			fragment.currentTab=1;
		}	
	}

}
