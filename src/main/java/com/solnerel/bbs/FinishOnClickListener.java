/*
 * Click listener that closes the Page_PostBBSTop it was built with by calling finish on it.
 */
package com.solnerel.bbs;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener{
	
	final Page_PostBBSTop activity;
	FinishOnClickListener(Page_PostBBSTop activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();		
	}

}
