// Stand-in for the Sina Weibo SDK's ImageObject. Plain stand-in: keeps the bitmap (may be null).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	public Bitmap bitmap;

	public void setImageObject(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
