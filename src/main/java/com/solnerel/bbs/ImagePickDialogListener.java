/*
 * Click handler for the post page's add-picture control. It builds a titled three-item dialog
 * (gallery, camera, cancel), and a PhotoSourceListener given this listener handles the user's
 * choice.
 */
package com.solnerel.bbs;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class ImagePickDialogListener implements OnClickListener {
	final Page_PostBBSTop page;

	ImagePickDialogListener(Page_PostBBSTop _page) {
		page = _page;
	}

	@Override
	public void onClick(View v) {

		final String[] items = { "图库", "拍照", "取消" };// 创建item

		final AlertDialog dlg = new AlertDialog.Builder(page).setTitle("添加图片")
				.setItems(items, new PhotoSourceListener(this)).create(); // 参数都设置完成了，创建并显示出来

		dlg.show();

	}

}
