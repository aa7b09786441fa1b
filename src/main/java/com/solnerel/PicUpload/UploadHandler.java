/*
 * Turns the upload thread's messages into view changes on the handler's Looper thread. Code 100
 * sets the bar and percent text from arg1. Code 1 hides progress, deletes the uploaded file and
 * clears the form, and -1 hides progress and shows a failure toast. Other codes change nothing.
 */
package com.solnerel.PicUpload;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class UploadHandler extends Handler {
	final Page_Upload activity;

	UploadHandler(Page_Upload activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Thread thread = Thread.currentThread();
		if (!thread.isInterrupted()) {
			switch (msg.what) {
			case 100:
				activity.progressBar.setProgress(msg.arg1);
				activity.progressText.setText(Integer.toString(msg.arg1) + "%");
				break;
			case 1:
				activity.progressLayout.setVisibility(View.GONE);
				Toast
						.makeText(activity, "上传成功!审核通过后将显示在首页！",
								Toast.LENGTH_LONG).show();
				activity.previewImage.setVisibility(View.GONE);
				// Nulling imageFile makes submit demand a new picture before another upload.
				activity.imageFile.delete();
				activity.imageFile = null;
				activity.contentEdit.setText(null);
				break;
			case -1:
				activity.progressLayout.setVisibility(View.GONE);
				Toast.makeText(activity, "上传失败!", Toast.LENGTH_LONG).show();
				break;
			}
		}
		super.handleMessage(msg);
	}
}
