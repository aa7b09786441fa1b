/*
 * Calls owner.qqShare.shareToQQ with the stored activity and Bundle. Results go to a
 * ShareUiListener linked to this task, so its cancel handling can read owner.reqType.
 * owner.qqShare must be set before run.
 */
package com.solnerel.share;

import android.app.Activity;
import android.os.Bundle;

class QqShareTask
  implements Runnable
{
  QqShareTask(ShareHelper owner, Activity activity,Bundle bundle)
  {
    this.owner = owner;
	  this.activity = activity;
	  this.bundle = bundle;
  }

 
public void run()
  {
	  owner.qqShare.shareToQQ(activity, bundle, new ShareUiListener(this,activity));
  }
  final ShareHelper owner;
private final Bundle bundle;
private final Activity activity;
}
