package com.solnerel.faxing;

import android.content.DialogInterface;

//退出应用程序
class ExitAppListener implements DialogInterface.OnClickListener{
	final BaseFaxingActivity activity;
	
	ExitAppListener(BaseFaxingActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		   // The database and image cache are released before System.exit, which ends the process,
		   // so nothing after it runs.
		   AppGlobals.database.close();
       	   MyApplication myApp=(MyApplication)activity.getApplication();
       	   myApp.clearImageCache();
           activity.finish();
           System.exit(0);	
		}
}
