/*
 * Fetches one page of uploads for UploadListFragment in the background. The constructor calls the
 * grid's f() on the calling thread. doInBackground parses the JSON into Articles, and
 * onPostExecute passes them to showResults on the UI thread, which updates the fragment's adapter.
 */
package com.solnerel.faxing;

import android.content.Context;
import android.os.AsyncTask;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.solnerel.data.Article;
import com.solnerel.data.JsonFetcher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadListTask extends AsyncTask {
	final UploadListFragment owner;
	private int pageMode=1;
	
	public UploadListTask(UploadListFragment _owner,Context mContext,int pageMode) {
		super();
		this.owner = _owner;
		this.pageMode=pageMode;
		((StaggeredGridView)owner.listView.getRefreshableView()).f();
	
	}


	/**
	 * An empty result leaves the adapter's items unchanged. Page mode 0 replaces the items, and
	 * any other value appends them.
	 */
	protected void showResults(List articles) {
		if(articles.size() == 0) {
			((StaggeredGridView)owner.listView.getRefreshableView()).e();
		} else {
			if(pageMode == 0){
				owner.adapter.replaceItems(articles);
				// Only replace mode ends the pull-to-refresh indicator, and an empty replace
				// result never reaches this call.
				owner.listView.onRefreshComplete();
			}else{
				owner.adapter.appendItems(articles);
			}
			owner.adapter.notifyDataSetChanged();
		}
	}
	
	protected List fetchUploads(String... urls){
		List articles = new ArrayList();
		
		// 载入JSON数据
		try{
			// Any failure, from the network, parsing or a non-numeric ID or Vote, is swallowed by
			// the catch, which returns the articles parsed so far, possibly none.
			JSONObject json = JsonFetcher.fetch(urls[0]);
			// 处理JSON
			JSONArray valueList = json.getJSONArray("value");
			if (valueList != null && valueList.length() > 0) {
				for (int i = 0; i < valueList.length(); i++) {
					Article article = new Article();
					article.setTitle(valueList.getJSONObject(i).getString(
							"Title"));
					article.setImage(valueList.getJSONObject(i).getString(
							"Image"));
					// ID and Vote arrive as strings and are parsed with Integer.valueOf.
					article.setId(Integer.valueOf(valueList.getJSONObject(i)
							.getString("ID")));
					article.setMessage(valueList.getJSONObject(i).getString(
							"Message"));
					article.setCategory(0);
					article.setTime(valueList.getJSONObject(i).getString(
							"Time"));
					article.setVote(Integer.valueOf(valueList.getJSONObject(i)
							.getString("Vote")));
					articles.add(article);
				}
			}
		} catch (Exception e) { 
		}
		return articles;
	}
	
	@Override
	protected Object doInBackground(Object... params) { 	
		// Only the first URL is read.
		return fetchUploads((String[])params);
	}
	@Override
	protected void onPostExecute(Object result) {    	
		showResults((List)result);
	}
	@Override
	protected void onPreExecute() {			
    	;
	}

}
