/*
 * Loads one page of articles from the local database off the UI thread and pushes them into the
 * owning Page_SubClass's adapter. queryArticles reads mode, title, classId, pageSize and pageIndex
 * from the activity, so these must be set before execute. showArticles then runs on the UI thread.
 * pageMode 0 replaces the list after a refresh; any other value appends.
 */
package com.solnerel.faxing;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.solnerel.data.Article;

import java.util.ArrayList;
import java.util.List;

public class ArticleLoadTask extends AsyncTask{
	private int pageMode = 1;

	final Page_SubClass activity;

	public ArticleLoadTask(Page_SubClass activity,Context context, int pagemode) {
		super();
		this.activity = activity;
		this.pageMode = pagemode;
		((StaggeredGridView) activity.listView.getRefreshableView())
		.f();
	}

	protected List queryArticles(String... params) {
		List list = new ArrayList();
		// Paging clause: with pageSize 20 and pageIndex 2 this appends limit 20 Offset 40.
		String sql = " limit " + activity.pageSize + " Offset "
				+ activity.pageSize * activity.pageIndex;
		Cursor cursor;
		try {
			// Mode 0 is a search with the title bound as a parameter inside % wildcards. Otherwise
			// classId 0 uses a fixed title pattern and any other classId filters on the class
			// column.
			if (activity.mode == 0)// 搜索
				cursor = AppConfig.database
						.rawQuery(
								"select * from article where title like ? order by id asc" + sql,
								new String[] { "%" + activity.title + "%" });
			else {
				if (activity.classId == 0)
					cursor = AppConfig.database
							.rawQuery(
									"select * from article where title like '%男%' order by id asc"
											+ sql, null);
				else
					cursor = AppConfig.database
							.rawQuery(
									"select * from article where class="
											+ activity.classId
											+ " order by id asc" + sql, null);
			}
			int count = cursor.getCount();
			if (cursor.moveToFirst()) {
				for (int i = 0; i < count; i++) {
					Article news = new Article();
					news.setTitle(cursor.getString(cursor
							.getColumnIndex("title")));
					news.setPicUrl(cursor.getString(cursor
							.getColumnIndex("picurl")));
					news.setId(cursor.getInt(cursor.getColumnIndex("id")));
					news.setState(0);
					list.add(news);
					cursor.moveToNext();
				}
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			 
		}
		return list;
	}

	protected void showArticles(List list) {
		// An empty page leaves the adapter unchanged and only calls e() on the grid.
		if (list.size() == 0) {
			((StaggeredGridView) activity.listView.getRefreshableView())
					.e();
		} else {
			if (pageMode == 0) {
				activity.adapter.replaceItems(list);
				activity.listView.onRefreshComplete();
			} else {
				activity.adapter.addItems(list);
			}
			activity.adapter.notifyDataSetChanged();
		}
	}

	protected void onPreExecute() {
		
	}

	@Override
	protected Object doInBackground(Object... params) {			
		return queryArticles((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showArticles((List) result);
	}
}
