/*
 * Closes the topic list page when the back button is tapped, requesting a slide-in-left,
 * slide-out-right transition.
 */
package com.solnerel.bbs;

import android.view.View;

class TopBackListener implements View.OnClickListener {
    final Page_BBSTop top;

    TopBackListener(Page_BBSTop top) {
        this.top = top;
    }

    public void onClick(View view) {
        this.top.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        this.top.finish();
    }
}
