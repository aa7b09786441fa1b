/*
 * Base callback for Tencent login: cancel and error show a toast and dismiss the shared dialog,
 * while completion toasts success and hands the response, cast to JSONObject, to onJsonResult,
 * which subclasses override.
 */
package com.solnerel.share;

import org.json.JSONObject;

class QQBaseListener
  implements com.tencent.tauth.IUiListener
{
 
QQBaseListener(Page_Share page){
	  this.page=page;
}
  
  public void onCancel()
  {
    ShareUtils.showToast(page, "onCancel: ");
    ShareUtils.dismissDialog();
  }

  public void onError(com.tencent.tauth.UiError error)
  {
    ShareUtils.showToast(page, "onError: " + error.errorDetail);
    ShareUtils.dismissDialog();
  }

  public void onComplete(Object response)
  {
    ShareUtils.showToast(page, "登录成功，开始进行微博分享！");
    onJsonResult((JSONObject)response);
  }

  protected void onJsonResult(JSONObject jsonobj)
  {
  }
  final Page_Share page;
}
