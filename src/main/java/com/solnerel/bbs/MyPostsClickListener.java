/*
 * Opens Page_BBSTop for the user's own posts, sending mode 2 with SID 0, the account name and a
 * fixed title. A forum row tap instead sends mode 1 with that forum's SID and title.
 */
package com.solnerel.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnerel.faxing.AppConfig;

class MyPostsClickListener implements OnClickListener{
	final ForumListFragment fragment;
	MyPostsClickListener(ForumListFragment f){
		this.fragment=f;
	}

	@Override
	public void onClick(View view) {
		//向下一个activity传递参数
		//要想传递参数，就要先创建这个参数，创建Intent
		Intent intent = new Intent();
		//内容打包成一个大包
		Bundle myBundle = new Bundle();
		//向大包内写入参数
		myBundle.putInt("mode", 2);
		myBundle.putInt("SID",0);
		
		myBundle.putString("name", AppConfig.accountName);
		myBundle.putString("title", "我的帖子");
		//将大包裹和行关联
		intent.putExtras(myBundle);
		intent.setClass(fragment.getActivity(), Page_BBSTop.class);
		//捆绑好数据包，创建好目标activity指向
		fragment.startActivity(intent);	
	}

}
