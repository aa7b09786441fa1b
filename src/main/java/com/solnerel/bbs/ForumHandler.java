/*
 * Refreshes the forum list on the thread that owns this handler when ForumFetcher sends message 1.
 * The first message creates a ForumAdapter over fragment.forumList and attaches it to the
 * ListView. Later messages only call notifyDataSetChanged, because the adapter already holds that
 * same list. Other message codes are ignored.
 */
package com.solnerel.bbs;

import android.os.Handler;
import android.os.Message;

class ForumHandler extends Handler {
	final ForumListFragment fragment;
	ForumHandler(ForumListFragment f){
		this.fragment=f;
	}
    @Override
    public void handleMessage(Message msg) {              
        //处理不同类型的消息
        if(!Thread.currentThread().isInterrupted()){
            switch (msg.what) {
            case 1:    // 列表刷新
                //如果是第一次，直接赋值并刷新
                 if(fragment.forumAdapter == null){
                    //创建列表
                	fragment.forumAdapter = new ForumAdapter(fragment,fragment.getActivity(), fragment.forumList);
                    //刷新列表
                    fragment.listView.setAdapter(fragment.forumAdapter); 
                //如果是更新
                }else{ 
                	//注意不能重新赋一个值，列表地址还是以前的地址
                    //刷新列表
                	fragment.forumAdapter.notifyDataSetChanged();
                }               
                break;
            }
        }
        super.handleMessage(msg);
    }

}
