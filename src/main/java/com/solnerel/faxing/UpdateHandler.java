/*
 * Drives the splash activity from messages sent by UpdateCheckTask and others. Code 3 shows the
 * upgrade dialog, whose three buttons go to UpdateDownloadListener, MarketDownloadListener and
 * CancelUpdateListener. Code 2 shows a fatal message with an exit button, and code 1 leaves the
 * splash screen. Code 333 is the second completion signal sharing bothStepsPending with the update
 * check.
 */
package com.solnerel.faxing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

// UI更新处理
class UpdateHandler extends Handler {
	private final Button button;
	final Page_Index activity;

	UpdateHandler(Page_Index activity, Button button) {
		super();
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			// The intro text encodes line breaks with a marker, which becomes CRLF before display.
			activity.updateIntro = Page_Index.replaceAll(activity.updateIntro, "*#68#*",
					"\r\n");
			// Shows the button and stops and hides the logo animation before the dialog appears.
			button.setVisibility(View.VISIBLE);
			activity.logoView.clearAnimation();
			activity.logoView.setVisibility(View.GONE);
			// 提示升级
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("升级提示")
					.setMessage(
							"检查到有新的软件版本，是否升级？\n[当前版本]："
									+ activity.currentVersionName
									+ "\n[新的版本]："
									+ activity.newVersionName
									+ "\n[软件更新说明]：\n    " + activity.updateIntro)
					.setPositiveButton("直接下载", new UpdateDownloadListener(this))
					.setNeutralButton("市场下载", new MarketDownloadListener(this))
					.setNegativeButton("取消", new CancelUpdateListener(this)).create().show();
			break;
		case 2:
			new AlertDialog.Builder(activity).setTitle("提示")
					.setMessage((String) msg.obj)
					.setPositiveButton("退出程序", new ExitAppListener(this)).create()
					.show();
			break;
		case 1:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("pagein", 0);
			bundle.putInt("mode", 0);
			intent.putExtras(bundle);
			// On a first run, or when the installed versionCode exceeds the stored ver (for
			// example 12 over 11), this opens PageIntroduce once. It also records first false and
			// the current version, so later starts go to Fragment_main.
			if (activity.firstRun || (activity.versionCode > activity.ver)) {
				intent.setClass(activity, PageIntroduce.class);
				SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("first", false);
				editor.putInt("ver", activity.versionCode);
				// 提交保存数据
				editor.commit();
			} else {
				intent.setClass(activity, Fragment_main.class);
			}
			activity.startActivity(intent);
			
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			activity.finish();
			activity.onDestroy();
			break;
		case 333:
			if (activity.bothStepsPending) {
				activity.bothStepsPending = false;
			} else {
				Message msg1 = new Message();
				msg1.what = 1;
				activity.splashHandler.sendMessage(msg1);
			}
			break;
		}
	}
}
