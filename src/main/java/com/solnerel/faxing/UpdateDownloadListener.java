/*
 * Handles the direct-download button of the upgrade dialog. With an update URL it shows the
 * download popup for it. Without one it shows a toast, continues to Fragment_main with pagein 0
 * and mode 0, and finishes the splash activity.
 */
package com.solnerel.faxing;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

// 点击事件
class UpdateDownloadListener implements DialogInterface.OnClickListener {
	final UpdateHandler owner;

	UpdateDownloadListener(UpdateHandler owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 显示下载对话框
		if (owner.activity.updateUrl != null) {
			owner.activity.showDownloadPopup(owner.activity.updateUrl);
		} else {
			owner.activity.showToast("获取升级地址失败！！");
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("pagein", 0);
			bundle.putInt("mode", 0);
			intent.putExtras(bundle);
			intent.setClass(owner.activity, Fragment_main.class);
			owner.activity.startActivity(intent);
			owner.activity.finish();
			owner.activity.onDestroy();
			System.gc();
		}
	}
}
