/*
 * Holds the child views of one topic row so a recycled row can be rebound without repeated
 * findViewById calls; position keeps the index last bound.
 */
package com.solnerel.bbs;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

//每个数据项的视图环境变量类，用来重用视图
class TopicViewHolder {

	TextView title;
	TextView name;
	TextView time;
	TextView replyCount;
	TextView clickCount;
	TextView content;

	ImageView image;// 内容图片
	ImageView headImage;// 头像
	ImageView levelImage;// 级别图片

	ImageButton deleteButton;

	RelativeLayout articleLayout;

	int position;
}
