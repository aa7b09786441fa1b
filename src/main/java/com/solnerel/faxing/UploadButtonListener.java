package com.solnerel.faxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnerel.PicUpload.Page_Upload;
import com.solnerel.bbs.LoginPopup;

class UploadButtonListener implements OnClickListener {
	final UploadListFragment owner;
	
	UploadButtonListener(UploadListFragment _owner) {
		this.owner = _owner;
	}
	
	@Override
	public void onClick(View button) {
		// Uploading needs both a user token and loggedIn. If either is missing, the login
		// popup is shown under the top banner instead of the upload page.
		if (AppConfig.userToken == null || !AppConfig.loggedIn) {
			LoginPopup loginPopup = new LoginPopup(owner.getActivity());
			loginPopup.show(owner.getActivity(), owner.getActivity().findViewById(R.id.topbanner));
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("mode", 5);
			bundle.putString("key", null);
			bundle.putString("title", "上传照片");
			intent.putExtras(bundle);
			intent.setClass(owner.getActivity(), Page_Upload.class);
			owner.getActivity().startActivity(intent);
		}
		
	}

}
