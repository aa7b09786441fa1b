package com.solnerel.share;

import org.json.JSONObject;

class QQLoginShareListener extends QQBaseListener
{
  QQLoginShareListener(Page_Share page, Page_Share sharePage)
  {
	  super(page);
    page2 = sharePage;
  }

  /**
   * Runs after QQBaseListener shows the login toast. It posts the fixed text only when page2
   * passes checkLogin, then shows progress.
   */
  protected void onJsonResult(JSONObject jsonobj)
  {
    if (page2.checkLogin(page2))
    {
      WeiboRequestListener weilistener = new WeiboRequestListener(page2, "add_t", false, page2);
      page2.tencentWeiboApi.a("做头发必备app《发型大师》。下载地址是：http://app.example/data/web/index.htm", weilistener);
      ShareUtils.showProgress(page2, null, null);
    }
  }
  final Page_Share page2;
}
