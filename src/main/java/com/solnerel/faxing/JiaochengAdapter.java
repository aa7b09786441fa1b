/*
 * Backs ArticleListFragment's list of Article items with a LinkedList that callers append to or
 * replace. Each row shows a title, day text, a star and a like count, plus an image whose height
 * varies by position. The small image comes from the application's bitmap cache or from the host's
 * loader. Fresh open, share and favorite listeners are attached on every bind.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnerel.data.Article;

import java.util.LinkedList;
import java.util.List;

public class JiaochengAdapter extends BaseAdapter {
	
	Activity activity;
	final ArticleListFragment host;
	private LinkedList items;
	
	
	public JiaochengAdapter(ArticleListFragment host,Activity activity)
	{   
		this.host=host;
		this.activity=activity;
		this.items=new LinkedList();
	}
	
	/**
	 * Appends after the current items. Neither this nor replaceItems notifies the list, so callers
	 * must call notifyDataSetChanged afterwards.
	 */
	public void addItems(List items)
	{
		this.items.addAll(items);
	}

	public void replaceItems(List items)
	{
		this.items.clear();
		this.items.addAll(items);
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		JiaochengViewHolder viewHolder;
		
		if (convertView == null) {

			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiaocheng,null);
			viewHolder=new JiaochengViewHolder();
			viewHolder.titleView=(TextView) view.findViewById(R.id.title);
			viewHolder.timesView=(TextView)view.findViewById(R.id.times);
			viewHolder.imageView=(ImageView) view.findViewById(R.id.img);
			viewHolder.shareButton=(LinearLayout)view.findViewById(R.id.btn_share);
			viewHolder.favButton=(LinearLayout)view.findViewById(R.id.btn_fav);
			viewHolder.favIcon=(ImageView)view.findViewById(R.id.fav);
			viewHolder.zanCountView=(TextView) view.findViewById(R.id.zannum);

			view.setTag(viewHolder);
		}else
		{
			view =convertView;
			viewHolder=(JiaochengViewHolder) view.getTag();
		}
		
		Article article=(com.solnerel.data.Article)items.get(position);
		
		viewHolder.titleView.setText(article.getTitle());
		viewHolder.timesView.setText(article.getDays());
		
		// A favorited article shows its like count plus one, the same rule JiaochengFavListener
		// applies on tap; zan 5 shows 6 when favorited.
		if(article.getIfFav()==0)
	    {
		   viewHolder.favIcon.setImageResource(R.drawable.ico_star);
		   viewHolder.zanCountView.setText(new StringBuilder().append(article.getZan()).toString());
	    }
	    else
	    {
	    	viewHolder.favIcon.setImageResource(R.drawable.ico_star_p);
	    	viewHolder.zanCountView.setText(new StringBuilder().append(article.getZan()+1).toString());
	    }
		
		int imgHeight=(int)(210*AppConfig.zoomScale);
		// position%9==1 gets 240 scaled units, otherwise position%4==0 gets 160, else 210. So
		// positions 1 and 10 get 240, positions 0, 4 and 8 get 160, and position 2 gets 210.
		if(position%9==1)
			imgHeight=(int)(240*AppConfig.zoomScale);
		else if(position%4==0)
			imgHeight=(int)(160*AppConfig.zoomScale);
		
		ViewGroup.LayoutParams para=viewHolder.imageView.getLayoutParams();
		para.height=imgHeight;
		viewHolder.imageView.setLayoutParams(para);
		
		// Load small image
		String img=article.getPicUrl().substring(article.getPicUrl().lastIndexOf("/")+1,article.getPicUrl().length()).replace(".jpeg", ".jpg").replace(".png", ".jpg").replace(".gif", ".jpg");
		// The key hashes the small image URL, built from the last path segment of picUrl with
		// .jpeg, .png or .gif changed to .jpg, e.g. "x/y/z.gif" gives "z.jpg".
		String imageKey=host.loader.hashKey("http://fx.appserver.example/image/small/"+img);
    	Bitmap bm=((MyApplication) activity.getApplication()).getBitmapFromCache(imageKey);
    	// On a cache miss, the host's loader is asked to display the image with width 0.
    	if(bm!=null)
    	  viewHolder.imageView.setImageBitmap(bm);
    	else
    	  host.loader.displayImage("http://fx.appserver.example/image/small/"+img,viewHolder.imageView, 0);
    		
		viewHolder.imageView.setTag(article);
		viewHolder.imageView.setOnClickListener(new JiaochengOpenListener(this));
		viewHolder.shareButton.setTag(article);
		viewHolder.shareButton.setOnClickListener(new JiaochengShareListener(this,article));
		viewHolder.favButton.setTag(article);
		viewHolder.favButton.setOnClickListener(new JiaochengFavListener(this,viewHolder));
		
		return view;
	}
	
}
