/*
 * Handles taps on the recommended-app list. While no download is running, it offers market
 * download, direct download or cancel for the tapped position; otherwise it only shows a toast.
 */
package com.solnerel.recommend;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class AppItemClickListener implements AdapterView.OnItemClickListener { final recommend activity;
	AppItemClickListener(final recommend activity) {
		this.activity = activity;
	}

	public void onItemClick(final AdapterView adapterView, final View v, final int position, final long id) {
		// The activity clears idle when a direct download starts, so only one download runs at a
		// time.
		if (activity.idle) {
			final AlertDialog.Builder build = new AlertDialog.Builder(activity);
			build.setTitle("提示").setMessage("是否下载安装该软件？").setPositiveButton("市场下载", new MarketDownloadListener(this, position)).
					setNeutralButton("直接下载", new DirectDownloadListener(this, position)).
								setNegativeButton("取消", new CancelDialogListener(this)).create().show();
		} else {
			Toast.makeText(activity, "有程序正在后台下载，请稍后下载！", Toast.LENGTH_LONG).show();
		}
	}
}
