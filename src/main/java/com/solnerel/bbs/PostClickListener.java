/*
 * Handles the new-post button on the topic list. A user with a stored session cookie and the
 * loggedIn flag set is sent to the post-composing screen with the section id under "SID".
 * Otherwise a login popup opens anchored to the top banner.
 */
package com.solnerel.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.R;

class PostClickListener implements View.OnClickListener {
    final Page_BBSTop top;

    PostClickListener(Page_BBSTop top) {
        this.top = top;
    }

    public void onClick(View v) {
        // Both a saved cookie and the loggedIn flag are required; if either is missing, the login
        // popup is shown.
        if (AppConfig.userToken != null && AppConfig.loggedIn) {
            Intent i = new Intent();
            Bundle b = new Bundle();
            b.putInt("SID", top.sid);
            i.putExtras(b);
            i.setClass(top, Page_PostBBSTop.class);
            top.startActivity(i);
        } else {
            new LoginPopup(top).show(top, top.findViewById(R.id.topbanner));
        }
    }
}
