/*
 * Toggles the favorite state of a tapped article through the host fragment's update, add and
 * remove helpers. It also updates the row's star and like count.
 */
package com.solnerel.faxing;

import android.view.View;

import com.solnerel.data.Article;

class JiaochengFavListener implements View.OnClickListener {
	final JiaochengAdapter adapter;
	private final JiaochengViewHolder holder;
	
	JiaochengFavListener(JiaochengAdapter jiaochengAdapter,JiaochengViewHolder holder) {
		this.adapter=jiaochengAdapter;
		this.holder=holder;
	}
	
	@Override
	public void onClick(View v) {
		final Article article=(Article) v.getTag();
		if(article.getIfFav()==0)//没收藏
		{
			adapter.host.updateFavorite("article",1, article.getId());
			article.setIfFav(1);
			holder.favIcon.setImageResource(R.drawable.ico_star_p);
			adapter.host.addFavorite(article.getId(),article.getTitle(),article.getPicUrl(),2);
	    	// Favoriting shows zan plus one; unfavoriting leaves the count text as it is until the
	    	// row is bound again.
	    	holder.zanCountView.setText(new StringBuilder().append(article.getZan()+1).toString());
		}
		else
		{
			adapter.host.updateFavorite("article",0, article.getId());
			article.setIfFav(0);
			holder.favIcon.setImageResource(R.drawable.ico_star);
    		adapter.host.removeFavorite(article.getId());
    	}
	}

}
