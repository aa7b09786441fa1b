/*
 * Handler for BaseFaxingActivity that reacts only to what 1, by showing a short toast reporting
 * successful setup and a restart; other codes are ignored.
 */
package com.solnerel.faxing;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class InitHandler extends Handler {
	final BaseFaxingActivity activity;

	InitHandler(BaseFaxingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "初始化设置成功！正在重启应用...", Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
