/*
 * Article detail screen. The launching intent supplies the article id and title, the local article
 * table supplies the favourite flag and picture URL, and a WebView loads the page for that id from
 * a content server. The favourite button's icon and caption start from that flag, and its
 * FavoriteClickListener receives this activity and the icon view. addFavorite, removeFavorite and
 * updateFavorite write the myfav and article tables through the shared AppConfig.database. The
 * back key steps through the WebView history before it closes the screen.
 */
package com.solnerel.faxing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;

@SuppressLint({ "SetJavaScriptEnabled", "SdCardPath" }) 
public class Page_FaxingInfo extends Activity{
	WebView webView;
	
  	boolean busy=false;
  	int articleId;
  	String articleTitle,articlePicUrl;
    // 0 means not a favourite, and any other iffav value counts as a favourite in onCreate; it
    // stays 0 when the row is missing or the query fails.
    int favState=0;
    
	// Inserts one myfav row, with the ids and mode stored as decimal strings; "title" is passed as
	// the nullColumnHack. It does not check for an existing row with the same itemid, so each call
	// adds a new row.
	final void addFavorite(int _itemid, String _title,String _picurl, int _mode){
		ContentValues values = new ContentValues();
		values.put("itemid",  (new Integer(_itemid)).toString());
		values.put("title", _title);
		values.put("picurl", _picurl);
		values.put("mode",  (new Integer(_mode)).toString());
		AppConfig.database.insert("myfav",  "title", values);
	}
	// Deletes every myfav row whose itemid matches and returns how many were removed, which is 0
	// when none matched.
	public int removeFavorite(int _id){
		String whereClause="itemid=?"; 
		String[] whereArgs={String.valueOf(_id)}; 
		int iCount = AppConfig.database.delete("myfav",whereClause,whereArgs);
		return iCount;
	}
	// Returns true only when at least one row with this id changed.
	public boolean updateFavorite(String table,int flag,int _id) {
		ContentValues args = new ContentValues();  
		args.put("iffav", flag); 
		// Matches on the table's id column by appending the number to the where text, so no
		// selection args are needed.
		String where = "id=" + _id;
		if (AppConfig.database.update(table, args, where, null) > 0){
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_faxinginfo);//设置页面布局文件
		
		 this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
		
        final Bundle bundle=this.getIntent().getExtras();  
        // getInt returns 0 when the "id" extra is absent.
        articleId= bundle.getInt("id");

        articleTitle = bundle.getString("title");
        TextView classname = (TextView) findViewById(R.id.class_name);
        classname.setText(articleTitle);
  	  	
  	    try {
	  		// A missing row leaves favState at 0 and articlePicUrl null; any exception is caught
	  		// and ignored, with the same result.
	  		Cursor c = AppConfig.database.rawQuery("select * from article where id=" + articleId, null);
	  		
	  		if (c.moveToFirst()){
	  			favState=c.getInt(c.getColumnIndex("iffav"));
	  			articlePicUrl=c.getString(c.getColumnIndex("picurl"));
	  		}
	  		if (c != null)
	  			c.close();
	  	} catch (Exception ex) {
	  		
	  	 }
  	    
  	    

  		webView = (WebView) findViewById(R.id.webView);
  		WebSettings webSettings = webView.getSettings();
  		// JavaScript, zoom support and wide-viewport overview mode let the remote page lay itself
  		// out and be pinch-zoomed.
  		webSettings.setJavaScriptEnabled(true); 
  	    webSettings.setSupportZoom(true); 
  		webSettings.setUseWideViewPort(true); 
  	    webSettings.setUseWideViewPort(true);
  	    webSettings.setLoadWithOverviewMode(true); 
  		webSettings.setBuiltInZoomControls(true);
  		
  		webView.requestFocus();
	  		
  		// The URL is the fixed path with the numeric id appended; for example, id 42 ends the path
  		// with /42.
  		String url = "http://content.example/pageinfo/faxing/"+articleId ;
  		webView.loadUrl(url);
  		
  		final ImageView fav_image=(ImageView)findViewById(R.id.favview);
  		
        // A favState of 0 shows the grey icon with the "收藏" caption; any other value shows the
        // filled icon with "取消收藏".
        if (favState==0){
        	fav_image.setImageResource(R.drawable.ico_fav_g);
        	TextView favtxt = (TextView) findViewById(R.id.favtxt);
  			favtxt.setText("收藏");
        }else{
        	fav_image.setImageResource(R.drawable.ico_fav_s);
        	TextView favtxt = (TextView) findViewById(R.id.favtxt);
  			favtxt.setText("取消收藏");
        }
      	
		ImageButton btn_faxing_back =(ImageButton)findViewById(R.id.ImageButton_back);
		btn_faxing_back.setOnClickListener(new InfoBackListener(this));

  		LinearLayout fav=(LinearLayout)findViewById(R.id.fav);
  		// The listener is handed this activity and the icon view.
  		fav.setOnClickListener(new FavoriteClickListener(this,fav_image));
  		
  		LinearLayout share=(LinearLayout)findViewById(R.id.share);
  		share.setOnClickListener(new ShareClickListener(this));
	}


	@Override
	   public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result = false;
	    switch(keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	     // Back goes through the WebView history first and closes the screen only when there is
	     // none left, and it is always reported as handled; other keys go to the default handling.
	     if(webView.canGoBack()) {
	      webView.goBack(); 
	     } else {
	      finish(); 
	     }
	     result = true;
	     break;
	    default:
	     result = super.onKeyDown(keyCode,event); 
	    }          
	    return result;
	   }
	
    @Override
    public void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd("Page_FaxingInfo");
      MobclickAgent.onPause(this);
      
    }

    @Override
    public void onResume() {
      super.onResume();
      MobclickAgent.onPageStart("Page_FaxingInfo");
      MobclickAgent.onResume(this);
      
    }
}
