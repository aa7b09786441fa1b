package com.solnerel.faxing;

import android.view.View;
import android.view.View.OnClickListener;

class StyleLibTabListener implements OnClickListener {
	final Fragment_main fragment;
	StyleLibTabListener(Fragment_main _fragment) {
		this.fragment = _fragment;
	}

	@Override
	public void onClick(View v) {
		// Clicking the tab already shown does nothing. currentTab changes only after resetTabs
		// and the fragment switch.
		if(fragment.currentTab != 3){
			fragment.resetTabs();
			fragment.titleView.setText("发型库");
			fragment.tabTitle3.setTextColor(0xFFCE0000);
			fragment.tabIcon3.setImageResource(R.drawable.ico_img3_p);
			fragment.showThirdFragment();
			fragment.currentTab=3;
		}	
	}

}
