/*
 * Backs the upload grid of UploadListFragment with a linked list that UploadListTask appends to or
 * replaces. Each cell gets a title, a thumbnail with a position-based height, and click handlers
 * for the picture popup and for delete. The Article travels to those handlers as the view's tag.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.data.Article;

import java.util.LinkedList;
import java.util.List;

public class UploadListAdapter extends BaseAdapter {
	final UploadListFragment owner;
	
	Activity activity;
	/**
	 * Raw list of Article objects; getView casts each entry.
	 */
	private LinkedList items;

	public UploadListAdapter(UploadListFragment _owner,Activity context) {
		super();
		this.owner = _owner;
		this.activity = context;
		items = new LinkedList();
	}

	/**
	 * Neither method notifies observers; UploadListTask calls notifyDataSetChanged afterwards.
	 */
	public void appendItems(List newItems) {
		items.addAll(newItems);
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UploadItemViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_photoxiu, null);

            holder = new UploadItemViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_del);
            convertView.setTag(holder);
        } else {
            holder = (UploadItemViewHolder) convertView.getTag();
        }
        
		Article listItem = (Article) items.get(position);
		holder.titleView.setText(listItem.getTitle());
		
         //动态设置imageview的大小
        // IMAGE HEIGHT
		int itemHeight = (int)(140*AppConfig.zoomScale);
		// Heights vary by position to stagger the grid, each scaled by zoomScale. Position 1 gives
		// 160, 2 gives 108, 10 gives 160 because the first test wins, 6 gives 108, and the rest
		// get 140.
		if(position % 9 == 1)
			itemHeight = (int)(160*AppConfig.zoomScale);
		else if(position %4 == 2)
		     itemHeight = (int)(108*AppConfig.zoomScale);
		
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
		params.height = itemHeight;
		holder.imageView.setLayoutParams(params);	
		
		// Cuts the name at its last dot and forces .jpg, so a.png becomes a.jpg; a name without a
		// dot makes substring throw.
		String image = listItem.getImage().substring(0,listItem.getImage().lastIndexOf("."));
		String photo = image+".jpg";
        // The app-wide bitmap cache is checked under the loader's hash of the thumbnail URL before
        // the loader is asked to fetch it.
        String key=owner.asyncLoader.hashKey("http://server.example/UploadFiles/head/"+AppConfig.appId+"/thumb/"+photo);
		Bitmap bitmap = ((MyApplication)activity.getApplication()).getBitmapFromCache(key);
		if(bitmap!=null){
			holder.imageView.setImageBitmap(bitmap);
		}else{
			owner.asyncLoader.displayImage("http://server.example/UploadFiles/head/"+AppConfig.appId+"/thumb/"+photo, holder.imageView, 0);
		}
        // ItemImageClickListener reads this tag to know which Article to show.
        holder.imageView.setTag(listItem);
        
        holder.imageView.setOnClickListener(new ItemImageClickListener(this));

        // The delete button is made visible only when grade is 999.
        if(AppConfig.grade==999){
        	holder.deleteButton.setVisibility(View.VISIBLE);
        }
        // The tag carries the Article to ItemDeleteClickListener, which reads its id.
        holder.deleteButton.setTag(listItem);
        holder.deleteButton.setOnClickListener(new ItemDeleteClickListener(this));
        
        return convertView;
	}

    

}
