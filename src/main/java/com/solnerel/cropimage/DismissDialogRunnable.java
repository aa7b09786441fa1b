/*
 * Unregisters its runner from the activity, and dismisses the dialog only while the dialog still
 * has a window.
 */
package com.solnerel.cropimage;

class DismissDialogRunnable implements Runnable {
	final DialogTaskRunner owner;
	
	DismissDialogRunnable(DialogTaskRunner _owner){
		owner=_owner;
	}
	
	@Override
	public void run() {
		owner.activity.removeLifecycleListener(owner);

		if (owner.dialog.getWindow() != null) {
		
			owner.dialog.dismiss();
		}
	}

}
