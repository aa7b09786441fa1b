/*
 * Opens the share popup for the article shown in Page_FaxingInfo. It rebuilds the small-image file
 * name as ArticleAdapter does and looks up the cached bitmap by the image loader's hash key. It
 * then passes that bitmap to ShareHelper with the title, the article's web page address and the
 * small-image URL.
 */
package com.solnerel.faxing;

import android.graphics.Bitmap;
import android.view.View;

// 点击事件
class ShareClickListener implements View.OnClickListener {
	final Page_FaxingInfo activity;

	ShareClickListener(Page_FaxingInfo activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String small_url = "http://server.example/image/small/";
		com.solnerel.image.ImageLoader imageLoader = new com.solnerel.image.ImageLoader(
				activity);
		String filename = activity.articlePicUrl.substring(
				activity.articlePicUrl.lastIndexOf("/") + 1,
				activity.articlePicUrl.length());
		filename = filename.replace(".jpeg", ".jpg");
		filename = filename.replace(".png", ".jpg");
		String key = imageLoader.hashKey(small_url + filename);
		MyApplication app = (MyApplication) activity.getApplication();
		// The bitmap is null when the image was never cached, and it is passed on as is.
		Bitmap bitmap = app.getBitmapFromCache(key);
		com.solnerel.share.ShareHelper shareHelper = new com.solnerel.share.ShareHelper(
				activity);
		shareHelper.showSharePopup(activity, activity.findViewById(R.id.topbanner),
				bitmap, activity.articleTitle,
				"http://server.example/data/web/index_webinfo.asp?id="
						+ activity.articleId, small_url + filename);
	}
}
