/*
 * Full-screen, portrait introduction pager: four inflated intro layouts shown in a ViewPager, four
 * indicator dots, and a start button on the last page. onCreate reads the "pagein" extra, binds
 * the dots and builds the pager through initPages. Only after that does it look up the start
 * button, because the button lives inside page4View. The page-change listener and the start
 * button's listener both receive this activity. The back key steps back one page, asks for
 * confirmation before exiting from page 0, or just finishes the screen when pagein is 21.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PageIntroduce extends Activity {

	final int requestCodeBack = 0x100;
	final int requestCodeExit = 0x102;

	/**
	 * Holds the four page views in the order added; a list index equals the ViewPager position.
	 */
	private List pageViews;

	private View page1View,page2View,page3View,page4View;

	Button startButton;

	/**
	 * Entry mode taken from the launching intent; the value 21 makes any key close the screen at
	 * once.
	 */
	int pageIn;

	private ViewPager viewPager;

	ImageView pageDot1,pageDot2,pageDot3,pageDot4;

	private void initPages() {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        
        pageViews = new ArrayList();
        
        LayoutInflater inflater = getLayoutInflater();
        
        page1View = inflater.inflate(R.layout.intro1, null);
        
        page2View = inflater.inflate(R.layout.intro2, null);
        
        page3View = inflater.inflate(R.layout.intro3, null);
        
        page4View = inflater.inflate(R.layout.intro4, null);
        
        pageViews.add(page1View);
        pageViews.add(page2View);
        pageViews.add(page3View);
        pageViews.add(page4View);
        
        // The adapter gets this list, so the pages appear as intro1 through intro4.
        IntroPagerAdapter intropageAdapter = new IntroPagerAdapter(this,pageViews);
        
        viewPager.setAdapter(intropageAdapter);
        
        // Starts on the first page, which agrees with currentPage starting at 0.
        viewPager.setCurrentItem(0);
        
        viewPager.setOnPageChangeListener(new IntroducePageListener(this));
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_intro);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Bundle bundle=this.getIntent().getExtras();
		// getExtras returns null when the intent has no extras, so the launcher must always supply
		// a bundle; a missing "pagein" key reads as 0.
		pageIn=bundle.getInt("pagein",0);
		pageDot1 = (ImageView) findViewById(R.id.r1);
		pageDot2 = (ImageView) findViewById(R.id.r2);
		pageDot3 = (ImageView) findViewById(R.id.r3);
		pageDot4 = (ImageView) findViewById(R.id.r4);
		initPages();
		// Looked up in page4View rather than the activity layout, so it must come after initPages,
		// which inflates that view.
		startButton=(Button)page4View.findViewById(R.id.kaishi);
		startButton.setOnClickListener(new IntroduceNextListener(this));
	}

	/**
	 * Lowered by the back key and passed to setCurrentItem; it starts at 0, like the pager.
	 */
	int currentPage=0;
	boolean canNavigate=true;
	 @Override  
     public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // With pagein 21, every key, not only back, finishes the activity.
		 if (pageIn==21){
	       finish();
	       onDestroy();
		 }else{
	        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
	        	// Example: on page 2, back sets currentPage to 1 and shows that page; on page 0 it
	        	// opens the exit dialog instead.
	        	if (currentPage!=0){
	        		     		            
	        		currentPage--;
	        		viewPager.setCurrentItem(currentPage);
	        		
	        	}else{
	        		// The cancel button has no listener, so it only dismisses the dialog; the exit
	        		// button is handled by ExitConfirmListener.
	        		new AlertDialog.Builder(PageIntroduce.this)
					.setTitle("提示")
					.setMessage("请确认是否完全退出程序！")
					.setPositiveButton("退出", new ExitConfirmListener(this))
					.setNegativeButton("取消", null)
					.create().show();
	        	}

	            return false;  
	        }   
		 }
	      
	        return false;  
     }  

    @Override
    public void onPause() {
      super.onPause();
      MobclickAgent.onPageEnd("PageIntroduce");
      MobclickAgent.onPause(this);
      
    }

    @Override
    public void onResume() {
      super.onResume();
      MobclickAgent.onPageStart("PageIntroduce");
      MobclickAgent.onResume(this);
      
    }	
}
