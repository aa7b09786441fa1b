package com.solnerel.share;

import android.app.Activity;

class QZoneShareListener
  implements com.tencent.tauth.b
{
  QZoneShareListener(final QZoneShareRunnable runnable, Activity activity)
  {
    this.runnable = runnable;
	  this.activity = activity;
  }

  /**
   * Always toasts on cancel, whatever shareType the page has.
   */
  public void a()
  {
    ShareUtils.showToast(activity, "onCancel: ");
  }

  public void a(com.tencent.tauth.d error)
  {
    ShareUtils.logAndToast(activity, "onError: " + error.b, "e");
  }

  /**
   * response must be non-null because toString() is called on it.
   */
  public void a(Object response)
  {
    ShareUtils.showToast(activity, "onComplete: " + response.toString());
  }
  final QZoneShareRunnable runnable;
private final Activity activity;
}
