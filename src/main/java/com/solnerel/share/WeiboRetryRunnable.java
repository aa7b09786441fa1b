/*
 * WeiboRequestListener posts this onto the UI thread. When it runs, it reads the page and scope
 * from that listener and reports the result to a new HandlerUiListener.
 */
package com.solnerel.share;

import android.app.Activity;

class WeiboRetryRunnable
  implements Runnable
{
	  WeiboRetryRunnable(WeiboRequestListener listener, Activity activity)
	  {
	    this.listener = listener;
		  this.activity = activity;
	  }
	  /**
	   * Re-authorizes through page.qqAuth with the listener's scope.
	   */
	  public void run()
	  {
		  listener.page.qqAuth.reAuth(activity, listener.scope, new HandlerUiListener(listener.page));
	  }
final WeiboRequestListener listener;
private final Activity activity;
}
