/*
 * Runs on the post page's UI thread and turns worker messages into screen updates. Code 100
 * carries a percentage in arg1 for the progress bar, and 1 marks a successful submit and resets
 * the form. Codes -1 and 999 carry a String in obj that is shown as a long toast.
 */
package com.solnerel.bbs;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

// 发帖页面的消息处理器，更新进度和提交结果
class PostHandler extends Handler {
	final Page_PostBBSTop page;

	PostHandler(Page_PostBBSTop _page) {
		page = _page;
	}

	// 在主线程中执行，用来接收消息
	@Override
	public void handleMessage(Message msg) {
		// 查询此线程是否已经中断
		if (!Thread.currentThread().isInterrupted()) {
			// Message codes other than 100, 1, -1 and 999 fall through with no effect.
			switch (msg.what) {
			case 100:
				page.progressBar.setProgress(msg.arg1);// 设置进度
				page.progressText.setText(msg.arg1 + "%");// 设置进度文字
				break;
			case 1:
				page.progressLayout.setVisibility(View.GONE);// 取消进度条显示

				Toast.makeText(page, "提交帖子成功!", Toast.LENGTH_LONG).show();
				page.photoView.setVisibility(View.GONE);
				page.photoFile = null;
				page.contentEdit.setText(null);// 清空输入框内容
				page.titleEdit.setText(null);
				break;
			case -1:// 提交出错
				page.progressLayout.setVisibility(View.GONE);

				// 输出错误提示
				Toast.makeText(page, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
				
			case 999:// 提示信息
				Toast.makeText(page, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
				
			}
		}
		super.handleMessage(msg);
	}
}
