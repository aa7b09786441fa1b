package com.solnerel.recommend;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class RecommendImageLoader
{
	protected Drawable loadDrawable(String str)
	{
		Drawable localDrawable = null;
		try
		{
			InputStream in = new URL(str).openStream();
			localDrawable = Drawable.createFromStream(in,
					"src");
			in.close();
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
