/*
 * Runs off the UI thread. Any exception from saveBitmap becomes a -1 message, which MessageHandler
 * shows as a toast.
 */
package com.solnerel.cropimage;

/**
 * Writes croppedBitmap as a JPEG under picDir and reports the path (1) or the failure (-1).
 */
class SaveThread extends Thread {
	final CropImage activity;

	SaveThread(CropImage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String path = CropImage.picDir + "/" + System.currentTimeMillis() + ".jpg";
			activity.saveBitmap(path, activity.croppedBitmap);
			activity.postMessage(1, 0, 0, path);
		} catch (Exception e) {
			activity.postMessage(-1, 0, 0, null);
		}
	}
}
