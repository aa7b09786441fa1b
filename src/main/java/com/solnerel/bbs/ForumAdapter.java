/*
 * Builds each forum row, reusing recycled row views through a ViewHolder kept in the view's tag,
 * so child views are looked up once per inflated row. Each row shows the forum's title, profile
 * and topic count. A picture name of at least two characters becomes an upload URL: the row looks
 * it up in the application's bitmap cache by a hashed key and otherwise hands it to the fragment's
 * image loader. A null or shorter name shows a placeholder drawable instead.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.data.ForumInfo;
import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.MyApplication;
import com.solnerel.faxing.R;

import java.util.List;

public class ForumAdapter extends ArrayAdapter {
	private Activity activity;
	final ForumListFragment fragment;
    /**
     * The fragment supplies the image loader and the activity supplies the application-level
     * bitmap cache. Resource id 0 is passed because getView inflates its own layout.
     */
    public ForumAdapter(ForumListFragment f,Activity activity, List forumList) {
        super(activity, 0, forumList);
        this.fragment=f;
        this.activity=activity;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        ViewHolder holder ;
        if (listItemView == null) {
            // Inflation happens only when no recycled view is offered, so each holder is built
            // once per physical row.
            listItemView = ((Activity) this.getContext()).getLayoutInflater()
                    .inflate(R.layout.item_bbsforum, null);
            holder = new ViewHolder();
            holder.titleView   = (TextView) listItemView.findViewById(R.id.title);
            holder.profileView = (TextView) listItemView.findViewById(R.id.profile);
            holder.numView = (TextView) listItemView.findViewById(R.id.num);
            holder.imageView = (ImageView) listItemView.findViewById(R.id.img);
            listItemView.setTag(holder);
        }else{
        	holder = (ViewHolder) listItemView.getTag();          
        }              

        ForumInfo forum = (ForumInfo)getItem(position);          
        holder.titleView .setText(forum.getTitle());
        holder.profileView .setText(forum.getProfile());
        // Appending an empty string turns the count into text, because TextView.setText(int) would
        // look the number up as a string resource id.
        holder.numView .setText(forum.getTopicCount()+"");
        holder.position = position;
            
        String pic= forum.getPicture();
        if(pic!=null&&pic.length()>=2){
        	holder.imageView.setVisibility(View.VISIBLE);
        	
        	// The key is hashed from the same URL that the loader is given below, so a cache hit
        	// and a fresh load refer to the same picture.
        	String imageKey=fragment.imageLoader.hashKey("http://forum.example/UploadFiles/"+pic);
        	Bitmap bitmap=((MyApplication)activity.getApplication()).getBitmapFromCache(imageKey);
        	if(bitmap!=null){
        		holder.imageView.setImageBitmap(bitmap);
        		holder.imageView.setVisibility(View.VISIBLE);
        	}else{
        		// The last argument is 120 scaled by zoomScale and truncated to int, e.g.
        		// zoomScale 1.5 gives 180.
        		fragment.imageLoader.displayImage("http://forum.example/UploadFiles/"+pic, holder.imageView,(int) (120.0f*AppConfig.zoomScale));
        	}   
        }else{
        	holder.imageView.setImageResource(R.drawable.img_sp); 
        }
        return listItemView;
    }
}
