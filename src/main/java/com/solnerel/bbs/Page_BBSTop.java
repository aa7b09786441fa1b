/*
 * Lists the topics of one forum section and pages through them. An XListView is backed by a
 * TopicListAdapter over the topics list, TopLoader runs on new threads, and refreshAllowed blocks
 * further refreshes until onLoadFinished runs. The first load uses the mode value from the
 * launching Intent, and the post button is wired to PostClickListener.
 */
package com.solnerel.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.faxing.R;
import com.solnerel.image.ImageLoader;
import com.solnerel.xlv.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class Page_BBSTop extends Activity implements com.solnerel.xlv.XListViewListener {
	int mode;
    String userName;
	final int refreshCode = 0x0100;
	final int loadMoreCode = 0x0102;
	
	ProgressDialog loadingDialog = null;
	ProgressDialog refreshDialog = null;
	
	boolean loadAllowed = true;
	boolean hasMore = true;
	
	TopicListAdapter topicAdapter = null;	
	
	List topics = null;	
	ImageLoader imageLoader;
	
	int sid;
	int pageIndex=0;
	int pageSize=18;
	private Handler handler=new Handler();;
	XListView listView;
	Handler messageHandler = new TopHandler(this);

	/**
	 * 计算两个日期之间相差的天数
	 * 
	 * @param smdate
	 *            较小的时间
	 * @param bdate
	 *            较大的时间
	 * @return 相差天数
	 */
	public static int daysBetween(Date smdate, Date bdate)   
	{   
	    // Truncates both dates to local midnight and rounds the millisecond gap, so a 23-hour day
	    // still counts as 1 and a bdate before smdate gives a negative count.
	    Calendar cal = Calendar.getInstance();   
	    cal.setTime(smdate);   
	    cal.set(Calendar.HOUR_OF_DAY, 0);   
	    cal.set(Calendar.MINUTE, 0);   
	    cal.set(Calendar.SECOND, 0);   
	    cal.set(Calendar.MILLISECOND, 0);   
	    Calendar cal2 = Calendar.getInstance();   
	    cal2.setTime(bdate);   
	    cal2.set(Calendar.HOUR_OF_DAY, 0);   
	    cal2.set(Calendar.MINUTE, 0);   
	    cal2.set(Calendar.SECOND, 0);   
	    cal2.set(Calendar.MILLISECOND, 0);   
	    long time1 = cal.getTime().getTime();
	    long time2 = cal2.getTime().getTime();
	    return (int) Math.round((time2 - time1) /(1000.0 * 3600 * 24));   
	} 

	/**
	 * 日期格式化
	 * 
	 * @param date 日期
	 * @param formatTo 格式
	 * @return 格式化后的字符串，出错时为 "time wrong"
	 */
	public static String formatDate(Date date, String formatTo) {
		String strTime = "time wrong";
		// A bad pattern or a null date is caught, and the method returns "time wrong".
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(formatTo);
			strTime = formatter.format(date);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strTime;
	}
	@SuppressWarnings("unchecked")
	private void loadTopics(int loadMode){
		// Each call starts a new TopLoader thread with this activity and the given loadMode: 0 on
		// refresh, 1 on load-more, and the Intent's mode at start.
		Thread thread = new Thread(new TopLoader(this,loadMode));
		thread.start();
	}
    final void onLoadFinished(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("更新数据中...");
		// Re-enables onRefresh; if a load never reaches this method, pull-to-refresh stays
		// blocked.
		refreshAllowed=true;
	}
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onRefresh() {
		if(refreshAllowed==true)
		{
			refreshAllowed=false;
			// Restarts paging at the first page; the flag stays false until onLoadFinished runs.
			pageIndex=0;
			loadTopics(0);
		}
	}

	boolean refreshAllowed=true;
	@Override
	public void onLoadMore() {
		// Not gated by refreshAllowed, so each call moves to the next page and starts another
		// thread.
		pageIndex++;
		loadTopics(1);
	}
	 int itemCount = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);		 
		setContentView(R.layout.page_bbstop);
		 
		Bundle bundle = getIntent().getExtras();
		// mode, SID, name and title come from the Intent extras; title only labels the page
		// header.
		mode = bundle.getInt("mode");  
		sid = bundle.getInt("SID"); 
		userName=bundle.getString("name");
		String showText=bundle.getString("title");
		 
		TextView classNameView = (TextView) findViewById(R.id.class_name);
		classNameView.setText(showText);
		
		imageLoader = new ImageLoader(this);			
		
		topics = new ArrayList();
		
		listView = (XListView) findViewById(R.id.itemlist);
	
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		topicAdapter = new TopicListAdapter(this,this,topics);
		listView.setAdapter(topicAdapter);
		
		loadTopics(mode);
		
		ImageButton post = (ImageButton) findViewById(R.id.submitBtn); 		    
		post.setOnClickListener(new PostClickListener(this));
    	//		 后退按钮
    	ImageButton back = (ImageButton) findViewById(R.id.ImageButton_back);
    	back.setOnClickListener(new TopBackListener(this));
	
	}
	
}
