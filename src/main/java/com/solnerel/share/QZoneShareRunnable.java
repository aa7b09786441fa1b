/*
 * Holds a page, an activity and a share bundle so that a Qzone share can start from a Runnable,
 * and run() is the only method that reads them.
 */
package com.solnerel.share;

import android.app.Activity;
import android.os.Bundle;

class QZoneShareRunnable
  implements Runnable
{
  QZoneShareRunnable(final Page_Share page, final Activity activity,final Bundle bundle)
  {
    this.page = page;
	  this.activity = activity;
	  this.bundle = bundle;
  }
 
/**
 * Sends through page.qqTencent, where QQShareRunnable uses qqShareApi. Results go to
 * QZoneShareListener.
 */
public void run()
  {
	  page.qqTencent.shareToQzone(activity, bundle, new QZoneShareListener(this, activity));
  }
  final Page_Share page;
  private final Bundle bundle;
private final Activity activity;
}
