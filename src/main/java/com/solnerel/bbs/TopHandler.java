/*
 * Applies TopLoader results to the topic page on the handler's thread. Every handled code first
 * calls onLoadFinished. Code 0 replaces the page's topic list and code 1 appends to it, and both
 * notify topicAdapter; codes 2 and 10 only show a toast. Appending uses code 1 here, not 258 as in
 * ReplyHandler.
 */
package com.solnerel.bbs;

import android.os.Handler;
import android.os.Message;

import com.solnerel.data.TopicInfo;

import java.util.List;

class TopHandler extends Handler {
    final Page_BBSTop top;

    TopHandler(Page_BBSTop top) {
        this.top = top;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {

            switch (msg.what) {
                case 0: //加载顶贴数据
                    this.top.onLoadFinished();
                    if (msg.obj != null) {
                        // The loader's list is cleared after copying, so the page's list becomes
                        // the only holder of the items.
                        this.top.topics.clear();
                        this.top.topics.addAll((List<TopicInfo>) msg.obj);
                        ((List<TopicInfo>) msg.obj).clear();
                        this.top.topicAdapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    this.top.onLoadFinished();
                    if (msg.obj != null) {
                        this.top.topics.addAll((List<TopicInfo>) msg.obj);
                        ((List<TopicInfo>) msg.obj).clear();
                        this.top.topicAdapter.notifyDataSetChanged();
                    }
                    break;
                // TopLoader sends code 2 both for an empty array and for any exception.
                case 2: //没有更多数据
                    this.top.onLoadFinished();
                    this.top.showToast("没有更多数据！");
                    break;
                // Sent when the loader built no topics.
                case 10:
                    this.top.onLoadFinished();
                    this.top.showToast("没有数据！");
                    break;
            }

        }
        super.handleMessage(msg);

    }
}
