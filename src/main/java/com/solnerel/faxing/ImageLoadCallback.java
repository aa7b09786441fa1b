/*
 * Receives a downloaded drawable along with the URL and row index it was requested for.
 */
package com.solnerel.faxing;

import android.graphics.drawable.Drawable;

public interface ImageLoadCallback { 
	    
    void onImageLoaded(Drawable d, String url, int index); 

 
}
