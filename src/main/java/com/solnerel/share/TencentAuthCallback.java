package com.solnerel.share;

import org.json.JSONObject;

class TencentAuthCallback extends TencentLoginListener
{
  /**
   * Posts owner2.text only when checkLogin passes. loginTencent() must already have set
   * owner2.tencentWeiboApi.
   */
  protected void shareAfterLogin(JSONObject jsonobj)
  {
    if (owner2.checkLogin(owner2.activity))
    {
      owner2.tencentWeiboApi.a(owner2.text, new TencentShareListener(owner2, "add_t", false, owner2.activity));
      ShareUtils.showProgress(owner2.activity, null, null);
    }
  }
  
	final ShareHelper owner2;
	TencentAuthCallback(ShareHelper owner,ShareHelper shareHelper)
	  {
	    super(owner);
	    this.owner2 = shareHelper;
	  }

}
