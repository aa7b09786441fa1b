/*
 * Hosts the main screen: a bar of five tabs, each a LinearLayout with a TextView caption and
 * ImageView icon, above the R.id.realtabcontent area that the show methods fill with a fragment.
 * onCreate inflates the layout, binds the views in initViews, greys every tab with resetTabs and
 * then marks tab 1 red. It then shows the article list and sends two tracking hits through
 * ReportManager. onActivityResult passes results on to the Weibo SSO handler in AppConfig when one
 * is set, and pause and resume are reported to MobclickAgent.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;

import com.solnerel.bbs.ForumListFragment;
import com.solnerel.stats.ReportManager;

public class Fragment_main extends BaseFaxingActivity {

    /**
     * The tab bar containers; initViews gives each its own click listener.
     */
    private LinearLayout tabButton1,tabButton2,tabButton3,tabButton4,tabButton5;
    /**
     * The five tab captions and the screen header; resetTabs greys the captions and onCreate then
     * colours tab 1.
     */
    TextView tabTitle1,tabTitle2,tabTitle3,tabTitle4,tabTitle5,titleView;
    ImageView tabIcon1,tabIcon2,tabIcon3,tabIcon4,tabIcon5;

    final int tabRequestCode1 = 0x100;
    final int tabRequestCode2 = 0x101;
    final int tabRequestCode3 = 0x102;
    final int tabRequestCode4 = 0x103;
    final int tabRequestCode5 = 0x104;
    final int tabRequestCode6 = 0x105;
    final int tabRequestCode7 = 0x106;

    /**
     * Starts at 1, which matches the tab that onCreate highlights; nothing in this class changes
     * it.
     */
    int currentTab=1;

    /**
     * Returns true for every slider touch event; the base class decides what that answer means.
     */
    @Override
    public boolean onSliderTouch(MotionEvent event) {
        return true;
    }

    /**
     * Each show method builds a new fragment and replaces whatever is in R.id.realtabcontent, so a
     * tab switch discards the old fragment instead of reusing it; commit only schedules the
     * change, which runs asynchronously.
     */
    final void showFirstFragment(){
        ArticleListFragment articleListFragment = new ArticleListFragment();
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.realtabcontent, articleListFragment);
        transaction.commit();
    }

    final void showSecondFragment(){
        ArticleFragment articleFragment = new ArticleFragment();
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.realtabcontent, articleFragment);
        transaction.commit();
    }

    final void showThirdFragment(){
        ClassFragment classFragment = new ClassFragment();

        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.realtabcontent, classFragment);
        transaction.commit();
    }

    final void showFourthFragment(){
        UploadListFragment uploadListFragment = new UploadListFragment();
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.realtabcontent, uploadListFragment);
        transaction.commit();
    }

    final void showForumFragment(){
        ForumListFragment forumListFragment = new ForumListFragment();
        FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.realtabcontent, forumListFragment);
        transaction.commit();
    }

    /**
     * Must run after setContentView, because every lookup here assumes the layout is already
     * inflated; an id missing from the layout gives null and fails at the listener setup below.
     */
    public void initViews(){
        tabButton1=(LinearLayout)findViewById(R.id.btn1);
        tabButton2=(LinearLayout)findViewById(R.id.btn2);
        tabButton3=(LinearLayout)findViewById(R.id.btn3);
        tabButton4=(LinearLayout)findViewById(R.id.btn4);
        tabButton5=(LinearLayout)findViewById(R.id.btn5);

        tabTitle1=(TextView)findViewById(R.id.text1);
        tabTitle2=(TextView)findViewById(R.id.text2);
        tabTitle3=(TextView)findViewById(R.id.text3);
        tabTitle4=(TextView)findViewById(R.id.text4);
        tabTitle5=(TextView)findViewById(R.id.text5);

        tabIcon1=(ImageView)findViewById(R.id.image1);
        tabIcon2=(ImageView)findViewById(R.id.image2);
        tabIcon3=(ImageView)findViewById(R.id.image3);
        tabIcon4=(ImageView)findViewById(R.id.image4);
        tabIcon5=(ImageView)findViewById(R.id.image5);


        titleView=(TextView)findViewById(R.id.mytitle);


        // Each tab gets a separate listener object, and each is handed this activity as its only
        // constructor argument.
        tabButton1.setOnClickListener(new HairTabListener(this));
        tabButton2.setOnClickListener(new TrendTabListener(this));
        tabButton3.setOnClickListener(new StyleLibTabListener(this));
        tabButton4.setOnClickListener(new BeautyTabListener(this));
        tabButton5.setOnClickListener(new CommunityTabListener(this));

        final ImageButton btn_faxing_fav=(ImageButton)findViewById(R.id.Button_fav);
        btn_faxing_fav.setOnClickListener(new FavButtonClickListener(this));
    }

    /**
     * Puts all five tabs into the unselected look, with grey rgb(128,128,128) captions and the
     * default icons ico_img1 to ico_img5; callers highlight the chosen tab afterwards.
     */
    public void resetTabs() {
        tabTitle1.setTextColor(Color.rgb(128, 128, 128));
        tabTitle2.setTextColor(Color.rgb(128, 128, 128));
        tabTitle3.setTextColor(Color.rgb(128, 128, 128));
        tabTitle4.setTextColor(Color.rgb(128, 128, 128));
        tabTitle5.setTextColor(Color.rgb(128, 128, 128));

        tabIcon1.setImageResource(R.drawable.ico_img1);
        tabIcon2.setImageResource(R.drawable.ico_img2);
        tabIcon3.setImageResource(R.drawable.ico_img3);
        tabIcon4.setImageResource(R.drawable.ico_img4);
        tabIcon5.setImageResource(R.drawable.ico_img5);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, then the Weibo SSO handler receives the same request code,
        // result code and data; the null check skips that step when AppConfig holds no handler.
        super.onActivityResult(requestCode, resultCode, data);
        if (AppConfig.weiboSsoHandler != null) {
            AppConfig.weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_media_fragment);

        getWindow().setBackgroundDrawable(null); // don't use default background

        initViews();
        // Must come before the highlight below, or tab 1's red title would be reset to grey.
        resetTabs();
        // Red rgb(206,0,0) marks the selected tab, and the header text is set to match tab 1.
        tabTitle1.setTextColor(Color.rgb(206, 0, 0));
        titleView.setText("扎头发教程");

        // The first tab's fragment is shown, in line with currentTab = 1 and the highlight above.
        showFirstFragment();

        // Both tracking hits are sent on every run of onCreate, which includes re-creation after a
        // configuration change.
        ReportManager mrt = new ReportManager();
        mrt.sendHit("http://stats.example/sethit_new.asp?appname=app8");
        mrt.sendAppHit(this, "http://stats.example/akoaddhit.asp?appid=37");

    }

    /**
     * Umeng session tracking needs onPause and onResume reported in matching pairs from these two
     * callbacks.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}
