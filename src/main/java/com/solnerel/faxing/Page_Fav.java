/*
 * Favourites grid. onCreate builds an empty list, an ImageLoader with its memory cache switched
 * on, and a FavAdapter over that list, then sets the item and back listeners. Each onResume clears
 * the list and refills it from the myfav table, newest id first, and then notifies the adapter, so
 * changes made on other screens show up on return. The list is cleared and refilled in place and
 * never reassigned.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageButton;
import com.umeng.analytics.MobclickAgent;

import com.solnerel.data.Article;
import com.solnerel.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Page_Fav extends Activity {
	GridView gridView;
	private FavAdapter favAdapter = null;
	PicturePopup picturePopup;
	ImageLoader imageLoader;
	List favItems=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_fav);
		
		picturePopup=new PicturePopup(this);
		
		favItems=new ArrayList();
		imageLoader=new ImageLoader(this);
		imageLoader.setMemoryCacheEnabled(true);
		gridView = (GridView) findViewById(R.id.itemlist);
		try {
			// If adapter setup throws, the stack trace is printed and favAdapter stays null.
			favAdapter = new FavAdapter(this, this, favItems);
			
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去掉GridView的选择项
			gridView.setAdapter(favAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		gridView.setOnItemClickListener(new FavItemClickListener(this));
		
		ImageButton btn_hair_picture_back=(ImageButton)findViewById(R.id.ImageButton_back);
		btn_hair_picture_back.setOnClickListener(new FavBackListener(this));
	}

    @Override
    public void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd("Page_Fav");
      MobclickAgent.onPause(this);
      
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	

		
		// Cleared first so that repeated resumes do not append the same rows a second time.
		favItems.clear();
		try {
			Cursor c = AppConfig.database.rawQuery("select * from myfav order by id desc", null);
			int myrecount=c.getCount();
			Article ai;
			// moveToFirst returns false for an empty table, which leaves the list empty; otherwise
			// the loop reads getCount rows in query order.
			if (c.moveToFirst()){
				for (int i=0;i<myrecount;i++){
					ai=new Article();
					ai.setTitle(c.getString(c.getColumnIndex("title")));
					String picurl=c.getString(c.getColumnIndex("picurl"));

	    			// picurl may hold several URLs joined by '|' and only the first is kept; for
	    			// example "a.jpg|b.jpg" becomes "a.jpg".
	    			if (picurl.contains("|"))
	    				picurl=picurl.substring(0,picurl.indexOf("|"));
					ai.setPicUrl(picurl);
					// The item id comes from itemid, not from the myfav row id used for ordering.
					ai.setId(c.getInt(c.getColumnIndex("itemid")));
					// Every row loaded here is a favourite, so the flag is always set to 1.
					ai.setFavFlag(1);
					favItems.add(ai);
					c.moveToNext();
				}
			}

			if (c != null)c.close();
		} catch (Exception e) {
			
		}

		favAdapter.notifyDataSetChanged();
    	MobclickAgent.onPageStart("Page_Fav");
        MobclickAgent.onResume(this);
    }

}
