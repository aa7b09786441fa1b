/*
 * Stops the list's refresh and load-more indicators when run after the refresh delay.
 */
package com.solnerel.faxing;

class RefreshDoneTask implements Runnable {
	
    final ArticleFragment fragment;
    RefreshDoneTask(ArticleFragment fragment) {
        this.fragment=fragment;
    }
	 
    @Override
	 public void run() {	
		 fragment.finishRefresh();
     }
}
