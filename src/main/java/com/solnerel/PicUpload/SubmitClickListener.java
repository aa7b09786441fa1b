/*
 * Checks the form before uploading: empty text or no cropped image shows a toast instead of
 * uploading. The text is copied to activity.message first, because UploadTask reads it from there
 * on its own thread.
 */
package com.solnerel.PicUpload;

import android.view.View;
import android.widget.Toast;

class SubmitClickListener implements View.OnClickListener {
	final Page_Upload activity;

	SubmitClickListener(Page_Upload activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		if (activity.contentEdit.getText().length() == 0)
			Toast.makeText(activity, "还未填写内容", Toast.LENGTH_LONG).show();
		else {
			activity.message = activity.contentEdit.getText().toString();
			try {
				if (activity.imageFile == null) {
					Toast.makeText(activity, "还没有添加图片", Toast.LENGTH_LONG).show();
				} else {
					activity.startUpload();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
