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
                    this.top.hideLoading();
                    if (msg.obj != null) {
                        this.top.topList.clear();
                        this.top.topList.addAll((List<TopicInfo>) msg.obj);
                        ((List<TopicInfo>) msg.obj).clear();
                        this.top.adapter.notifyDataSetChanged();
                    }
                    this.top.loadComplete = true;
                    break;
                case 1:
                    this.top.hideLoading();
                    if (msg.obj != null) {
                        this.top.topList.addAll((List<TopicInfo>) msg.obj);
                        ((List<TopicInfo>) msg.obj).clear();
                        this.top.adapter.notifyDataSetChanged();
                    }
                    this.top.loadComplete = true;
                    break;
                case 2: //没有更多数据
                    this.top.hideLoading();
                    this.top.showToast("没有更多数据！");
                    break;
                case 10:
                    this.top.hideLoading();
                    this.top.showToast("没有数据！");
                    break;
            }

        }
        super.handleMessage(msg);

    }
}
