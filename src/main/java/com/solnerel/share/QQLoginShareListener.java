package com.solnerel.share;

import org.json.JSONObject;

class QQLoginShareListener extends QQBaseListener
{
  QQLoginShareListener(Page_Share page, Page_Share sharePage)
  {
	  super(page);
    this.sharePage = sharePage;
  }

  /**
   * Runs after QQBaseListener shows the login toast. It posts the fixed text only when sharePage
   * passes checkLogin, then shows progress.
   */
  protected void onJsonResult(JSONObject jsonobj)
  {
    if (sharePage.checkLogin(sharePage))
    {
      WeiboRequestListener weilistener = new WeiboRequestListener(sharePage, "add_t", false, sharePage);
      sharePage.tencentWeiboApi.sendText("做头发必备app《发型大师》。下载地址是：http://app.example/data/web/index.htm", weilistener);
      ShareUtils.showProgress(sharePage, null, null);
    }
  }
  final Page_Share sharePage;
}
