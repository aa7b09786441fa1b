/*
 * Holds one reply row's child views so that ReplyAdapter looks each of them up only once, when the
 * row is first inflated.
 */
package com.solnerel.bbs;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 回复列表项的视图缓存
 */

class ReplyViewHolder {
    TextView nameView;
    TextView timeView;
    TextView contentView;
    TextView floorView;
    ImageView headImage;
    ImageView levelImage;
}
