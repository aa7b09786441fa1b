/*
 * Runs on the thread that created it and passes each message's drawable to the stored callback,
 * tagged with the URL and index fixed at construction.
 */
package com.solnerel.faxing;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler {
	final ListImageLoader loader;
    private final ImageLoadCallback callback;
    private final String url;
    private final int index;    
    ImageLoadHandler(final ListImageLoader loader,final ImageLoadCallback callback ,final String url,final int index) {
        super();
        this.loader=loader;
        this.callback = callback;
        this.url = url;
        this.index = index;        
    }

    public void handleMessage(final Message msg) {
        // The message object is null when the download failed, so the callback must accept null.
        callback. onImageLoaded((Drawable) msg.obj, url, index);
    }
}
