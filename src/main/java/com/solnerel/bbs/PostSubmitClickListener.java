/*
 * Checks the post form on submit. An empty title, or failing that empty content, shows a toast and
 * stops. Otherwise both texts are copied into page fields before uploadPost is called.
 */
package com.solnerel.bbs;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class PostSubmitClickListener  implements OnClickListener {
	final Page_PostBBSTop page;

	PostSubmitClickListener(Page_PostBBSTop _page) {
		page = _page;
	}
	
	// 单击发表按钮事件
	public void onClick(final View v) {
	
	if (page.titleEdit.getText().length() == 0) {
			Toast.makeText(page, "还未填写标题！", Toast.LENGTH_LONG).show();
	} else if (page.contentEdit.getText().length() == 0) {
		Toast.makeText(page, "还未填写内容！", Toast.LENGTH_LONG).show();
	} else {
				// 保存好提交值，(标题和内容)
				page.titleText = page.titleEdit.getText().toString();
				page.contentText = page.contentEdit.getText().toString();
				// 提交发帖请求
				try {
					page.uploadPost();

				} catch (Exception e) {
					// Failures are only logged, and the form keeps what was typed.
					e.printStackTrace();
				}
			}
		}


}
