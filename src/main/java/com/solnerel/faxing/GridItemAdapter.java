/*
 * Fills grid cells for ClassFragment with an item name and a thumbnail. The thumbnail comes from a
 * file in the fragment's classDir when that file exists. Otherwise a placeholder shows while the
 * image downloads, and ThumbLoadCallback later sets it and saves the file for the next bind.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.data.ClassItem;

import java.util.List;

class GridItemAdapter extends ArrayAdapter {
	final ClassFragment owner;
    private ListImageLoader imageLoader = new ListImageLoader();

    public GridItemAdapter(ClassFragment _owner,Activity activity, List items) {
        super(activity, 0, items);
        this.owner=_owner;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;
        if (convertView == null) {
            convertView = ((Activity) getContext()).getLayoutInflater().inflate( R.layout.item_grid, null);

            holder = new GridViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.btn_item);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.img);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // Recorded on every bind, so a recycled holder lets ThumbLoadCallback drop images that
        // finish after the cell has moved to another position.
        holder.position = position;

        ClassItem listItem = (ClassItem) getItem(position);
        holder.titleView.setText(listItem.getName());
        // The cached file is named by position, not by the item's image name; position 3, for
        // example, reads classDir/small3.jpg.
        Bitmap bitmap = BitmapFactory.decodeFile(owner.classDir+"/small"+position+".jpg");
    	if(bitmap!=null){
            holder.thumbView.setImageBitmap(bitmap);
    	}else{
            holder.thumbView.setImageResource(R.drawable.img_sp_sml);
            imageLoader.loadImageAsync("http://server.example/image/class/"+listItem.getImage()+".jpg",position,new ThumbLoadCallback(this, holder));
    	}
        return convertView;
	}
    
}
