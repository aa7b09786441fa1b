/*
 * Opens Page_FaxingInfo for a tapped grid image. The Article that ArticleAdapter stored as the
 * view's tag supplies the id and title extras, and the adapter's activity starts the page.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solnerel.data.Article;

// 点击事件
class ItemClickListener implements View.OnClickListener {
	final ArticleAdapter adapter;

	ItemClickListener(ArticleAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Article news = (Article) view.getTag();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("id", news.getId());
		bundle.putString("title", news.getTitle());
		// 把Bundle对象assign给Intent
		intent.putExtras(bundle);

		intent.setClass(this.adapter.activity, Page_FaxingInfo.class);
		this.adapter.activity.startActivity(intent);

	}
}
