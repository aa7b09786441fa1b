/*
 * Login callback for Tencent Weibo: shareAfterLogin posts the helper's share text through
 * tencentWeiboApi, with a TencentShareListener for the add_t request, and shows a progress dialog.
 */
package com.solnerel.share;

import org.json.JSONObject;

class TencentAuthCallback extends TencentLoginListener
{
  /**
   * Posts shareHelper.text only when checkLogin passes. loginTencent() must already have set
   * shareHelper.tencentWeiboApi.
   */
  protected void shareAfterLogin(JSONObject jsonobj)
  {
    if (shareHelper.checkLogin(shareHelper.activity))
    {
      shareHelper.tencentWeiboApi.sendText(shareHelper.text, new TencentShareListener(shareHelper, "add_t", false, shareHelper.activity));
      ShareUtils.showProgress(shareHelper.activity, null, null);
    }
  }
  
	final ShareHelper shareHelper;
	TencentAuthCallback(ShareHelper owner,ShareHelper shareHelper)
	  {
	    // owner goes to TencentLoginListener, and loginTencent passes the same helper for both.
	    super(owner);
	    this.shareHelper = shareHelper;
	  }

}
