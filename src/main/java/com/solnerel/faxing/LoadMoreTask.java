/*
 * Loads the next page when the list asks for more, then refreshes the adapter and stops the list's
 * indicators.
 */
package com.solnerel.faxing;

class LoadMoreTask implements Runnable {
	 final ArticleFragment fragment;
	 LoadMoreTask(ArticleFragment fragment) {
        this.fragment=fragment;
     }
	 
     @Override
	 public void run() {
		  int tmpIndex=fragment.dayOffset;
		  fragment.pageIndex=(tmpIndex%(fragment.pageCount*fragment.columns))/fragment.columns;
		  // A negative dayOffset gives a negative remainder: -5 gives a pageIndex of -1, which
		  // wraps to 664.
		  if(fragment.pageIndex<0)
			  fragment.pageIndex=fragment.pageCount+fragment.pageIndex;		  
          fragment.loadArticles();
          fragment.adapter.notifyDataSetChanged();
		  fragment.finishRefresh();
     }
}
