/*
 * Binds TopicInfo items to rows of the topic list. A row is inflated once, and its child views are
 * cached in a TopicViewHolder stored as the row's tag, so recycled rows skip the lookups. Each
 * bind fills the text, picks an avatar by sex and a level icon by grade, and takes the thumbnail
 * from the application bitmap cache or else from the page's image loader. It then attaches fresh
 * listeners that read the TopicInfo from the clicked view's tag.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnerel.data.TopicInfo;
import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.MyApplication;
import com.solnerel.faxing.R;

import java.util.List;

//BBS主题列表适配器
public class TopicListAdapter extends ArrayAdapter {

	/**
	 * The owning list page; listeners use it to start the reply activity and the delete task, and
	 * its image loader fetches thumbnails.
	 */
	final Page_BBSTop page;//所有者活动
	/**
	 * Used only to reach the MyApplication bitmap cache.
	 */
	private Activity activity;

	// 构造函数
	public TopicListAdapter(Page_BBSTop main, Activity a, final List objects) {
		super(a, 0, objects);//将参数传递给父类
		page = main;
		activity=a;		
	}

	// 数据项视图重用的实现
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// 生成视图，将项布局开辟为视图
		TopicViewHolder holder;
		final TopicInfo item;
		if (convertView == null) {
			// inflate the layout
			final LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			convertView = inflater.inflate(R.layout.item_bbstop, null);

			// 创建视图适配器，将视图上的每一个控件取出来放在适配器吧
			holder = new TopicViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.replyCount = (TextView) convertView.findViewById(R.id.replynum);
			holder.clickCount = (TextView) convertView.findViewById(R.id.click);
			holder.content = (TextView) convertView.findViewById(R.id.content);
	
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.headImage = (ImageView) convertView.findViewById(R.id.head);
			holder.levelImage = (ImageView) convertView.findViewById(R.id.level);

			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_del);
			holder.articleLayout=(RelativeLayout)convertView.findViewById(R.id.artic);
			// 将适配器作为View上的Tag
			convertView.setTag(holder);

		} else {
			// 否则由项视图上的Tag，即适配器恢复过去
			holder = (TopicViewHolder) convertView.getTag();
		}

		// 绑定数据
		item = (TopicInfo) getItem(position);
		// 标题
		holder.title.setText(item.getTitle());
		// 作者
		holder.name.setText(item.getName());
		// 发表时间
		holder.time.setText(item.getTime());
		// 回复数
		holder.replyCount.setText(item.getReplyCount() + "");
		// 点击数
		holder.clickCount.setText("点击:" + item.getClickCount());
		// 内容
		holder.content.setText(item.getContent());
		
		holder.position = position;
		// 设置头像
		if (item.getSex() == 0) {
			holder.headImage.setImageResource(R.drawable.ico_girl);// 女
		} else {
			holder.headImage.setImageResource(R.drawable.ico_boy);// 男
		}
		// 根据用户等级设置图标
		AppConfig.setLevelIcon(holder.levelImage,item.getGrade());

		// The delete button is made visible only when the app-wide AppConfig.grade is 999.
		if (AppConfig.grade == 999) {// 权限判断是否给予删除按钮显示
			holder.deleteButton.setVisibility(View.VISIBLE);
		}

		// --------------------------显示帖子附带的图片-----------------------------
		final String imgFile = item.getImg();

		// Names shorter than two characters count as no image, so an empty or one-character value
		// hides the thumbnail.
		if (imgFile == null || imgFile.length() < 2) {// 根据有没有图片文件隐藏显示帖子上的图片控件
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);

			// The thumbnail address is built from the topic's sid folder, the bbsThumb subfolder
			// and the file name.
			String fullname = "http://fx.example/UploadFiles/" + item.getSid() + "/bbsThumb/" + imgFile;
			
			String urlKey = page.imageLoader.hashKey(fullname);
			
			Bitmap cacheBitmap = ((MyApplication) activity.getApplication()).getBitmapFromCache(urlKey);
			

			// On a cache hit the bitmap is set directly. On a miss, the loader fetches the same
			// address into this ImageView asynchronously.
			if (cacheBitmap!= null) {
				
				holder.image.setImageBitmap(cacheBitmap);
				holder.image.setVisibility(View.VISIBLE);
				
				
			} else {
				// 开始进行异步图片读取
				
				page.imageLoader.displayImage("http://fx.example"
						+ "/UploadFiles/" + item.getSid() + "/bbsThumb/" + imgFile, holder.image, 0);
				
				
			}

				
		}
		// ----------------------------------------------------------------

		// 设置数据项点击事件
		holder.articleLayout.setTag(item);
		// New listeners are created on every bind. Each one reads its item from the tag at click
		// time, so a recycled row acts on the item it was last bound to.
		holder.articleLayout.setOnClickListener(new TopicReplyClickListener(this));
		
		//删除按钮点击事件
		holder.deleteButton.setTag(item);
		holder.deleteButton.setOnClickListener(new TopicDeleteClickListener(this));

		// 返回视图
		return convertView;
	}
	

}
