/*
 * Dialog handler that shuts the app down: it closes the shared database, clears the application's
 * image cache, finishes the activity and ends the process.
 */
package com.solnerel.faxing;

import android.content.DialogInterface;

//退出应用程序
class ExitAppDialogListener implements DialogInterface.OnClickListener{
	final BaseFaxingActivity activity;
	
	ExitAppDialogListener(BaseFaxingActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		   AppConfig.database.close();
       	   MyApplication myApp=(MyApplication)activity.getApplication();
       	   myApp.clearImageCache();
           activity.finish();
           System.exit(0);	
		}
}
