/*
 * Turns FileDownloadThread messages into UI changes on the handler's looper thread. Code 1 updates
 * the progress bar and text. Code 2 closes the popup and starts a view intent for the saved file
 * as an Android package archive. Code -1 shows a long toast.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

// UI消息处理
class DownloadHandler extends Handler {
	final Page_Index activity;

	DownloadHandler(Page_Index activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 1:
				// arg1 is the bytes received so far and arg2 the total. Multiplying as a long
				// first avoids int overflow; for example, 600 of 2000 bytes gives 30.
				int percent = (int) (msg.arg1 * 100L / msg.arg2);
				activity.downloadProgress.setProgress(percent);
				activity.downloadText.setText("已经下载："
						+ (msg.arg1 / 1024) + "KB/"
						+ (msg.arg2 / 1024) + "KB");
				break;
			case 2:
				activity.downloadPopup.dismiss();
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				File file = new File(activity.dataDir, (String) msg.obj);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				activity.startActivity(intent);
				break;
			case -1:
				String error = msg.getData().getString("error");
				Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
				break;
			}
		}
		super.handleMessage(msg);
	}
}
