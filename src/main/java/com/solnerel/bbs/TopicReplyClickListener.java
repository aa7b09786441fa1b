/*
 * Opens the reply page for a tapped topic. It reads the TopicInfo tagged on the view, copies every
 * field into a Bundle under fixed keys, and starts Page_BBSReply from the adapter's page with
 * those extras.
 */
package com.solnerel.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnerel.data.TopicInfo;

//点击了回复按钮,转到回帖内容页面
class TopicReplyClickListener implements OnClickListener {
	final TopicListAdapter adapter;

	TopicReplyClickListener(TopicListAdapter listAdapter) {
		adapter = listAdapter;
	}

	@Override
	public void onClick(View view) {
		// ------------取得主贴的详细信息,并跳转到回复页面--------------

		final TopicInfo item = (TopicInfo) view.getTag();

		final Intent intent = new Intent();
		final Bundle data = new Bundle();

		data.putInt("TID", item.getTid());
		data.putInt("SID", item.getSid());
		data.putInt("sex", item.getSex());
		data.putInt("grade", item.getGrade());
		data.putString("name", item.getName());
		data.putString("title", item.getTitle());
		data.putString("content", item.getContent());
		data.putString("img", item.getImg());
		data.putString("time", item.getTime());
		// Click and reply counts travel as strings, while TID, SID, sex and grade stay ints, so
		// the receiver has to read each key with the matching getter.
		data.putString("click", String.valueOf(item.getClickCount()));
		data.putString("ReplyCount", String.valueOf(item.getReplyCount()));
		intent.putExtras(data);
		intent.setClass(adapter.page, Page_BBSReply.class);
		adapter.page.startActivity(intent);

	}
}
