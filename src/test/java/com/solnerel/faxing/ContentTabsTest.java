/*
 * Drives the first three main-screen tabs and the sub-class page under Robolectric. Each test
 * works on an article table it fills, then checks what the adapters hold, what the rows show, and
 * what the clicks write to the database or start. Before each test the database comes fresh from
 * Page_Index, and the screen settings in AppConfig are fixed; the fragments read both as shared
 * static state. Background work is awaited with waitFor, which alternates real sleeps with
 * advancing the main looper so posted results are delivered. The page arithmetic is checked by
 * recomputing the first row id from each fragment's pageIndex and offset fields.
 */
package com.solnerel.faxing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.solnerel.data.Article;
import com.solnerel.xlv.XListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Tabs 1-3 of the main screen and the sub-class page, on a database the tests fill. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTabsTest {

    /**
     * Starts the local back end once for the class, before any activity is built, since the style
     * tab fetches its thumbnails from it.
     */
    @BeforeClass
    public static void backend() {
        backend.BackendServer.start();
    }

    @Before
    public void openDatabase() {
        // get() creates the Page_Index object without running its lifecycle; only its openDatabase
        // result is used, and it replaces AppConfig.database before every test.
        AppConfig.database = Robolectric.buildActivity(Page_Index.class).get().openDatabase();
        // Fixed screen values, so the fragments that read these globals see the same screen in
        // every test.
        AppConfig.screenWidth = 480;
        AppConfig.screenHeight = 800;
        AppConfig.zoomScale = 1;
    }

    /** Rows id from..to titled t<id> with the given class; from 1 replaces the seed rows. */
    static void addArticles(int from, int to, int cls) {
        // All inserts become visible together when the transaction ends.
        AppConfig.database.beginTransaction();
        // Only a range starting at 1 clears the table; other ranges, as in
        // subClassQueriesAndPaging, add to the seed rows, whose titles that test searches for.
        if (from == 1) AppConfig.database.execSQL("delete from article");
        // Row i gets title t<i>, summary s<i>, zan i % 7 and iffav 0; for example i = 10 gets zan
        // 3, which the star-count check relies on.
        for (int i = from; i <= to; i++)
            AppConfig.database.execSQL("insert into article (id,title,picurl,summary,zan,iffav,class) values (?,?,?,?,?,0,?)",
                    new Object[] { i, "t" + i, "p/x" + i + ".png", "s" + i, i % 7, cls });
        AppConfig.database.setTransactionSuccessful();
        AppConfig.database.endTransaction();
    }

    /**
     * Polls up to 200 times, each round advancing the main looper by 50 ms and sleeping 50 ms of
     * real time, so background work gets about 10 s; the final assert fails the test if the
     * condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    static int count(String sql) {
        // Returns the first column of the first row, so the query must yield at least one row,
        // such as a count(*) or an existing id.
        Cursor c = AppConfig.database.rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** The view with this id under root whose tag is tag. */
    static View find(View root, int id, Object tag) {
        // The tag is compared by identity, so passing an Article finds the view bound to that very
        // object; the search is depth-first and returns the first match.
        if (root.getId() == id && root.getTag() == tag) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, tag);
                if (v != null) return v;
            }
        return null;
    }

    static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Five events over four y values: DOWN at fromY, MOVEs to fromY+20, to the midpoint and to
        // toY, then UP at toY, because Math.min(i, 3) reuses the last y. For example, 100 to 600
        // gives 100, 120, 350, 600, 600.
        float[] ys = { fromY, fromY + 20, (fromY + toY) / 2, toY };
        for (int i = 0; i < 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event is at x 100, 20 ms apart on the event clock, and shares the down time t.
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[Math.min(i, 3)], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs whatever the gesture posted, such as the start of a refresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long ms) {
        // Moves the paused looper's clock forward by ms and runs every task that falls due, so
        // animations and delayed posts finish without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean popupShown() {
        // Reads the popup most recently shown anywhere in the app, which is the one the preceding
        // click opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
    }

    static Fragment_main mainScreen() {
        // setup() takes a new activity through create, start, resume and visible, so its first tab
        // is attached and begins loading.
        return Robolectric.buildActivity(Fragment_main.class).setup().get();
    }

    @Test
    public void tutorialTab() throws Exception {
        // 1400 rows of class 313 replace the seed data, enough for whichever page the tab picks
        // from its day counters.
        addArticles(1, 1400, 313);
        Fragment_main main = mainScreen();
        ArticleListFragment tab = (ArticleListFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        waitFor(() -> tab.adapter.getCount() == 18);
        // Recomputes the first id shown: 19 rows per page index, minus 6 per column offset. For
        // example, pageIndex 3 and columnOffset 2 give 57 - 12 + 1 = 46.
        int first = Math.max(0, 19 * tab.pageIndex - 6 * tab.columnOffset) + 1;
        Article a = (Article) tab.adapter.getItem(0);
        assertEquals("t" + first, a.getTitle());
        // The image view's tag is the Article, so find locates the cell showing item 0 whatever
        // order the grid laid its children out in.
        View img = find(tab.listView, R.id.img, a);
        View row = (View) img.getParent();
        assertEquals("今天", text(row, R.id.times));

        // The star marks the article, adds the myfav row and counts one more.
        row.findViewById(R.id.btn_fav).performClick();
        assertEquals(1, count("select iffav from article where id=" + first));
        assertEquals(1, count("select count(*) from myfav where itemid='" + first + "' and mode='2'"));
        // The shown count is the row's zan plus one, and zan was stored as id % 7.
        assertEquals(String.valueOf(first % 7 + 1), text(row, R.id.zannum));
        row.findViewById(R.id.btn_fav).performClick();
        // The second click removes the myfav row again.
        assertEquals(0, count("select count(*) from myfav where itemid='" + first + "'"));
        row.findViewById(R.id.btn_share).performClick();
        assertTrue(popupShown());
        img.performClick();
        assertEquals(first, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));

        // Reaching the bottom appends the next page; an empty page ends load-more.
        AppConfig.database.execSQL("delete from article where id>" + (first + 18 + 19));
        StaggeredGridView grid = (StaggeredGridView) tab.listView.getRefreshableView();
        // Scrolling far past the end triggers load-more.
        grid.scrollTo(0, 1000000);
        waitFor(() -> tab.adapter.getCount() == 36);
        assertEquals("t" + (first + 19), ((Article) tab.adapter.getItem(18)).getTitle());
        idle(200);
        grid.scrollTo(0, 1000000);
        // The second load-more finds no rows and hides the footer.
        waitFor(() -> !footerShown(grid));

        // Pulling down reloads page 0 in place of what was shown.
        grid.scrollTo(0, 0);
        // From the top, a 500 px downward drag pulls to refresh.
        drag(tab.listView, 100, 600);
        waitFor(() -> tab.adapter.getCount() == 18);
        // The refresh starts from row 1 rather than from the page the day counters chose.
        assertEquals("t1", ((Article) tab.adapter.getItem(0)).getTitle());
    }

    static boolean footerShown(StaggeredGridView grid) {
        // Child 0 of the grid is the content group, and its last child is the load-more footer;
        // visible means more pages may still come.
        ViewGroup content = (ViewGroup) grid.getChildAt(0);
        return content.getChildAt(content.getChildCount() - 1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void fashionTab() throws Exception {
        addArticles(1, 8700, 1);
        Fragment_main main = mainScreen();
        // Idling after the click runs the fragment transaction the tab button commits.
        main.findViewById(R.id.btn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArticleFragment tab = (ArticleFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        XListView list = tab.listView;
        // After that idle, tab 2 already holds its 12 rows without a wait.
        assertEquals(12, tab.adapter.getCount());
        // 13 rows per page index, minus 3 per scroll offset. For example, pageIndex 2 and
        // scrollOffset 1 give 26 - 3 + 1 = 24.
        int first = Math.max(0, 13 * tab.pageIndex - 3 * tab.scrollOffset) + 1;
        idle(100);
        // Index 1, not 0, is the row that shows item 0.
        View row = list.getChildAt(1);
        assertEquals("t" + first, text(row, R.id.title));
        assertEquals("s" + first, text(row, R.id.summary));
        assertEquals("今天", text(row, R.id.days));

        // Star on and off keeps article and myfav in step.
        row.findViewById(R.id.btn_fav).performClick();
        assertEquals(1, count("select iffav from article where id=" + first));
        assertEquals(1, count("select count(*) from myfav where itemid='" + first + "'"));
        row.findViewById(R.id.btn_fav).performClick();
        assertEquals(0, count("select iffav from article where id=" + first));
        row.findViewById(R.id.btn_share).performClick();
        assertTrue(popupShown());
        row.findViewById(R.id.artic).performClick();
        assertEquals(first, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));

        // Pull-to-refresh shows its indicator and ends it.
        drag(list, 50, 400);
        TextView hint = (TextView) list.findViewById(R.id.xlistview_header_hint);
        assertEquals("正在加载...", hint.getText().toString());
        // After 2 s of looper time the refresh has ended and the header hint is back to its idle
        // text.
        idle(2000);
        assertEquals("下拉刷新", hint.getText().toString());

        // Load-more appends the previous days.
        ((View) list.findViewById(R.id.xlistview_footer_hint).getParent()).performClick();
        idle(1000);
        // One load-more adds 12 rows.
        assertEquals(24, tab.adapter.getCount());
        assertEquals("查看更多", text(list, R.id.xlistview_footer_hint));
    }

    @Test
    public void styleLibrary() throws Exception {
        Fragment_main main = mainScreen();
        main.findViewById(R.id.btn3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClassFragment tab = (ClassFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        GridView grid = tab.gridView;
        // No rows are added here, so the grid shows the three seed classes.
        assertEquals(3, grid.getAdapter().getCount());
        // The thumbnail is fetched from the back end and kept on disk.
        waitFor(() -> new File(tab.classDir + "/small0.jpg").length() > 0);

        // Position 1 gives classid 2 in the started intent.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Page_SubClass.class.getName(), open.getComponent().getClassName());
        // -5 is the value a missing extra would give, so the assert also proves the extra is set.
        assertEquals(2, open.getIntExtra("classid", -5));
        // The sub-class page is built from the exact intent the grid started.
        Page_SubClass page = Robolectric.buildActivity(Page_SubClass.class, open).setup().get();
        assertEquals("男士", ((TextView) page.findViewById(R.id.class_name)).getText().toString());
        waitFor(() -> page.adapter.getCount() == 1);
        assertEquals("男士短发", ((Article) page.adapter.getItem(0)).getTitle());
        page.findViewById(R.id.ImageButton_back).performClick();
        assertTrue(page.isFinishing());

        // Search: an empty keyword only toasts; a keyword opens the search page.
        tab.rootView.findViewById(R.id.Button_search).performClick();
        assertEquals("关键字不能为空！", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes what it returns, so null here means the empty search
        // started nothing after the grid click.
        assertNull(shadowOf(main).getNextStartedActivity());
        ((EditText) tab.rootView.findViewById(R.id.text)).setText("短发");
        tab.rootView.findViewById(R.id.Button_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(0, search.getIntExtra("mode", -5));
        assertEquals("短发", search.getStringExtra("title"));
    }

    @Test
    public void subClassQueriesAndPaging() throws Exception {
        // Ids 100-129, 30 rows of class 7, join the seed rows, together with one row of class 9
        // whose title matches the second query below.
        addArticles(100, 129, 7);
        AppConfig.database.execSQL("insert into article (id,title,picurl,class) values (130,'男生碎发','m.jpg',9)");
        // Mode 0 with classid -1 is the keyword search; 2 rows match.
        Page_SubClass search = subClass(0, -1, "短发");
        waitFor(() -> search.adapter.getCount() == 2);
        // Class 0 lists the titles with 男 in them, any class.
        Page_SubClass men = subClass(1, 0, "男");
        waitFor(() -> men.adapter.getCount() == 2);
        assertEquals("男士短发", ((Article) men.adapter.getItem(0)).getTitle());
        assertEquals("男生碎发", ((Article) men.adapter.getItem(1)).getTitle());

        // Class 7 holds 30 rows: 18 on page 0 and the remaining 12 on page 1.
        Page_SubClass page = subClass(1, 7, "c7");
        waitFor(() -> page.adapter.getCount() == 18);
        // The test advances pageIndex itself before asking loadPage(1) to append the next page.
        page.pageIndex++;
        page.loadPage(1);
        // 18 + 12 = 30 items, ending at id 129.
        waitFor(() -> page.adapter.getCount() == 30);
        assertEquals("t129", ((Article) page.adapter.getItem(29)).getTitle());
        drag(page.listView, 100, 600);
        // Pull-to-refresh replaces the list with page 0, which starts at id 100.
        waitFor(() -> page.adapter.getCount() == 18);
        assertEquals("t100", ((Article) page.adapter.getItem(0)).getTitle());
    }

    static Page_SubClass subClass(int mode, int classId, String title) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Page_SubClass.class);
        i.putExtra("mode", mode).putExtra("classid", classId).putExtra("title", title);
        return Robolectric.buildActivity(Page_SubClass.class, i).setup().get();
    }

    @Test
    public void dayAndPageArithmeticWithDateLabels() throws Exception {
        // An empty table makes the tab's first load come back empty.
        AppConfig.database.execSQL("delete from article");
        Fragment_main main = mainScreen();
        ArticleListFragment tab = (ArticleListFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // A hidden footer means that empty first load has finished, so it cannot overwrite the
        // fields set below.
        waitFor(() -> !footerShown((StaggeredGridView) tab.listView.getRefreshableView()));
        addArticles(1, 400, 313);
        // Row 179's picurl holds two names separated by '|'; only the first becomes the article's
        // picture URL.
        AppConfig.database.execSQL("update article set picurl='a.jpg|b.jpg' where id=179");
        // Day 5000 of the 207-day cycle: page 10, column 2, so the page starts after 19*10-2*6 rows.
        tab.daysSinceStart = 5000;
        // 5000 % 207 = 32.
        tab.todayIndex = 5000 % 207;
        tab.pageIndex = 10;
        tab.columnOffset = 2;
        // loadArticles runs directly on the test thread and returns the page it built.
        List<Article> page = (List<Article>) new ArticleListLoadTask(tab, main, 1).loadArticles();
        assertEquals("t179", page.get(0).getTitle());
        assertEquals("a.jpg", page.get(0).getPicUrl());
        // Six rows per day: items 0-5 carry the first label and 6-11 the second. Item 12 is two
        // days back, startDate plus 4998 days, shown as month.day.
        assertEquals("今天", page.get(5).getDays());
        assertEquals("昨天", page.get(6).getDays());
        Calendar day = Calendar.getInstance();
        day.setTime(tab.startDate);
        day.add(Calendar.DATE, 4998);
        String label = (day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.DAY_OF_MONTH);
        assertEquals(label, page.get(12).getDays());

        // Tab 2: three rows a day, 13*pageIndex-3*scrollOffset rows skipped.
        main.findViewById(R.id.btn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArticleFragment fashion = (ArticleFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        // Clearing items first leaves only what loadArticles adds.
        fashion.items.clear();
        fashion.pageIndex = 20;
        fashion.scrollOffset = 3;
        fashion.dayOffset = 1000;
        fashion.todayIndex = 1000;
        fashion.loadArticles();
        // 13*20 - 3*3 = 251 rows are skipped, so the first row is t252.
        assertEquals("t252", ((Article) fashion.items.get(0)).getTitle());
        // Three rows per day here: items 0-2 get the first label and 3-5 the second. Item 6 is
        // startDate plus 998 days, two days before dayOffset 1000.
        assertEquals("今天", ((Article) fashion.items.get(2)).getDays());
        assertEquals("昨天", ((Article) fashion.items.get(3)).getDays());
        day.setTime(fashion.startDate);
        day.add(Calendar.DATE, 998);
        assertEquals((day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.DAY_OF_MONTH),
                ((Article) fashion.items.get(6)).getDays());
    }
}
