package com.solnerel.faxing;

import android.content.DialogInterface;

//退出应用程序
class ExitConfirmListener implements DialogInterface.OnClickListener {
	final PageIntroduce activity;

	ExitConfirmListener(PageIntroduce activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (AppConfig.database != null) {
			AppConfig.database.close();
		}
		MyApplication myApp = (MyApplication) activity.getApplication();
		myApp.clearImageCache();
		activity.finish();
		System.exit(0);
	}
}
