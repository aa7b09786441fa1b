/*
 * Deletes a topic when its delete button is tapped. The TopicInfo tagged on the view supplies the
 * topic id, which is passed with the delete endpoint to a DeleteTask for the list page.
 */
package com.solnerel.bbs;

import android.view.View;
import android.view.View.OnClickListener;

import com.solnerel.data.TopicInfo;

class TopicDeleteClickListener implements OnClickListener{
	final TopicListAdapter adapter;

	TopicDeleteClickListener(TopicListAdapter _adapter) {
		adapter = _adapter;
	}

	@Override
	public void onClick(View view) {
		// ------------根据主贴ID删除帖子--------------		
		final TopicInfo item = (TopicInfo)view.getTag();
		
		String url = "http://fx.example/api/DelTopic";
		String[] urlParams ={ url,item.getTid()+"" };
		
		new DeleteTask(adapter.page).execute(urlParams);	
					
	}
}
