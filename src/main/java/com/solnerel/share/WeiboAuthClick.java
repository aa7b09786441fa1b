package com.solnerel.share;

import android.view.View;

import com.solnerel.faxing.AppConfig;

class WeiboAuthClick implements View.OnClickListener {
	final ShareHelper owner;

	WeiboAuthClick(ShareHelper p) {
		owner = p;
	}

	@Override
	public void onClick(View v) {
		// When the stored token's a() returns true, authorization is skipped. Otherwise a new
		// instance replaces AppConfig.weiboSsoHandler and WeiboAuthListener takes the result.
		owner.weiboToken = WeiboTokenStore.read(owner.activity);
		if (owner.weiboToken.isSessionValid()) {
			
			owner.shareWeibo();
            
		} else {
			// 授权获取微博token
			AppConfig.weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(
					owner.activity, AppConfig.weiboAuthInfo);
			AppConfig.weiboSsoHandler.authorize(new WeiboAuthListener(
					owner));
		}
	}
}
