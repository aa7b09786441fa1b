/*
 * Tests the article page, the favourites grid and the picture popup the grid opens, reusing
 * ContentTabsTest's backend and database setup. The article page and the popup's star both write
 * favourites into the local database, checked with count queries on article, jiaocheng and myfav.
 * The grid reads myfav again each time the page resumes. The picture popup downloads its image,
 * fits it to the 480 px width and switches zoom on a double tap or a button. A plain file where
 * the picture folder goes makes the download fail.
 */
package com.solnerel.faxing;

import static com.solnerel.faxing.ContentTabsTest.count;
import static com.solnerel.faxing.ContentTabsTest.text;
import static com.solnerel.faxing.ContentTabsTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.data.Article;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The article page, the favourites page and the picture viewer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleFavouritesTest {

    @BeforeClass
    public static void backend() {
        ContentTabsTest.backend();
    }

    @Before
    public void openDatabase() {
        // openDatabase is an instance method, so a throwaway ContentTabsTest runs it before each
        // test.
        new ContentTabsTest().openDatabase();
    }

    static PopupWindow popup() {
        // The last popup the application showed: the share sheet, a favourite's preview or the
        // picture viewer.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void articlePage() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Page_FaxingInfo.class)
                .putExtra("id", 2).putExtra("title", "丸子头图解");
        Page_FaxingInfo page = Robolectric.buildActivity(Page_FaxingInfo.class, i).setup().get();
        assertEquals("丸子头图解", ((TextView) page.findViewById(R.id.class_name)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webView);
        // The web view loads the page for the id in the intent, here 2.
        assertEquals("http://content.example/pageinfo/faxing/2", shadowOf(web).getLastLoadedUrl());
        TextView favText = (TextView) page.findViewById(R.id.favtxt);
        assertEquals("收藏", favText.getText().toString());

        // The first click sets iffav on the article row and adds a myfav row with mode '2'; the
        // second click clears both.
        page.findViewById(R.id.fav).performClick();
        assertEquals("取消收藏", favText.getText().toString());
        assertEquals(1, count("select iffav from article where id=2"));
        assertEquals(1, count("select count(*) from myfav where itemid='2' and mode='2'"));
        page.findViewById(R.id.fav).performClick();
        assertEquals("收藏", favText.getText().toString());
        assertEquals(0, count("select iffav from article where id=2"));
        assertEquals(0, count("select count(*) from myfav where itemid='2'"));

        page.findViewById(R.id.share).performClick();
        assertTrue(popup().isShowing());

        // Back goes through the web history first, then the back button closes the page.
        shadowOf(web).pushEntryToHistory("http://content.example/pageinfo/faxing/2");
        shadowOf(web).pushEntryToHistory("http://content.example/pageinfo/faxing/3");
        // With two history entries, the key goes back once in the web view and the page stays
        // open.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.findViewById(R.id.ImageButton_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void favourites() throws Exception {
        AppConfig.database.execSQL("insert into myfav (itemid,title,picurl,mode) values ('1','简单编发教程','a1.jpg|a2.jpg','2')");
        ActivityController<Page_Fav> controller = Robolectric.buildActivity(Page_Fav.class).setup();
        Page_Fav fav = controller.get();
        GridView grid = (GridView) fav.findViewById(R.id.itemlist);
        // The inserted row plus one favourite already in the database (itemid '5', deleted below)
        // gives two items.
        assertEquals(2, grid.getAdapter().getCount());
        Article newest = (Article) grid.getAdapter().getItem(0);
        assertEquals("简单编发教程", newest.getTitle());
        // Only the first name in the '|'-separated picurl is used for the thumbnail.
        assertEquals("a1.jpg", newest.getPicUrl());
        // The thumbnail is fetched once and kept in the application's cache under its key.
        String key = fav.imageLoader.hashKey("http://fx.appserver.example/image/small/a1.jpg");
        waitFor(() -> ((MyApplication) fav.getApplication()).getBitmapFromCache(key) != null);

        // A favourite removed elsewhere is gone when the page shows again.
        controller.pause();
        AppConfig.database.execSQL("delete from myfav where itemid='5'");
        controller.resume();
        // The deletion shows after resume, so the grid reloads myfav when the page resumes.
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        assertTrue(((TextView) popup().getContentView().findViewById(R.id.title)).getText().toString().startsWith("简单编发教程"));
        popup().dismiss();
        fav.findViewById(R.id.ImageButton_back).performClick();
        assertTrue(fav.isFinishing());
    }

    static Page_Fav viewer(String picurl) {
        AppConfig.database.execSQL("delete from myfav");
        // Clears myfav first, so the upload, bound as a parameter with mode '1', is the only item
        // and sits at position 0.
        AppConfig.database.execSQL("insert into myfav (itemid,title,picurl,mode) values ('1','我的照片',?,'1')", new Object[] { picurl });
        Page_Fav fav = Robolectric.buildActivity(Page_Fav.class).setup().get();
        ((GridView) fav.findViewById(R.id.itemlist)).performItemClick(null, 0, 0);
        return fav;
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            // Down and up share one time and point, so two calls in a row make a double tap.
            MotionEvent e = MotionEvent.obtain(t, t, action, 100, 100, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void pictureViewer() throws Exception {
        Page_Fav fav = viewer("u1.jpg");
        PicturePopup viewer = fav.picturePopup;
        View root = popup().getContentView();
        // The bitmap and its width come from the download, so the scale can only be checked once
        // both are set.
        waitFor(() -> viewer.bitmap != null && viewer.imageWidth > 0);
        assertEquals("100%", text(root, R.id.tvs));
        ImageView image = (ImageView) root.findViewById(R.id.imageView);
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        // Fitted to the 480 px width, the scale is 480 over the picture's width, for example 0.8
        // for a 600 px picture.
        assertEquals(480f / viewer.imageWidth, m[0], 1e-4);

        // A double tap switches to the original size; the fit button goes back to the width.
        tap(image);
        tap(image);
        assertEquals("原始大小", ShadowToast.getTextOfLatestToast());
        image.getImageMatrix().getValues(m);
        assertEquals(1f, m[0], 1e-4);
        root.findViewById(R.id.Hscreen).performClick();
        assertEquals("横屏适应", ShadowToast.getTextOfLatestToast());
        image.getImageMatrix().getValues(m);
        assertEquals(480f / viewer.imageWidth, m[0], 1e-4);

        // The star takes the upload out of and back into jiaocheng and myfav.
        root.findViewById(R.id.fav).performClick();
        assertEquals(0, count("select iffav from jiaocheng where id=1"));
        assertEquals(0, count("select count(*) from myfav"));
        // The second click re-creates the myfav row from the same item, so its mode and picurl
        // must match what viewer inserted.
        root.findViewById(R.id.fav).performClick();
        assertEquals(1, count("select iffav from jiaocheng where id=1"));
        assertEquals(1, count("select count(*) from myfav where itemid='1' and mode='1' and picurl='u1.jpg'"));

        root.findViewById(R.id.Exitpop).performClick();
        assertFalse(popup().isShowing());
        // Opened again, the saved copy shows at once and Back closes it.
        ((GridView) fav.findViewById(R.id.itemlist)).performItemClick(null, 0, 0);
        // Idling the main looper lets the reopened viewer load before its progress view is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.progressinfo).getVisibility());
        popup().getContentView().findViewById(R.id.popview)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(popup().isShowing());
    }

    @Test
    public void pictureViewerFailedDownload() throws Exception {
        // A plain file where the picture folder belongs makes saving the download fail.
        File dir = new File(Environment.getExternalStorageDirectory(), "faxing/pic");
        dir.getParentFile().mkdirs();
        // createNewFile returns false if the path already exists, so this assert also shows that
        // no folder is left there from another test.
        assertTrue(dir.createNewFile());
        viewer("u2.jpg");
        // The failure toast is polled because it arrives after the download attempt, not during
        // the click.
        waitFor(() -> "下载图片失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.progressinfo).getVisibility());
    }
}
