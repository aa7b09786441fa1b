/*
 * Shows the forum section list with a user header and a button for the user's own posts.
 * onCreateView inflates the layout, creates the image loader with disk caching, and starts with an
 * empty forumList and no adapter. It starts ForumFetcher on a new thread before the ListView is
 * looked up. The fetcher fills forumList and posts message 1 to updateHandler, whose ForumHandler
 * reads listView only when handling it. Row taps and the my-posts button go through listener
 * objects that hold this fragment and read its package-level fields. onResume and onPause bracket
 * page-view tracking.
 */
package com.solnerel.bbs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.R;
import com.solnerel.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ForumListFragment  extends Fragment{
	
	private static final String picDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/faxing/pic_fx";

	
	private View rootView;
	//版块列表
	ListView listView;
	//版块图片显示
	ImageLoader imageLoader;
	
	final int requestCodeA = 256;
	final int requestCodeB = 258;
	//等待框
	ProgressDialog progressDialog  = null;
	ProgressDialog loadingDialog   = null;

	boolean firstLoad  = true;
	boolean enabled    = true;
	//列表适配器
	ForumAdapter forumAdapter = null;
	//列表数据集
	List forumList = null;
	//处理者
	private Handler handler = new Handler();
	
	int pageIndex = 0;

	/**
	 * ForumFetcher inserts this into the query string to choose which forum list to request.
	 */
	int forumId = 1;
    /**
     * ForumFetcher posts its what=1 refresh here, and ForumHandler then builds or refreshes the
     * adapter.
     */
    Handler updateHandler = new ForumHandler(this);
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	rootView = inflater.inflate(R.layout.bbs_ke6, null);
    	
    	imageLoader=new ImageLoader(getActivity());
    	imageLoader.setDiskCacheEnabled(true);
		
		//创建集合
		forumList = new ArrayList();
		// This is cleared on every view creation so that ForumHandler builds a new adapter over
		// the new list and attaches it to the new ListView. Without it, ForumHandler would notify
		// an adapter from an earlier view.
		forumAdapter = null;
		//载入列表
		loadForums();	

		//列表框
		listView  = (ListView) rootView.findViewById(R.id.itemlist);
		//去除选中时的橙色
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		//按键处理
		listView.setOnItemClickListener(new ForumItemClickListener(this));
		
		Button myPostsButton=(Button) rootView.findViewById(R.id.btn_mybbs);
		RelativeLayout relativeLayout=(RelativeLayout) rootView.findViewById(R.id.toplay);
		// The user header shows only when loggedIn is set and a token exists. sex 0
		// picks the girl icon, any other value the boy icon.
		if(AppConfig.loggedIn && AppConfig.userToken!=null){
			TextView textView=(TextView)rootView.findViewById(R.id.username);
			textView.setText(AppConfig.accountName);
			if(AppConfig.sex==0){
				((ImageView)rootView.findViewById(R.id.head)).setImageResource(R.drawable.ico_girl);
			}else {
				((ImageView)rootView.findViewById(R.id.head)).setImageResource(R.drawable.ico_boy);
			}
		}else {
			// Without a login the whole top bar is removed, yet the button listener and level icon
			// below are still set up.
			relativeLayout.setVisibility(View.GONE);
		}
		myPostsButton.setOnClickListener(new MyPostsClickListener(this));
		ImageView imageView=(ImageView)this.rootView.findViewById(R.id.level);
		AppConfig.setLevelIcon(imageView, AppConfig.grade); //显示等级图标
		return rootView;
	}
	
	/**
	 * Each call starts its own thread, which appends to forumList rather than replacing it.
	 */
	private void loadForums() {
		ForumFetcher f=new ForumFetcher(this);
	    new Thread(f).start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume(){
		// This is paired with onPageEnd in onPause under the same page name, so each visible
		// period is counted once.
		super.onResume();
		//天方PV统计
		MobclickAgent.onPageStart("ke2");
	}
    
	@Override
    public void onPause(){
        super.onPause();
		//天方PV统计
		MobclickAgent.onPageEnd("ke2");
    }

	
}
