/*
 * Opens a three-item chooser dialog when the attach button is tapped. PickDialogListener handles
 * the chosen index and starts the gallery or the camera.
 */
package com.solnerel.PicUpload;

import android.app.AlertDialog;
import android.view.View;

class AttachClickListener implements View.OnClickListener {
	final Page_Upload activity;

	AttachClickListener(Page_Upload activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("添加图片").setItems(
				new String[] { "图库", "拍照", "取消" },
				new PickDialogListener(this)).create().show();

	}
}
