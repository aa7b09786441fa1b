/*
 * Static about screen: it loads the about layout, fills its text view with a fixed description and
 * wires the back button to AboutBackListener. Pause and resume report this page by name to
 * MobclickAgent.
 */
package com.solnerel.faxing;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;
import com.umeng.analytics.MobclickAgent;

public class PageAbout extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
        
		TextView textView_about_txt = (TextView)findViewById(R.id.txt);
		String m_str = "晨星工作室是由一群有梦想的80后组成的移动互联网研发团队，成立于2008年。目前我们的团队正致力于移动互联网应用的研发与推广。腾讯、百度、阿里均是我们学习的榜样。希望能与各位用户能有进一步交流的机会。";
		textView_about_txt.setText(m_str);
        
		ImageButton btn_about_back =(ImageButton)findViewById(R.id.ImageButton_back);
		btn_about_back.setOnClickListener(new AboutBackListener(this));
	}

    @Override
    public void onPause() {
      super.onPause();
      // onPageEnd runs before onPause, the reverse of onResume, where onPageStart comes first, so
      // the page span closes inside the session.
      MobclickAgent.onPageEnd("PageAbout");
      MobclickAgent.onPause(this);
      
    }

    @Override
    public void onResume() {
      super.onResume();
      MobclickAgent.onPageStart("PageAbout");
      MobclickAgent.onResume(this);
      
    }
}
