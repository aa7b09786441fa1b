/*
 * Builds a WeChat web page message with owner.targetUrl as the link, owner.text as the title, a
 * fixed description and owner.thumbnail as thumbData. The transaction id comes from
 * owner.appendTimestamp with the prefix "webpage". The message is sent through the static
 * AppConfig.wxApi, which must be set before any click.
 */
package com.solnerel.share;

import android.view.View;

import com.solnerel.faxing.AppConfig;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * Sends the web page to WeChat. It matches WeChatTimelineClick except that req.scene is 0 here and 1
 * there.
 */
class WeChatSessionClick implements View.OnClickListener {

	final ShareHelper owner;

	WeChatSessionClick(ShareHelper p) {
		owner = p;
	}

	@Override
	public void onClick(View arg0) {
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = owner.targetUrl;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = owner.text;
		msg.description = "大中国区最专业的时尚发型APP！";

		// 这里替换一张自己工程里的图片资源
		msg.thumbData = BitmapUtil.toPngBytes(owner.thumbnail, false);

		// 构造一个Req
		com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = new com.tencent.mm.sdk.openapi.SendMessageToWX.Req();
		req.transaction = owner.appendTimestamp(
				"webpage");
		req.message = msg;
		// In the WeChat SDK, scene 0 sends to a chat session.
		req.scene = 0;

		AppConfig.wxApi.sendReq(req);

	}
}
