/*
 * Shows a pull-to-refresh staggered grid of uploads fetched page by page from an OData endpoint,
 * and reports page start and end to analytics. On creation it picks a starting page from the days
 * elapsed since a fixed date, so the first page shown changes daily. loadPage builds the URL from
 * pageIndex and hands it to ArticleListLoadTask. Pull-down goes through PullRefreshListener, which
 * resets pageIndex, and load-more goes through ArticleListLoadMoreListener. Favorite helpers edit
 * the local myfav table through AppConfig.database.
 */
package com.solnerel.faxing;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.solnerel.image.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({"NewApi", "SimpleDateFormat", "InflateParams"})
public class ArticleListFragment extends Fragment {

    private View rootView;

    ImageLoader loader;

    final int pickRequestCode = 256;
    final int cameraRequestCode = 258;

    ProgressDialog progressDialog = null;
    ProgressDialog refreshDialog = null;

    boolean hasMore = true;

    boolean canRefresh = true;

    JiaochengAdapter adapter = null;

    PullToRefreshStaggeredGridView listView;
    int pageIndex = 0;
    // Items per request; it also sets $skip in loadPage and the rotation length in onCreateView.
    int pageSize = 18;

    int todayIndex = 0;
    int daysSinceStart = 0;
    // Truncates both dates to local midnight, then rounds the millisecond gap over 86400000, so a
    // 23- or 25-hour day around a clock change still counts as 1. The result is negative if late
    // precedes early.
    public static int daysBetween(Date early, Date late) {
        java.util.Calendar calst = java.util.Calendar.getInstance();
        java.util.Calendar caled = java.util.Calendar.getInstance();
        calst.setTime(early);
        //设置时间为0时
        calst.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calst.set(java.util.Calendar.MINUTE, 0);
        calst.set(java.util.Calendar.SECOND, 0);
        calst.set(java.util.Calendar.MILLISECOND, 0);
        caled.setTime(late);
        //设置时间为0时
        caled.set(java.util.Calendar.HOUR_OF_DAY, 0);
        caled.set(java.util.Calendar.MINUTE, 0);
        caled.set(java.util.Calendar.SECOND, 0);
        caled.set(java.util.Calendar.MILLISECOND, 0);
        //得到两个日期相差的天数
        int days = (int) Math.round((caled.getTime().getTime() - calst
                .getTime().getTime()) / 86400000.0);
        return days;
    }
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date myDate, String rule) {
        // Returned as-is when the pattern is invalid or formatting throws.
        String tmp = "time wrong";
        try {
            Format f = new SimpleDateFormat(rule);
            tmp = f.format(myDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tmp;
    }

    Date startDate;
    int cycleLength;
    int columnCount = 3;
    int columnOffset = 0;
    int totalCount = 0;

    void addFavorite(int itemid,String title,String picurl,int mode) {
        //把收藏的内容添加到本地用户库的myfav表内
        ContentValues values = new ContentValues();
        // Both ids are stored as strings; "title" is the null-column hack, and the insert's row id
        // or -1 is not checked.
        values.put("itemid", itemid+"");
        values.put("title", title);
        values.put("picurl", picurl);
        values.put("mode", mode+"");
        AppConfig.database.insert("myfav", "title", values);
    }
    // Deletes every row with that itemid and returns how many were removed, 0 if none.
    public int removeFavorite(int itemid) {
        String where = "itemid=?";
        String[] whereValue = {itemid+""};
        return AppConfig.database.delete("myfav", where, whereValue);
    }
    public boolean updateFavorite(String table,int value,int id) {

        // The int id is concatenated straight into the where clause; the result is true when at
        // least one row was updated.
        String where = "id=" + id;
        ContentValues values = new ContentValues();
        values.put("iffav", value);
        int rowCount = AppConfig.database.update(table, values, where, null);
        return (rowCount > 0);
    }
    void loadPage(int mode) {
        // $skip is pageSize times pageIndex, e.g. page 3 skips 54 rows; only Status 1 rows for the
        // current appId are requested, newest ID first.
        String strUrl = "http://fx.app.example/odata/UploadList?$top=" + pageSize
                + "&$skip=" + pageSize * pageIndex
                + "&$filter=Status%20eq%201%20and%20appid%20eq%20" + AppConfig.appId
                + "&$orderby=ID%20desc";
        // mode passes through to the task unchanged: 1 for the first load here, 0 for a pull
        // refresh.
        new ArticleListLoadTask(this, getActivity(),mode).execute(new String[]{strUrl});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.page_ke1, null);

        loader = new ImageLoader(getActivity());
        loader.setMemoryCacheEnabled(true);

        Date today = new Date();
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startDate = s.parse("2010-01-01");
            daysSinceStart = daysBetween(startDate, today);
        }catch (Exception e){
            // If the date cannot be parsed, rotation falls back to 10 days.
            daysSinceStart = 10;
        }

        totalCount = 1270;

        // With 1270 items and 18 per page, 1270/18 is 70, so cycleLength is 69 and the rotation
        // repeats every 69*3 = 207 days. Example: day 500 gives todayIndex 500%207 = 86, pageIndex
        // 28 and columnOffset 2.
        cycleLength = totalCount / pageSize - 1;
        todayIndex = daysSinceStart % (cycleLength * columnCount);
        pageIndex = todayIndex / columnCount;
        columnOffset = todayIndex % columnCount;

        listView = (PullToRefreshStaggeredGridView)rootView.findViewById(R.id.itemlist);

        listView.setMode(Mode.PULL_FROM_START);

        LayoutInflater inflater2 = (LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater2.inflate(R.layout.waterfall_footer, null);

        ((StaggeredGridView)listView.getRefreshableView()).setFooterView(v);

        // The adapter field outlives the view, so recreating the view reuses the existing adapter.
        if (adapter == null) {
            try {
                adapter = new JiaochengAdapter(ArticleListFragment.this, getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Fetches the rotated page computed above, not page 0.
        loadPage(1);

        listView.setOnRefreshListener(new PullRefreshListener(this));
        listView.setOnLoadmoreListener(new ArticleListLoadMoreListener(this));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ke1");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ke1");
    }
}
