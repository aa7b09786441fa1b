/*
 * Turns the message posted by SaveThread into the activity's reply. A what value other than 1 or
 * -1 matches no case and does nothing.
 */
package com.solnerel.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Takes SaveThread's outcome: 1 with the saved file's path returns it to the caller under
 * "mydata"; -1 lets the user try again.
 */
class MessageHandler extends Handler {
	final CropImage activity;

	MessageHandler(CropImage activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent data = new Intent();
			data.putExtra("mydata", (String) msg.obj);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
			break;
		case -1:
			activity.showToast("保存图片失败！");
			// Clearing cropping lets the ratio and rotate buttons work again, since they return
			// early while it is set.
			activity.cropping = false;
			break;
		}
	}
}
