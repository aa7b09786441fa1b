/*
 * Shows HandlerUiListener results on this handler's thread. Code 0 puts the JSON response in an
 * alert, 1 puts the UiError message and detail in an alert, and 2 shows a toast; each closes the
 * shared progress dialog. Any other code does nothing.
 */
package com.solnerel.share;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class UiListenerHandler extends Handler {
	final HandlerUiListener listener;

	UiListenerHandler(HandlerUiListener p) {
		listener = p;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			// msg.obj must be a JSONObject, or this cast fails.
			JSONObject response = (JSONObject) msg.obj;
			ShareUtils.showAlert(listener.context,
					response.toString(), "onComplete");
			ShareUtils.dismissDialog();
			break;
		case 1:
			com.tencent.tauth.UiError e = (com.tencent.tauth.UiError) msg.obj;
			ShareUtils.showAlert(listener.context,
					"errorMsg:" + e.errorMessage + "errorDetail:" + e.errorDetail,
					"onError");
			ShareUtils.dismissDialog();
			break;
		// Cancel casts context to Activity, so a non-Activity context fails here.
		case 2:
			ShareUtils.showToast((Activity) listener.context,
					"onCancel");
			ShareUtils.dismissDialog();
			break;
		}
	}
}
