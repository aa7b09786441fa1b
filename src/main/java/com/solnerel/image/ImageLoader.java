/*
 * displayImage records which address each view waits for, then checks the memory cache. On a miss
 * it starts a thread that calls load, which reads a file under AppConfig.picDir named by the key
 * and falls back to the network. The result is posted to the main thread, where it is cached and
 * shown only if the view still waits for that address. show can resize the view to a given width.
 * Disk caching is off by default and the memory cache is on.
 */
package com.solnerel.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnerel.bbs.Encoder;
import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads pictures from the web on a background thread and shows them in ImageViews. Loaded bitmaps
 * go into MyApplication's memory cache under hashKey(url), where the adapters look them up.
 */
public class ImageLoader {
    private final Activity activity;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = false;
    /**
     * Views may only change on the main thread, so worker threads post their results through this
     * handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The address each view waits for, so a late picture never lands in a reused view. */
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    public void setMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
    }

    public void setDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
    }

    /** MD5 of the address in hex: the same address gives the same key in every loader. */
    public String hashKey(String url) {
        return new Encoder().md5Hex(url);
    }

    /** Shows the picture at url in view; a width above 0 sizes the view to that width. */
    public void displayImage(final String url, final ImageView view, final int width) {
        final String key = hashKey(url);
        final MyApplication app = (MyApplication) activity.getApplication();
        // Recorded before the cache check, so an older request still in flight for this view is
        // replaced even when the new picture comes straight from the cache.
        pending.put(view, url);
        Bitmap cached = memoryCacheEnabled ? app.getBitmapFromCache(key) : null;
        if (cached != null) {
            show(view, cached, width);
            return;
        }
        // Each miss starts its own thread, so two views asking for the same address each download
        // it.
        new Thread() {
            public void run() {
                final Bitmap bm = load(url, key);
                handler.post(new Runnable() {
                    public void run() {
                        if (bm == null) return;
                        // Cached even when the view has moved on, so the next request for this
                        // address hits the cache.
                        if (memoryCacheEnabled) app.putBitmapToCache(key, bm);
                        // For example, a view bound to address A is recycled and bound to B. When
                        // A's result arrives, pending holds B, so A is cached but not shown.
                        if (url.equals(pending.get(view))) show(view, bm, width);
                    }
                });
            }
        }.start();
    }

    private Bitmap load(String url, String key) {
        // The MD5 key serves as the file name, so any address maps to a fixed, path-free name.
        File file = new File(AppConfig.picDir, key);
        if (diskCacheEnabled && file.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(file.getPath());
            // A file that fails to decode falls through to the download, which then overwrites it.
            if (bm != null) return bm;
        }
        try {
            InputStream in = new URL(url).openStream();
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            if (bm != null && diskCacheEnabled) {
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // Saved as JPEG at quality 90 whatever the source format was.
                bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            }
            return bm;
        } catch (Exception e) {
            // Any failure gives null, and the posted runnable then returns early, leaving the
            // view's previous image.
            return null;
        }
    }

    private void show(ImageView view, Bitmap bm, int width) {
        if (width > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = width;
            // Keeps the aspect ratio with integer division; width 300 on a 600 by 400 bitmap gives
            // height 200.
            lp.height = width * bm.getHeight() / bm.getWidth();
            view.setLayoutParams(lp);
        }
        view.setImageBitmap(bm);
    }
}
