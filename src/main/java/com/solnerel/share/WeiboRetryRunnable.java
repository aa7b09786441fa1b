package com.solnerel.share;

import android.app.Activity;

class WeiboRetryRunnable
  implements Runnable
{
	  WeiboRetryRunnable(WeiboRequestListener listener, Activity activity)
	  {
	    this.outer = listener;
		  this.activity = activity;
	  }
	  /**
	   * Re-authorizes through page.tencentApi with the outer listener's scope.
	   */
	  public void run()
	  {
		  outer.page.tencentApi.b(activity, outer.scope, new HandlerUiListener(outer.page));
	  }
final WeiboRequestListener outer;
private final Activity activity;
}
