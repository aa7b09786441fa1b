/*
 * Finishes a thumbnail download for GridItemAdapter, showing the bitmap and saving it under
 * classDir.
 */
package com.solnerel.faxing;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class ThumbLoadCallback implements ImageLoadCallback {
	final GridItemAdapter adapter;
    private final GridViewHolder holder;
    ThumbLoadCallback(GridItemAdapter _adapter,GridViewHolder holder) {
    	adapter=_adapter;
        this.holder = holder;
    }
    @Override
    public void onImageLoaded(Drawable drawable, String url, int position) {
        // A changed holder position means the view was recycled for another cell, so the image is
        // dropped; a null drawable is ignored too.
        if (holder.position == position && drawable != null) {
        	Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        	if(bitmap!=null){
                 holder.thumbView.setImageBitmap(bitmap);
                 adapter.owner.saveBitmap(adapter.owner.classDir+"/small"+position+".jpg", bitmap);
        	}
        }
    }
}
