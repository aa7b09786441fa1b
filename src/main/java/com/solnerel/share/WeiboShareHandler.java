/*
 * Handler that turns message code 1 into a call to ShareHelper.shareWeibo on its owner.
 */
package com.solnerel.share;

import android.os.Handler;
import android.os.Message;

class WeiboShareHandler extends Handler
{
  WeiboShareHandler(ShareHelper owner)
  {
    // The no-argument constructor ties the handler to the Looper of the thread that creates it.
    super();
    this.owner = owner;
  }

  /**
   * Only what == 1 has an effect: it calls owner.shareWeibo(). Other codes are dropped.
   */
  public void handleMessage(Message msg)
  {
	  int action = msg.arg1;
	  switch (msg.what) {
	  case 1:
		  owner.shareWeibo();
		  break;
	  default:
		  break;
	  }
    
  }
  final ShareHelper owner;
}
