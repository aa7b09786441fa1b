package com.solnerel.recommend;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.net.URL;

public class RecommendImageLoader
{
	protected Drawable loadDrawable(String str)
	{
		Drawable localDrawable = null;
		try
		{
			localDrawable = Drawable.createFromStream(new URL(str).openStream(),
					"src");
		} catch (Exception e)
		{
			Log.e("ListImageLoader", "((((((((((((((((((((" + e.toString());
		}
		return localDrawable;
	}

	public Drawable loadImageAsync(String imgName, int index, RecommendImageCallback callback)
	{
		Handler localHandler = new RecommendImageHandler(this, callback, imgName, index);
		RecommendImageThread localThread = new RecommendImageThread(this, imgName, localHandler);
		localThread.start();
		return null;
	}




}
