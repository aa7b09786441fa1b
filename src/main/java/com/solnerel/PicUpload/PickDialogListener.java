/*
 * Acts on the attach dialog's choice by index. Index 0 opens a content picker for any image type,
 * and index 1 opens the camera writing to the temp photo.jpg file. Index 2, cancel, has no case
 * and only dismisses the dialog.
 */
package com.solnerel.PicUpload;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class PickDialogListener implements DialogInterface.OnClickListener {
	final AttachClickListener attachListener;

	PickDialogListener(AttachClickListener attachListener) {
		this.attachListener = attachListener;
	}

	public void onClick(DialogInterface dialog, int item) {
		Intent mIntent;
		switch (item) {
		case 0:// 选择图片
			mIntent = new Intent(Intent.ACTION_GET_CONTENT);
			mIntent.setType("image/*");
			attachListener.activity.startActivityForResult(mIntent,
					attachListener.activity.requestPick);
			break;

		case 1:// 摄像机
			mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera saves the full photo at this Uri, and onActivityResult looks for the same
			// file name.
			mIntent.putExtra(MediaStore.EXTRA_OUTPUT, attachListener.activity
					.tempUri("photo.jpg"));
			attachListener.activity.startActivityForResult(mIntent,
					attachListener.activity.requestCamera);
			break;

		}
	}
}
