/*
 * Receives status messages on the activity's thread and updates its UI. It shows error toasts,
 * updates download progress, launches the package installer for a finished APK, and shows the app
 * list or reports that loading failed.
 */
package com.solnerel.recommend;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solnerel.faxing.R;

import java.io.File;

class RecommendActivityHandler extends Handler { final recommend activity;
	RecommendActivityHandler(final recommend activity) {
		super();
		this.activity = activity;
	}

	public void handleMessage(final Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
				case -1:
					final String error = msg.getData().getString("error");
					Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
					break;
				case 1:
					// arg1 is the bytes downloaded and arg2 the total, which must be nonzero. For
					// 512000 of 1024000 this gives 50 and shows 500KB/1000KB.
					final int percent = msg.arg1 * 100 / msg.arg2;
					activity.downloadProgressBar.setProgress(percent);
					activity.downloadStatusText.setText("已经下载：" + msg.arg1
							/ 1024 + "KB" + "/" + msg.arg2 / 1024 + "KB");
					break;
				case 2:
					activity.downloadPopup.dismiss();
					final Intent i = new Intent("android.intent.action.VIEW");
					// msg.obj is the APK file name inside apkDirectory, opened with the Android
					// package MIME type.
					i.setDataAndType(Uri.fromFile(new File(activity.apkDirectory,(String) msg.obj)),"application/vnd.android.package-archive");
					activity.startActivity(i);
					break;
				case 3:
					final ProgressBar progressbars = (ProgressBar) activity.findViewById(R.id.progressbars);
					progressbars.setVisibility(View.GONE);
					try {
						activity.adapter = new AppListAdapter(activity,activity.items);
					} catch (final Exception e) {
						e.printStackTrace();
					}
					activity.listView.setAdapter(activity.adapter);
					// The ListView keeps its own reference, so clearing the field does not remove
					// the list.
					activity.adapter = null;						
					break;
				case 4:
					final ProgressBar progressbarss = (ProgressBar) activity.findViewById(R.id.progressbars);
					progressbarss.setVisibility(View.GONE);
					Toast.makeText(activity, "没有获取到数据！", Toast.LENGTH_LONG).show();
					break;
			}
		}

		super.handleMessage(msg);
	}
}
