/*
 * Turns Tencent IUiListener callbacks into Handler messages so UiListenerHandler shows their
 * results on the handler's thread. Complete posts code 0 with the response, error posts 1 with the
 * UiError, and cancel posts 2; each is posted only while cancelled is false.
 */
package com.solnerel.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class HandlerUiListener implements com.tencent.tauth.IUiListener {

	private boolean cancelled;
	/**
	 * This is created before the constructor sets context, which works because UiListenerHandler
	 * reads listener.context only when it handles a message.
	 */
	private Handler handler = new UiListenerHandler(this);

	public HandlerUiListener(Context context) {
		this.context = context;
	}

	Context context;

	public void onCancel() {
		if (!this.cancelled) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	public void onError(com.tencent.tauth.UiError e) {
		if (!this.cancelled) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = e;
			handler.sendMessage(msg);
		}
	}

	public void onComplete(Object response) {
		if (!this.cancelled) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = response;
			handler.sendMessage(msg);
		}
	}

}
