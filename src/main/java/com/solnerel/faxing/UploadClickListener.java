package com.solnerel.faxing;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnerel.PicUpload.Page_Upload;
import com.solnerel.bbs.LoginPopup;

class UploadClickListener implements OnClickListener {
	final BaseFaxingActivity activity;
	UploadClickListener(BaseFaxingActivity _parent) {
		this.activity=_parent;
	}
	@Override
	public void onClick(View arg0) {
		// Same rule as the upload button: token and loggedIn are both required, otherwise the
		// login popup appears under the top banner.
		if(AppConfig.userToken!=null && AppConfig.loggedIn){
			Intent intent=new Intent();
			intent.setClass(activity, Page_Upload.class);
			activity.startActivity(intent);
		}else{	
			LoginPopup loginPopup = new LoginPopup(activity);
			loginPopup.show(activity, activity.findViewById(R.id.topbanner));
		}
		
	}

}
