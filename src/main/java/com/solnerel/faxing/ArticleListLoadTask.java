/*
 * Queries AppConfig.database off the UI thread and builds an Article with a date label for each
 * row. On the UI thread it then either replaces the adapter's items (mode 0, which ends the
 * pull-to-refresh) or appends them (any other mode). The offset and labels read paging state from
 * ArticleListFragment, and the task changes its daysSinceStart, so the labels depend on pages
 * loading in order.
 */
package com.solnerel.faxing;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.solnerel.data.Article;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Loads a page of articles from the local database in the background and hands it to the
 * fragment's adapter.
 */
public class ArticleListLoadTask extends AsyncTask {
    final ArticleListFragment fragment;
    /**
     * 0 replaces the list and any other value appends; the constructor sets it.
     */
    private int mode = 1;
    public ArticleListLoadTask(ArticleListFragment jiaochengFragment, Context context,int mode) {
        fragment = jiaochengFragment;
        this.mode = mode;
        ((StaggeredGridView)fragment.listView.getRefreshableView()).f();
    }

    protected List loadArticles(String... strUrls) {
        List listItems = new ArrayList<>();
        // An exception anywhere in the query or the loop ends it and returns the rows gathered so
        // far, which may be none.
        try{

            // Offset is (pageSize + 1) × pageIndex - columnOffset × (pageSize / columnCount).
            // Example: page 10, offset 2 gives 19 × 10 - 2 × 6 = 178.
            String sql = "select * from article where class=313 or class=314 or title like '%编发%' or title like '%步%'  or title like '%图解%' or title like '%教程%' order by id asc limit "
                    + fragment.pageSize + " Offset "
                    + ((fragment.pageSize + 1)*(fragment.pageIndex) - fragment.columnOffset*(fragment.pageSize/fragment.columnCount));

            Cursor cursor = AppConfig.database.rawQuery(sql, null);
            // n fixes the row count, so the loop moves the cursor exactly once per row.
            int n = cursor.getCount();

            if (cursor.moveToFirst()) {
                for (int i = 0; i < n; i++) {
                    Article item = new Article();
                    item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    // For example, "a.jpg|b.jpg" becomes "a.jpg".
                    String picStr = cursor.getString(cursor.getColumnIndex("picurl"));
                    // picurl may hold several URLs joined by "|"; only the first is kept.
                    if (picStr.contains("|"))
                        picStr = picStr.substring(0,picStr.indexOf("|"));
                    item.setPicUrl(picStr);
                    item.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    item.setZan(cursor.getInt(cursor.getColumnIndex("zan")));
                    item.setIffav(cursor.getInt(cursor.getColumnIndex("iffav")));
                    item.setMode(0);

                    String date = "";
                    // Date label: "今天" while the running day count matches todayIndex in the
                    // 207-day cycle, "昨天" one day earlier, and month.day otherwise.
                    if ((fragment.daysSinceStart % (fragment.cycleLength*fragment.columnCount)) ==  fragment.todayIndex){
                        date = "今天";
                    }
                    else if ((fragment.daysSinceStart % (fragment.cycleLength*fragment.columnCount)) ==  (fragment.todayIndex-1)){
                        date = "昨天";
                    }
                    else {
                        // Otherwise the label is startDate moved forward by daysSinceStart days,
                        // printed with the M.d pattern, so single-digit months and days get no
                        // leading zero.
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(fragment.startDate);
                        cal.add(Calendar.DATE, fragment.daysSinceStart);
                        date = ArticleListFragment.formatDate(cal.getTime(), "M.d");
                    }
                    item.setDate(date);
                    listItems.add(item);
                    // Every pageSize / columnCount = 6 rows, the label steps back one day. The
                    // decrement changes the fragment's field, so later pages continue counting
                    // back from where this one stopped.
                    if (i%(fragment.pageSize/fragment.columnCount) == fragment.pageSize/fragment.columnCount - 1){
                        // Runs after row i is added, so the new label first appears on row i + 1.
                        fragment.daysSinceStart--;
                    }
                    cursor.moveToNext();
                }
            }
            if (cursor != null)
                cursor.close();
        }catch (Exception e){
        }
        return listItems;
    }

    @Override
    protected void onPreExecute() {
    }

    protected void showResult(List articles) {

        // An empty page leaves the adapter's items as they were.
        if (articles.size() == 0) {
            ((StaggeredGridView)fragment.listView.getRefreshableView()).e();
            return;
        }
        // A refresh replaces the items and then calls onRefreshComplete to stop the
        // pull-to-refresh indicator; appends leave the indicator alone.
        if (mode == 0) {
            fragment.adapter.replaceItems(articles);
            fragment.listView.onRefreshComplete();
        }
        else {
            fragment.adapter.addItems(articles);
        }
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    protected Object doInBackground(Object... args) {
        // The cast holds because execute receives a String[], which becomes the varargs array
        // itself.
        return loadArticles((String[]) args);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Casts back the List that loadArticles returned; this runs on the UI thread.
        showResult((List) result);
    }

}
