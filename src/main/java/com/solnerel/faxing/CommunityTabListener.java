/*
 * Switches the main screen to the community tab when its tab button is clicked. It restyles the
 * title, label and icon, shows the forum fragment and records tab 5 as current.
 */
package com.solnerel.faxing;

import android.view.View;

class CommunityTabListener implements View.OnClickListener { final Fragment_main main;

    CommunityTabListener(final Fragment_main main) {
        this.main = main;
    }

    public void onClick(View v) {
        // Clicking the already active tab does nothing, so the fragment is not shown again.
        if (this.main.currentTab != 5) {
            this.main.resetTabs();
            this.main.titleView.setText("社区");
            this.main.tabTitle5.setTextColor(0xffce0000);
            this.main.tabIcon5.setImageResource(R.drawable.ico_img5_p);
            this.main.showForumFragment();
            this.main.currentTab = 5;
        }
    }
}
