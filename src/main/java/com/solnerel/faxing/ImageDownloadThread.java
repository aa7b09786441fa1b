/*
 * Background thread that fetches one image through ListImageLoader and posts the result to the
 * handler that runs the callback. The result is null if the download failed.
 */
package com.solnerel.faxing;

import android.graphics.drawable.Drawable;
import android.os.Handler;

class ImageDownloadThread extends Thread { 
   final ListImageLoader loader;
   private final String url;

    private final Handler handler;
    ImageDownloadThread(final ListImageLoader loader,final String url ,final Handler handler) {
        super();
        this.loader=loader;
        this.url = url;
        this.handler = handler;
    }

    public void run() {
        final Drawable d = loader.loadDrawable(url);
        handler.sendMessage(handler.obtainMessage(0, d));
    }
}
