/*
 * Runs on the thread that built the popup, receiving the downloader's messages and updating the
 * popup views there. Code 1 shows the loaded bitmap fitted to screen width, 11 updates the
 * progress percentage, 12 decodes the finished file and chains to 1, and -11 reports failure.
 */
package com.solnerel.faxing;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class PopupHandler extends Handler {
    PopupHandler(PicturePopup popup){
		this.popup=popup;
	}
	final PicturePopup popup;

	@SuppressLint("ShowToast")
	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 1:
				popup.imageView.setImageBitmap(popup.bitmap);
				popup.imageWidth = popup.bitmap.getWidth();
				popup.imageHeight = popup.bitmap.getHeight();
				// Same fit as the fit-screen button: scale to screen width, center horizontally,
				// and center vertically only when the scaled height is smaller than the screen.
				float w_scale = AppConfig.screenWidth / (float) popup.imageWidth;
				popup.displayMatrix.reset();
				popup.displayMatrix.postScale(w_scale, w_scale);
				float translateX = (AppConfig.screenWidth - popup.imageWidth
						* w_scale) / 2f;
				float translateY = 0;
				if (AppConfig.screenHeight - popup.imageHeight * w_scale > 0) {
					translateY = (AppConfig.screenHeight - popup.imageHeight
							* w_scale) / 2f;
				}
				popup.displayMatrix.postTranslate(translateX, translateY);
				popup.imageView.setImageMatrix(popup.displayMatrix);
				break;
			case 11:
				// Integer percentage from bytes read and total, e.g. 3000 of 12000 gives 25.
				int percent = (100 * msg.arg1) / msg.arg2;
				popup.progressText.setText(new StringBuilder(String
						.valueOf(percent)).append("%").toString());
				break;
			case 12:
				popup.progressLayout.setVisibility(View.GONE);
				try {
					popup.bitmap = BitmapFactory.decodeFile(popup.saveDir + "/"
							+ (String) msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Code 1 is sent only if the file decoded; otherwise the progress view stays
				// hidden and no image is shown.
				if (popup.bitmap != null) {
					popup.sendMessage(1, 0, 0, null);
				}
				break;
			case -11:
				popup.progressLayout.setVisibility(View.GONE);
				Toast.makeText(popup.activity, "下载图片失败", Toast.LENGTH_SHORT)
						.show();
				break;

			}
		}
		super.handleMessage(msg);
	}

}
