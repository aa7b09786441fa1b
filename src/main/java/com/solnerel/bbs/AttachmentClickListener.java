/*
 * Opens a popup image viewer when a reply attachment is tapped. It builds the file's server URL
 * from the reply page's section id and the file name, hashes it through the page's image loader,
 * and shows the popup anchored to the top banner.
 */
package com.solnerel.bbs;

import android.view.View;

import com.solnerel.faxing.R;

class AttachmentClickListener implements View.OnClickListener {
    final Page_BBSReply reply;
    private final String fileName;

    AttachmentClickListener(Page_BBSReply reply, String fileName) {
        this.reply = reply;
        this.fileName = fileName;
    }

    public void onClick(View view) {
        // The popup receives the loader's hash of the URL rather than the URL itself.
        String cacheKey = this.reply.imageLoader.hashKey("http://bbs.server.example/UploadFiles/" + this.reply.sid + "/bbsSoure/" + this.fileName);
        ImagePopup imagePopup = new ImagePopup(this.reply);
        imagePopup.show(this.reply.findViewById(R.id.topbanner), cacheKey);

    }
}
