/*
 * Closes the reply page when the back button is tapped, requesting a slide-in-left,
 * slide-out-right transition.
 */
package com.solnerel.bbs;

import android.view.View;

class ReplyBackListener implements View.OnClickListener {
    final Page_BBSReply reply;

    ReplyBackListener(Page_BBSReply reply) {
        this.reply = reply;
    }

    public void onClick(View view) {
        this.reply.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        this.reply.finish();
    }
}
