/*
 * Shows a confirmation dialog on click. Only the positive button leads, through
 * ClearDataConfirmListener, to the owner activity's clearAllData.
 */
package com.solnerel.faxing;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class ClearDataClickListener implements OnClickListener {
	final BaseFaxingActivity owner;
	
	ClearDataClickListener(BaseFaxingActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(owner).setTitle("清除所有数据").setMessage("您将要清除所有数据，恢复到首次安装软件状态(可用于修复数据异常问题)，是否确定执行？");
		builder.setPositiveButton("确定", new ClearDataConfirmListener(this));
        // A null listener means cancel only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
	}
}
