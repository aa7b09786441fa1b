/*
 * Toggles an article's favorite state when its star button is tapped. It keeps four things in
 * step: the article table flag, the in-memory Article, the row's icon and the favorites table,
 * where new entries use mode 2.
 */
package com.solnerel.faxing;

import android.view.View;

import com.solnerel.data.Article;

class ArticleFavListener implements View.OnClickListener {
	final ArticleAdapter2 adapter;
	private final ArticleViewHolder holder;
	
	ArticleFavListener(ArticleAdapter2 adapter,ArticleViewHolder holder) {
		this.adapter=adapter;
		this.holder=holder;
	}
	
	@Override
	public void onClick(View v) {
		// The article comes from the button's tag, set in getView. The holder is the one from the
		// row bound when this listener was made.
		final Article article=(Article) v.getTag();
		if(article.getIfFav()==0)//未收藏
		{
    	   adapter.fragment.setFavFlag("article",1, article.getId());
    	   article.setIfFav(1);
    	   holder.favIcon.setImageResource(R.drawable.ico_star_p);
    	   adapter.fragment.insertFavorite(article.getId(),article.getTitle(),article.getPicUrl(),2);
		}
		else  //已收藏，取消收藏
		{
    	   adapter.fragment.setFavFlag("article",0, article.getId());
    	   article.setIfFav(0);
    	   holder.favIcon.setImageResource(R.drawable.ico_star);
    	   adapter.fragment.deleteFavorite(article.getId());
    	}
	}
}
