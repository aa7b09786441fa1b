/*
 * Binds reply records to list rows on the reply page, reusing row views through a ReplyViewHolder
 * stored as each row's tag. Each row shows the author, the formatted time, the content, a floor
 * label taken from the row position, a gender avatar, and a level icon that AppConfig picks from
 * the grade.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.data.ReplyInfo;
import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.R;

import java.util.List;

/**
 * 回复帖子适配器
 */
public class ReplyAdapter extends ArrayAdapter<ReplyInfo> {

    final Page_BBSReply reply;
    private Activity activity;

    public ReplyAdapter(Page_BBSReply reply, Activity activity, List<ReplyInfo> replyData) {
        // Resource id 0 is passed because getView inflates its own layout rather than letting
        // ArrayAdapter do it.
        super(activity, 0, replyData);
        this.reply = reply;

        this.activity = activity;

    }

    //重写getView()方法。这是控制ListView中每项显示内容的核心
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReplyViewHolder holder;
        // A new row is inflated and its child views are looked up once. Recycled rows reuse the
        // holder from their tag, which is why every field is set again below.
        if (convertView == null) {
            // getContext() is the Activity given to the superclass constructor, so this cast
            // holds.
            LayoutInflater inflater = ((Activity) getContext())
                    .getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_bbsreply, null);
            holder = new ReplyViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.uname);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.floorView = (TextView) convertView.findViewById(R.id.floors);
            holder.headImage = (ImageView) convertView.findViewById(R.id.head);
            holder.levelImage=(ImageView)convertView.findViewById(R.id.level);
            convertView.setTag(holder);

        } else {
            holder = (ReplyViewHolder) convertView.getTag();

        }

        ReplyInfo replyData = getItem(position);

        holder.timeView.setText(replyData.getTime());
        holder.nameView.setText(replyData.getUserName());
        holder.contentView.setText(replyData.getContent());
        // The floor is the list position plus one, so the first reply is floor 1. It follows list
        // order, not any id from the server.
        holder.floorView.setText((position + 1) + "楼");
        // Sex 0 shows the girl icon; every other value, including unexpected ones, shows the boy
        // icon.
        if (replyData.getSex() == 0)
            holder.headImage.setImageResource(R.drawable.ico_girl);
        else
            holder.headImage.setImageResource(R.drawable.ico_boy);

        AppConfig.setLevelIcon(holder.levelImage,replyData.getGrade());

        return convertView;
    }


}
