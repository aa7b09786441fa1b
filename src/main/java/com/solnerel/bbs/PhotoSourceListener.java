/*
 * Handles the choice made in the photo source dialog for the owner's page. Item 0 asks for any
 * image via GET_CONTENT under galleryCode, item 1 starts camera capture under cameraCode, and
 * other items do nothing.
 */
package com.solnerel.bbs;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

class PhotoSourceListener implements DialogInterface.OnClickListener{

	final ImagePickDialogListener owner;
	PhotoSourceListener(ImagePickDialogListener holder){
		owner = holder;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		case 0:
			Intent photoIntent = new Intent("android.intent.action.GET_CONTENT");
			photoIntent.setType("image/*");
			owner.page.startActivityForResult(photoIntent,owner.page.galleryCode);	
			break;	
		case 1:
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The capture is written to the page's temp photo.jpg, the same file its cameraCode
			// branch reads back.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,owner.page.getTempUri("photo.jpg"));
			owner.page.startActivityForResult(cameraIntent,owner.page.cameraCode);
			break;	
		}
	}
	
}
