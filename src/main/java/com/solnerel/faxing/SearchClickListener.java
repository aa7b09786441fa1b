/*
 * Starts a keyword search from ClassFragment's text field, opening the subclass page in mode 0
 * with the keyword as its title.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

class SearchClickListener implements OnClickListener {
	final ClassFragment owner;
	SearchClickListener(ClassFragment _owner) {
		this.owner = _owner;
	}
	@Override
	public void onClick(View v) {
		String md = ((EditText) owner.rootView.findViewById(R.id.text)).getText().toString();
		// An empty field only shows a toast. Any non-empty text, even plain spaces, is passed on
		// untrimmed.
		if (md.length() < 1) {
			owner.showToast("关键字不能为空！");
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("mode", 0);
			bundle.putInt("classid", -1);
			bundle.putString("title", md);
			intent.putExtras(bundle);
			intent.setClass(owner.getActivity(), Page_SubClass.class);
			owner.startActivity(intent);
		}
	}

}
