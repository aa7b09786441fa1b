/*
 * Sends owner.targetUrl to WeChat as a web page message, with owner.text as the title, a fixed
 * description and the PNG thumbnail from owner.thumbnail. The transaction id comes from
 * owner.appendTimestamp with the prefix "webpage". The request goes through the static
 * AppConfig.wxApi, which must already exist when the click arrives.
 */
package com.solnerel.share;

import android.view.View;

import com.solnerel.faxing.AppConfig;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * Same request as WeChatSessionClick with one difference: req.scene is 1 here, 0 there.
 */
class WeChatTimelineClick implements View.OnClickListener {
	final ShareHelper owner;

	WeChatTimelineClick(ShareHelper p) {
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
		// In the WeChat SDK, scene 1 posts to the timeline instead of a chat.
		req.scene = 1;

		// 调用api接口发送数据到微信
		AppConfig.wxApi.sendReq(req);

	}

}
