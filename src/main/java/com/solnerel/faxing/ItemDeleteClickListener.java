/*
 * Deletes an uploaded item. The clicked view's tag holds the Article, whose id is sent with the
 * delete endpoint URL to a DeleteTask on the fragment's activity.
 */
package com.solnerel.faxing;

import android.view.View;
import android.view.View.OnClickListener;

import com.solnerel.bbs.DeleteTask;
import com.solnerel.data.Article;

class ItemDeleteClickListener implements OnClickListener {
	final UploadListAdapter owner;
	
	ItemDeleteClickListener(UploadListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Article item = (Article)v.getTag();
		String[] params = new String[]{"http://server.example/api/DelUpload",item.getId()+""};
		DeleteTask task=new DeleteTask(owner.owner.getActivity());
		task.execute(params);
	}

}
