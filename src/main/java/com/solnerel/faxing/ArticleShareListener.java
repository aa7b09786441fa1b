/*
 * Opens the share popup for a tapped article, anchored on the activity's top banner.
 */
package com.solnerel.faxing;

import android.graphics.Bitmap;
import android.view.View;

import com.solnerel.data.Article;
import com.solnerel.share.ShareHelper;

class ArticleShareListener implements View.OnClickListener {
	final ArticleAdapter2 adapter;
	
	ArticleShareListener(ArticleAdapter2 adapter) {
		this.adapter=adapter;
	}
	
	@Override
	public void onClick(View v) {
		final Article article=(Article) v.getTag();
		
		// The small image name is the last path segment with .jpeg or .png changed to .jpg, e.g.
		// "a/b/c.png" becomes "c.jpg".
		String img=article.getPicUrl().substring(article.getPicUrl().lastIndexOf("/")+1,article.getPicUrl().length()).replace(".jpeg", ".jpg").replace(".png", ".jpg");
		// The key hashes the full-size URL, as ArticleAdapter2 does; the bitmap is null when
		// nothing is cached under it.
		String imgKey=adapter.fragment.imageLoader.hashKey("http://fx.appserver.example/image/"+article.getPicUrl());
		Bitmap bm=((MyApplication) adapter.activity.getApplication()).getBitmapFromCache(imgKey);
	    
		new ShareHelper(adapter.fragment.getActivity()).showSharePopup(adapter.activity,
    		adapter.activity.findViewById(R.id.topbanner),bm,article.getTitle(),
    		"http://fx.appserver.example/data/web/index_webinfo.asp?id="+article.getId(),"http://fx.appserver.example/image/small/"+img); 		
	}
}
