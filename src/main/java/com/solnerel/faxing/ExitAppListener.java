/*
 * Dialog handler that exits the app from any activity, including one reached through an
 * UpdateHandler. It closes the database when one is set, clears the image cache, finishes the
 * activity and exits the process.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.content.DialogInterface;

//退出应用程序
class ExitAppListener implements DialogInterface.OnClickListener{
	final Activity activity;
	
	ExitAppListener(UpdateHandler parent) {
		this(parent.activity);
	}

	ExitAppListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		   if (AppConfig.database != null) {
			   AppConfig.database.close();
		   }
       	   MyApplication myApp=(MyApplication)activity.getApplication();
       	   myApp.clearImageCache();
           activity.finish();
           System.exit(0);	
		}
}
