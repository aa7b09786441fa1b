/*
 * Renders recommended apps as rows with a name, info and icon, reusing row views through a
 * ViewHolder kept in the view tag. Icons come from drawableCache when present; otherwise each bind
 * starts an asynchronous download whose callback receives the holder.
 */
package com.solnerel.recommend;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.faxing.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppListAdapter extends ArrayAdapter {

    private RecommendImageLoader loader = new RecommendImageLoader();

    /**
     * Keyed by row position, autoboxed to Integer, so entries match the position passed to get.
     */
    Map drawableCache = new HashMap();

    public AppListAdapter(final Activity activity, final List items) {

        super(activity, 0, items);

    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View view = convertView;
        ViewHolder viewholder;

        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag saves the findViewById lookups.
        if (view == null) {
            view = ((Activity) getContext()).getLayoutInflater().inflate(

            R.layout.item_recomend, null);
            viewholder = new ViewHolder();
            viewholder.nameView = (TextView) view.findViewById(R.id.pname);
            viewholder.infoView = (TextView) view.findViewById(R.id.pinfo);
            viewholder.iconView = (ImageView) view.findViewById(R.id.iconimg);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        final AppItem item = (AppItem) getItem(position);
        viewholder.nameView.setText(item.getName());
        viewholder.infoView.setText(item.getInfo());

        // Recycled holders move between rows, so the holder records the position it now shows.
        viewholder.position = position;
        if (drawableCache.get(position) != null) {
            viewholder.iconView.setImageDrawable((Drawable) drawableCache.get(position));
        } else {
            loader.loadImageAsync(item.getIconUrl(), position, new ItemImageCallback(this, viewholder));
        }

        return view;
    }

}
