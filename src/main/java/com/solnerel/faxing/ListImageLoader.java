/*
 * Downloads images from URLs, either synchronously in loadDrawable or through loadImageAsync.
 * loadImageAsync wires a handler to a download thread so results come back to the caller's thread.
 */
package com.solnerel.faxing;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class ListImageLoader
{
	protected Drawable loadDrawable(String url)
	{
		Drawable drawable = null;
		try
		{
			InputStream in = new URL(url).openStream();
			drawable = Drawable.createFromStream(in,
					"src");
			in.close();
		} catch (Exception e)
		{
			Log.e("ListImageLoader", "((((((((((((((((((((" + e.toString());
		}
		return drawable;
	}

	/**
	 * Always returns null; the drawable reaches the callback later, and a null drawable there
	 * means the download failed.
	 */
	public Drawable loadImageAsync(String url, int index, ImageLoadCallback callback)
	{
		Handler handler = new ImageLoadHandler(this, callback, url, index);
		ImageDownloadThread thread = new ImageDownloadThread(this, url, handler);
		thread.start();
		return null;
	}




}
