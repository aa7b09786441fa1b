/*
 * Process-wide application object. In onCreate it sizes an in-memory bitmap LRU cache from the
 * device memory class and creates the WeChat, Weibo and QQ SDK objects, storing them in static
 * AppConfig fields for the screens to use. Bitmaps are read and written by key through the cache
 * helpers, and one separate bitmap can be held with setCachedBitmap.
 */
package com.solnerel.faxing;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

@SuppressLint("NewApi")
public class MyApplication extends Application{
	/**
	 * Created in onCreate; clearImageCache evicts its entries and sets it back to null.
	 */
	public  android.support.v4.util.LruCache imageCache;
	
	private Bitmap cachedBitmap;
	public Bitmap getCachedBitmap(){
		return cachedBitmap;
	}
	
	public Bitmap getBitmapFromCache(String key){
		return (Bitmap)imageCache.get(key);
	}
	public void setCachedBitmap(Bitmap bm){
		cachedBitmap=bm;
	}
	/**
	 * Keeps the first bitmap stored under a key: a later put with the same key is ignored while
	 * the first one is still cached.
	 */
	public void putBitmapToCache(String key,Bitmap bm){
		if (this.getBitmapFromCache(key)==null)
		imageCache.put(key, bm);
	}
	public void clearImageCache(){
		if (imageCache!=null){
			if (imageCache.size()>0){
				imageCache.evictAll();
			}
			imageCache=null;
		}
	}
	@Override
	public void onCreate() {
	     super.onCreate();
	     
		 // Use 1/8th of the available memory for this memory cache.
		 ActivityManager am = ((ActivityManager)getSystemService( Context.ACTIVITY_SERVICE ));
	     int memClass;
	     
	     memClass = am.getMemoryClass();
	     
	     // getMemoryClass is in megabytes, so a value of 64 gives 1024*1024*64/8 = 8,388,608 for
	     // the cache size.
	     int cacheSize =  1024 * 1024 * memClass / 8;
	     imageCache = new BitmapLruCache(this,cacheSize);
	   
		    //初始化微信Api实例
		    AppConfig.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
			// registerApp uses the same app id passed to createWXAPI just above.
			AppConfig.wxApi.registerApp("YOUR_WECHAT_APP_ID");
			
			//初始化新浪微博实例
			String SCOPE =
					"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog," + "invitation_write";
			// The auth info combines the app key, the redirect URL and the comma-separated
			// permission scope built above.
			AppConfig.weiboAuthInfo = new com.sina.weibo.sdk.auth.AuthInfo(this,"YOUR_WEIBO_APP_KEY","https://api.weibo.com/oauth2/default.html",SCOPE);
			
			//初始化腾讯QQ实例
			AppConfig.qqAuth = com.tencent.connect.auth.QQAuth.createInstance("YOUR_QQ_APP_ID", this);
			// Both QQ objects are created here, once per process, with the same app id.
			AppConfig.qqTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	  }   
}
