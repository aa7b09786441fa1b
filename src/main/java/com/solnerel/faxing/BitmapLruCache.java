/*
 * Memory cache of bitmaps keyed by string, whose budget counts bytes instead of entries.
 */
package com.solnerel.faxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

// 图片内存缓存，按位图字节数计算大小
class BitmapLruCache extends LruCache<String, Bitmap> {

	BitmapLruCache(Context context, int maxBytes) {
		super(maxBytes);
	}

	@Override
	protected int sizeOf(String key, Bitmap bm) {
		// For example, a bitmap 100 rows tall with 400 bytes per row counts 40000 toward maxBytes.
		return bm.getRowBytes() * bm.getHeight();
	}
}
