/*
 * Opens the favourites page with mode 5, a null key and a fixed title in the extras bundle.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

class FavoritesClickListener implements OnClickListener {
	final BaseFaxingActivity activity;
	FavoritesClickListener(BaseFaxingActivity _parent) {
		this.activity=_parent;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putInt("mode", 5);
		// putString with null still stores the key, so the receiving page sees the key present
		// with a null value.
		bundle.putString("key", null);
		bundle.putString("title", "我的收藏");
		intent.putExtras(bundle);		
  	    intent.setClass(activity, Page_Fav.class);
  	    activity.startActivity(intent);			
	}

}
