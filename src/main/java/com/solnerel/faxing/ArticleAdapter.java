/*
 * Feeds article thumbnails to a staggered grid. ArticleLoadTask fills the item list through
 * addItems or replaceItems and then calls notifyDataSetChanged. getView reuses a cached holder for
 * each cell and sizes the image by its position. It then shows the small image from the
 * application's bitmap cache if present, or else through the activity's image loader.
 */
package com.solnerel.faxing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solnerel.data.Article;

import java.util.LinkedList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter {
	final Page_SubClass activity;
	private Activity context;
	/**
	 * Holds Article objects in display order; getItem and getView cast entries back to Article.
	 */
	private LinkedList items;

	public ArticleAdapter(Page_SubClass activity,Activity context) {
		super();
		this.activity = activity;
		this.context = context;
		items = new LinkedList();
	}

	public void addItems(List moreItems) {
		items.addAll(moreItems);
	}

	public void replaceItems(List newItems) {
		items.clear();
		items.addAll(newItems);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so row ids do not identify articles.
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		SubImageViewHolder holder;

		if (v == null) {
			LayoutInflater vi = LayoutInflater.from(parent.getContext());
			v = vi.inflate(R.layout.item_subimage, null);
			holder = new SubImageViewHolder();
			holder.image = (ImageView) v.findViewById(R.id.img);
			v.setTag(holder);
		} else {
			holder = (SubImageViewHolder) v.getTag();
		}
		// Heights stagger the grid. Position % 9 == 1 gives 120, otherwise position % 4 == 2 gives
		// 160, and all others give 140, each scaled by zoomScale. For example, 10 gives 120, 6
		// gives 160 and 3 gives 140.
		int imageheight = (int) (140 * AppConfig.zoomScale);
		if (position % 9 == 1)
			imageheight = (int) (120 * AppConfig.zoomScale);
		else if (position % 4 == 2)
			imageheight = (int) (160 * AppConfig.zoomScale);
		ViewGroup.LayoutParams imagelp = holder.image.getLayoutParams();
		imagelp.height = imageheight;
		holder.image.setLayoutParams(imagelp);
		Article news = (Article) items.get(position);
		holder.position = position;
		// Keeps the last path segment of picUrl and maps .jpeg and .png to .jpg, so a/b/x.png
		// becomes x.jpg. The same name builds both the cache key and the download URL.
		String filename = news.getPicUrl().substring(
				news.getPicUrl().lastIndexOf("/") + 1,
				news.getPicUrl().length());
		filename = filename.replace(".jpeg", ".jpg");
		filename = filename.replace(".png", ".jpg");
		String key = activity.imageLoader.hashKey("http://server.example/image/small/" + filename);
		MyApplication app = (MyApplication) this.context.getApplication();
		Bitmap bitmap = app.getBitmapFromCache(key);
		if (bitmap != null) {
			holder.image.setImageBitmap(bitmap);
		} else {
			activity.imageLoader.displayImage("http://server.example/image/small/" + filename,
					holder.image, 0);
		}
		// ItemClickListener reads this Article back from the tag to open the detail page.
		holder.image.setTag(news);
		// 点击事件
		holder.image.setOnClickListener(new ItemClickListener(this));
		return v;
	}
}
