/*
 * Shows one forum topic and pages through its replies. onCreate fills a header view from the
 * launching Intent's extras, attaches a ReplyAdapter over the shared replies list to an XListView,
 * and starts the first load. Pull-to-refresh and load-more then run ReplyLoader on new threads,
 * with pageIndex and pageSize held on this activity. canRefresh stays false from the start of a
 * refresh until onLoadFinished runs, so only one refresh is in flight at a time. Posting a reply
 * shows a modal spinner and runs ReplyUploadTask on its own thread; messageHandler is a
 * ReplyHandler bound to this activity.
 */
package com.solnerel.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.umeng.analytics.MobclickAgent;

import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.MyApplication;
import com.solnerel.faxing.R;
import com.solnerel.image.ImageLoader;
import com.solnerel.xlv.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class Page_BBSReply extends Activity implements com.solnerel.xlv.XListViewListener {
	EditText replyEdit;
	XListView listView;
	ProgressDialog submitDialog;	
	final int refreshCode = 0x0100;
	final int loadMoreCode = 0x0102;
	
	final int submitCode = 0x0103;
	final int errorCode = 0x0104;
	String postReplyUrl="http://bbs.server.example/api/PostReply";
	
		
	ProgressDialog loadingDialog = null;
	ProgressDialog waitDialog = null;
	
	boolean replyFlag = true;
	boolean hasMore = true;
	
	ReplyAdapter adapter = null;	
	
	List replies = null;	
	ImageLoader imageLoader;
	
	int tid;
	int sid;
	int pageIndex=0;
	int pageSize=18;
	private Handler handler=new Handler();;
	String replyContent = "";
	Handler messageHandler = new ReplyHandler(this);
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name given to onPageStart here must match the one given to onPageEnd in onPause
		// so the two calls pair up.
		MobclickAgent.onPageStart("ke2");	
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ke2");	
	}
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
	    // Both dates are truncated to midnight in the default time zone, so only calendar days
	    // count. Rounding the millisecond gap absorbs 23- or 25-hour days (23/24 = 0.96 rounds to
	    // 1). A time of 23:50 and one of 00:10 the next day give 1, and a bdate earlier than
	    // smdate gives a negative count.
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
		// An invalid pattern or a null date throws inside the try, so the caller gets "time wrong"
		// instead of an exception.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(formatTo);
			strTime = formatter.format(date);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strTime;
	}
   @SuppressWarnings("unchecked")
	private void loadReplies(int loadMode){
		// Each call starts a new thread. loadMode is 0 from onRefresh, and 1 from onLoadMore and
		// from the first load in onCreate.
		Thread thread = new Thread(new ReplyLoader(this,loadMode));
		thread.start();
	}
	final void onLoadFinished(){
		// Touches views, so this must run on the main thread. It also re-enables canRefresh, so if
		// it is never reached, pull-to-refresh stays disabled.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("更新数据中...");
		canRefresh = true;
	}
	final void submitReply(){
		// Not cancelable with Back, so the spinner blocks the page until code dismisses it.
		submitDialog = new ProgressDialog(this);// 1:创建进度条对话框
		submitDialog.setCancelable(false);// 2:true:点击回退按键，能够取消显示；false:不能取消显示
		submitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 3:设置样式：STYLE_SPINNER|STYLE_HORIZONTAL
		submitDialog.setTitle("提交回复，请稍后...");// 4.1:设置标题
		submitDialog.show();
		Thread thread = new Thread(new ReplyUploadTask(this));
		thread.start();
	
	}
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRefresh() {
		// Ignores pulls while an earlier refresh is still loading; a refresh restarts paging from
		// pageIndex 0.
		if(canRefresh)
		{
			canRefresh = false;
			pageIndex = 0;
		    loadReplies(0);
		}
	
	}
	boolean canRefresh = true;
	@Override
	public void onLoadMore() {
		// Has no guard, so every call advances pageIndex by one and starts another loader thread.
		pageIndex++;
	    loadReplies(1);
	}
	 int totalCount = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		 
		setContentView(R.layout.page_bbsreply);
		imageLoader = new ImageLoader(this);
		
		Bundle bundle = getIntent().getExtras();
		tid = bundle.getInt("TID");  
		sid = bundle.getInt("SID");
		
		 int grade=bundle.getInt("grade"); 
		 int sex=bundle.getInt("sex"); 
		 String name=bundle.getString("name");
		 
		 String title=bundle.getString("title");
		 String content=bundle.getString("content");
		 String img=bundle.getString("img");
		 String time=bundle.getString("time");
		 
		 bundle.getString("click");
		 String replyCount=bundle.getString("ReplyCount");
		
				
		replies = new ArrayList();
		
		listView = (XListView) findViewById(R.id.itemlist);
		//1 header
		LayoutInflater li = getLayoutInflater();
		View headerView = li.inflate(R.layout.bbsheader_reply, null, false);
		listView.addHeaderView(headerView);
		   
		//2
		TextView name_Text = (TextView) headerView.findViewById(R.id.name);
		name_Text.setText(name);
		//3
		TextView title_Text = (TextView) headerView.findViewById(R.id.title);
		title_Text.setText(title);
		//4
		TextView content_Text = (TextView) headerView.findViewById(R.id.content);
		content_Text.setText(content);
		
		//5
		TextView time_Text = (TextView) headerView.findViewById(R.id.time);
		time_Text.setText(time);
		//6
		TextView replyText = (TextView) headerView.findViewById(R.id.replynum);
		replyText.setText(replyCount);
		
		//7
		if(sex==0)
		((ImageView) headerView.findViewById(R.id.head)).setImageResource(R.drawable.ico_girl);
		else
		((ImageView) headerView.findViewById(R.id.head)).setImageResource(R.drawable.ico_boy);
		
		//8
		ImageView  levelImage= (ImageView) headerView.findViewById(R.id.level);
		AppConfig.setLevelIcon(levelImage, grade);
		//9 
		
		ImageView imageImg = (ImageView) headerView.findViewById(R.id.img);
		// Image width is the screen width less 16 times zoomScale; for example, screenWidth 720
		// and zoomScale 1.5 give 696.
		int imageWidth = (int)(AppConfig.screenWidth-16*AppConfig.zoomScale);

		int imageHeight=0;
		String imageUrl="http://bbs.server.example/UploadFiles/"+sid+"/bbsSoure/" + img;	
		// The cache key comes from the full image URL, so a bitmap already cached under this URL's
		// key is shown at once without going through ImageLoader.
		String key = imageLoader.hashKey(imageUrl);	
		
		android.graphics.Bitmap bitmap =((MyApplication)getApplication()).getBitmapFromCache(key);	
		if(bitmap!=null)
		{
			 // Height keeps the aspect ratio at the fitted width, multiplying before dividing to
			 // keep integer precision: an 800x600 bitmap at width 696 gives 600*696/800 = 522.
			 imageHeight = bitmap.getHeight()*imageWidth/bitmap.getWidth();
			ViewGroup.LayoutParams lp = imageImg.getLayoutParams();
			lp.width = imageWidth;
			lp.height=imageHeight;
			imageImg.setLayoutParams(lp);		
			imageImg.setImageBitmap(bitmap);
		}
		else
		{
			String url="http://bbs.server.example/UploadFiles/"+sid+"/bbsSoure/" + img;
			imageLoader.displayImage(url, imageImg, imageWidth);
		}	
	
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		
		adapter = new ReplyAdapter(this,this,replies);
		listView.setAdapter(adapter);
		
				
		// The initial load uses mode 1 with pageIndex still 0, the same mode as load-more.
		loadReplies(1);
		
		    
		// 图片点击事件
		imageImg.setOnClickListener(new AttachmentClickListener(this, img));

		//		提交按钮事件
		
		ImageButton submit = (ImageButton) findViewById(R.id.submitBtn); 	
    
		submit.setOnClickListener(new ReplySubmitListener(this));
    	//		 后退按钮
    	ImageButton back = (ImageButton) findViewById(R.id.ImageButton_back);
    	back.setOnClickListener(new ReplyBackListener(this));

	}
}
