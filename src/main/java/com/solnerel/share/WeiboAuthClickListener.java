package com.solnerel.share;

import android.view.View;

class WeiboAuthClickListener
  implements View.OnClickListener
{
  WeiboAuthClickListener(Page_Share page)
  {
	  this.page = page;
  }

  public void onClick(View v)
  {
	  // read() returns null only for a null context, so a page is required here.
	  page.weiboToken = WeiboTokenStore.read(page);

	    // A stored token that passes a() skips the SSO flow and goes straight to shareWeibo().
	    if (page.weiboToken.isSessionValid())
	    {
	    	page.shareWeibo();
	    }
	    else
	    {
	    	page.weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(page, page.weiboAuthInfo);
	    	page.weiboSsoHandler.authorize(new SharePageWeiboAuthListener(page));
	    }
}
  final Page_Share page;
}
