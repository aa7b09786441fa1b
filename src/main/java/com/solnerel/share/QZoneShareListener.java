/*
 * Reports a Qzone share's result as toasts on the given activity, with errors passed through
 * ShareUtils.logAndToast. Unlike QQShareListener, cancel always toasts, whatever the page's share
 * type.
 */
package com.solnerel.share;

import android.app.Activity;

class QZoneShareListener
  implements com.tencent.tauth.IUiListener
{
  QZoneShareListener(final QZoneShareRunnable runnable, Activity activity)
  {
    this.runnable = runnable;
	  this.activity = activity;
  }

  public void onCancel()
  {
    ShareUtils.showToast(activity, "onCancel: ");
  }

  public void onError(com.tencent.tauth.UiError error)
  {
    ShareUtils.logAndToast(activity, "onError: " + error.errorMessage, "e");
  }

  public void onComplete(Object response)
  {
    ShareUtils.showToast(activity, "onComplete: " + response.toString());
  }
  final QZoneShareRunnable runnable;
private final Activity activity;
}
