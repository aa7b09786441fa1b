/*
 * Binds Article items to rows of the article feed, reusing each row through an ArticleViewHolder
 * kept as the view's tag. Each bind fills the text and sets the star from the article's flag. It
 * sizes the picture from a cached bitmap, or hands loading to the fragment's image loader. It then
 * attaches fresh open, share and favorite listeners, which read the article back from the clicked
 * view's tag.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnerel.data.Article;

import java.util.List;

public class ArticleAdapter2 extends ArrayAdapter {

	Activity activity;
	/**
	 * The hosting fragment; the listeners reach its image loader, favorite helpers and activity
	 * through this field.
	 */
	final ArticleFragment fragment;

	public ArticleAdapter2(ArticleFragment fragment,Activity activity, List list) {
		super(activity, 0, list);
		this.fragment=fragment;
		this.activity=activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ArticleViewHolder viewHolder;
		
		if (convertView == null) {

			view = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.item_faxinglist,null);
			viewHolder=new ArticleViewHolder();
			viewHolder.titleView=(TextView) view.findViewById(R.id.title);
			viewHolder.summaryView=(TextView)view.findViewById(R.id.summary);
			viewHolder.daysView=(TextView)view.findViewById(R.id.days);
			viewHolder.imageView=(ImageView) view.findViewById(R.id.img);
			viewHolder.articleLayout=(RelativeLayout) view.findViewById(R.id.artic);
		    viewHolder.shareButton=(LinearLayout)view.findViewById(R.id.btn_share);
			viewHolder.favButton=(LinearLayout)view.findViewById(R.id.btn_fav);
			viewHolder.favIcon=(ImageView)view.findViewById(R.id.fav);
			view.setTag(viewHolder);
		}else
		{
			view =convertView;
			viewHolder=(ArticleViewHolder) view.getTag();
		}	
		Article article=(com.solnerel.data.Article)getItem(position);	
		viewHolder.titleView.setText(article.getTitle());
		viewHolder.summaryView.setText(article.getSummary());
		viewHolder.daysView.setText(article.getDays());
		
		// Only an iffav of 0 shows the empty star; any other value shows the filled one.
		if(article.getIfFav()==0)
	    {
		   viewHolder.favIcon.setImageResource(R.drawable.ico_star);
	    }
	    else
	    	viewHolder.favIcon.setImageResource(R.drawable.ico_star_p);
		
		viewHolder.position=position;
		
		String img=article.getPicUrl();
		// The key is the loader's hash of the full-size image URL, the same string passed to
		// displayImage below, so this lookup and the load refer to one image.
		String imgKey=fragment.imageLoader.hashKey("http://fx.appserver.example/image/"+img);
		Bitmap bmp=((MyApplication) activity.getApplication()).getBitmapFromCache(imgKey);	
		
		// Target width is the screen width minus 75 scaled units; with a width of 1080 and
		// zoomScale 2 it is 930.
		int widthDefault=(int)(AppConfig.screenWidth-75*AppConfig.zoomScale);
		ViewGroup.LayoutParams para;
        if(bmp!=null)
        {
      	    int height=bmp.getHeight();
   		    int width=bmp.getWidth();
   		    // The height keeps the bitmap's aspect ratio, and multiplying before dividing keeps
   		    // integer precision: a 600x400 bitmap at width 930 gives 930*400/600 = 620.
   		    int heightDefault=widthDefault*height/width;
   		 		
  	   	    para=viewHolder.imageView.getLayoutParams();
  	   	    para.width=widthDefault;
  	  	    para.height=heightDefault;
  	  	    viewHolder.imageView.setLayoutParams(para);
	   	    viewHolder.imageView.setImageBitmap(bmp);
        }
        else
        {
        	// load large image
        	fragment.imageLoader.displayImage("http://fx.appserver.example/image/"+img, viewHolder.imageView,widthDefault);
  		}	
			
		// Every clickable view carries the article as its tag, so a recycled row's listeners act
		// on the item bound last.
		viewHolder.articleLayout.setTag(article);
		viewHolder.articleLayout.setOnClickListener(new ArticleOpenListener(this));
		
		viewHolder.shareButton.setTag(article);
		viewHolder.shareButton.setOnClickListener(new ArticleShareListener(this));
		
		viewHolder.favButton.setTag(article);
		viewHolder.favButton.setOnClickListener(new ArticleFavListener(this,viewHolder));
		
		return view;
	}

}
