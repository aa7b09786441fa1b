package com.solnerel.share;

import android.os.Handler;
import android.os.Message;

/**
 * Only what 1 does anything: it runs shareWeibo on this handler's thread. Other codes are
 * dropped.
 */
class ShareHandler extends Handler{
	final Page_Share owner;
	ShareHandler(Page_Share p){
		owner = p;
	}

	@Override
	public void handleMessage(Message msg) {
		int qz = msg.arg1;

		switch (msg.what) {
		case 1:
			owner.shareWeibo();
			break;
		}
	}


}
