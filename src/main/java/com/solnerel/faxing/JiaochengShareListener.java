/*
 * Opens the share popup for an article, anchored on the activity's top banner, with the cached
 * small image when one exists.
 */
package com.solnerel.faxing;

import android.graphics.Bitmap;
import android.view.View;

import com.solnerel.data.Article;
import com.solnerel.share.ShareHelper;

class JiaochengShareListener implements View.OnClickListener {
	final JiaochengAdapter adapter;
	private final Article article;
	
	JiaochengShareListener(JiaochengAdapter jiaochengAdapter,Article article) {
		this.adapter=jiaochengAdapter;
		this.article=article;
	}
	
	@Override
	public void onClick(View v) {
		// The title and link id come from the tapped view's tag. The image name and cache key come
		// from the article given at construction. getView passes the same article to both.
		final Article tagged=(Article) v.getTag();
		String img=article.getPicUrl().substring(article.getPicUrl().lastIndexOf("/")+1,article.getPicUrl().length()).replace(".jpeg", ".jpg").replace(".png", ".jpg").replace(".gif", ".jpg");
		String imageKey=adapter.host.loader.hashKey("http://fx.appserver.example/image/small/"+img);
		Bitmap bm=((MyApplication) adapter.activity.getApplication()).getBitmapFromCache(imageKey);
	    new ShareHelper(adapter.host.getActivity()).showSharePopup(adapter.activity,
    		adapter.activity.findViewById(R.id.topbanner),bm,tagged.getTitle(),
    		"http://fx.appserver.example/data/web/index_webinfo.asp?id="+tagged.getId(),"http://fx.appserver.example/image/small/"+img); 		
	}

}
