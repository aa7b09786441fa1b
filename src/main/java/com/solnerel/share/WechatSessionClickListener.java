/*
 * Shares a fixed web page link to a WeChat chat. Title, description and a PNG thumbnail of
 * page.iconBitmap go into one request sent through page.wxApi.
 */
package com.solnerel.share;

import android.view.View;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

class WechatSessionClickListener
  implements View.OnClickListener
{
  WechatSessionClickListener(Page_Share page)
  {
	  this.page = page;
  }

  public void onClick(View v)
  {
	  WXWebpageObject webpage = new WXWebpageObject();
	    webpage.webpageUrl = "http://app.example/data/web/index.htm";
	    WXMediaMessage msg = new WXMediaMessage(webpage);
	    msg.title = "大中国区最专业的时尚发型APP！";
	    msg.description = "做头发必备app《发型大师》。下载地址是：http://app.example/data/web/index.htm";
	    // Encoded with recycle false, so iconBitmap stays usable for later shares.
	    msg.thumbData = BitmapUtil.toPngBytes(page.iconBitmap, false);
	    com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
	    req.transaction = page.appendTimestamp("webpage");
	    req.message = msg;
	    // Scene 0 is the chat-session scene, and the timeline listener differs only in using 1.
	    req.scene = 0;
	    page.wxApi.sendReq(req);
}
  final Page_Share page;
}
