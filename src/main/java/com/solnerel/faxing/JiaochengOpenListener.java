/*
 * Opens the article detail screen for a tapped image, passing the article's id and title; the host
 * fragment starts the activity.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnerel.data.Article;

class JiaochengOpenListener implements View.OnClickListener {
	final JiaochengAdapter adapter;
	
	JiaochengOpenListener(JiaochengAdapter jiaochengAdapter) {
		this.adapter=jiaochengAdapter;
	}
	
	@Override
	public void onClick(View v) {
		// The article comes from the image view's tag, which getView sets on each bind.
		final Article article=(Article) v.getTag();
		Intent intent = new Intent();
	    Bundle mBundle = new Bundle();
	    mBundle.putInt("id", article.getId());
	    mBundle.putString("title",article.getTitle());
	    intent.putExtras(mBundle);
	    intent.setClass(adapter.host.getActivity(),
                Page_FaxingInfo.class);
	    adapter.host.startActivity(intent);		
	}


}
