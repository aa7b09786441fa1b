package com.solnerel.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.solnerel.data.ForumInfo;
import com.solnerel.faxing.AppConfig;

class ForumItemClickListener implements OnItemClickListener{
	final ForumListFragment fragment;
	ForumItemClickListener(ForumListFragment f){
		this.fragment=f;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		//向下一个activity传递参数
		//要想传递参数，就要先创建这个参数，创建Intent
		Intent intent = new Intent();
		//内容打包成一个大包
		Bundle myBundle = new Bundle();
		//向大包内写入参数
		myBundle.putInt("mode", 1);
		// The row position is used directly as an index into forumList, which backs the
		// adapter. mode 1 carries the chosen forum's SID and title.
		myBundle.putInt("SID", ((ForumInfo) fragment.forumList.get(position)).getId());
		
		myBundle.putString("name", AppConfig.accountName);
		myBundle.putString("title", ((ForumInfo) fragment.forumList.get(position)).getTitle());
		//将大包裹和行关联
		intent.putExtras(myBundle);
		intent.setClass(fragment.getActivity(), Page_BBSTop.class);
		//捆绑好数据包，创建好目标activity指向
		fragment.startActivity(intent);	
	}}
