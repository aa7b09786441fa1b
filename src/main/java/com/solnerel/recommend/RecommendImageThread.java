/*
 * Loads one drawable through the loader's loadDrawable on its own thread and sends it to the given
 * handler as message 0, with the drawable as obj.
 */
package com.solnerel.recommend;

import android.graphics.drawable.Drawable;
import android.os.Handler;

class RecommendImageThread extends Thread {
	final RecommendImageLoader loader;
	private final String url;
	private final Handler handler;

	RecommendImageThread(final RecommendImageLoader loader, final String url, final Handler handler) {
		super();
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	public void run() {
		final Drawable d = loader.loadDrawable(url);
		handler.sendMessage(handler.obtainMessage(0, d));
	}
}
