/*
 * Reports the outcome of a QQ share started by QQShareRunnable as toasts on the given activity,
 * and errors also go through ShareUtils.logAndToast.
 */
package com.solnerel.share;

import android.app.Activity;

class QQShareListener
  implements com.tencent.tauth.IUiListener
{
  QQShareListener(final QQShareRunnable runnable, Activity activity)
  {
    this.runnable = runnable;
	  this.activity = activity;
  }

  public void onCancel()
  {
	  // Cancel stays silent when the page's shareType is 5, and every other type gets the cancel
	  // toast.
	  if(runnable.page.shareType!=5){
    ShareUtils.showToast(activity, "onCancel: ");
	  }
  }

  public void onError(com.tencent.tauth.UiError error)
  {
    ShareUtils.logAndToast(activity, "onError: " + error.errorMessage, "e");
  }

  public void onComplete(Object response)
  {
    ShareUtils.showToast(activity, "onComplete: " + response.toString());
  }
  final QQShareRunnable runnable;
private final Activity activity;
}
