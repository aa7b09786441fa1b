/*
 * Runs on the thread that created it and forwards each message's drawable to the
 * RecommendImageCallback with the URL and index given at construction. The drawable may be null
 * after a failed download.
 */
package com.solnerel.recommend;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class RecommendImageHandler extends Handler {
	final RecommendImageLoader loader;
    private final RecommendImageCallback callback;
    private final String url;
    private final int index;    
    RecommendImageHandler(final RecommendImageLoader loader,final RecommendImageCallback callback ,final String url,final int index) {
        super();
        this.loader=loader;
        this.callback = callback;
        this.url = url;
        this.index = index;        
    }

    public void handleMessage(final Message msg) {
        callback. onImageLoaded((Drawable) msg.obj, url, index);
    }
}
