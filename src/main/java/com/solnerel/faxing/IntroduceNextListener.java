/*
 * Only a pageIn of exactly 21 skips starting Fragment_main; in every case the introduction page
 * finishes.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.view.View;

// 开始按钮：首次运行进入主界面，从菜单打开时直接关闭
class IntroduceNextListener implements View.OnClickListener {
	final PageIntroduce activity;

	IntroduceNextListener(PageIntroduce activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.pageIn != 21) {
			activity.startActivity(new Intent(activity, Fragment_main.class));
		}
		activity.finish();
	}
}
