/*
 * Runs the share screen. onCreate loads the icon asset, creates the WeChat, Weibo and QQ SDK
 * objects, and gives each share button its own listener. Weibo SSO results come back through
 * onActivityResult to weiboSsoHandler. shareWeibo then sends a text-plus-image message or a
 * text-only message, depending on the installed client's API level. QQ and Qzone shares fill a
 * Bundle and hand it to a runnable on a new thread. Umeng page tracking runs on pause and resume.
 */
package com.solnerel.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.umeng.analytics.MobclickAgent;

import com.solnerel.faxing.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Share screen. Each platform button gets its own click listener. On the Weibo path, handler
 * message 1 leads to shareWeibo.
 */
public class Page_Share extends Activity {

	private ShareHolder holder = new ShareHolder(this);

	/**
	 * It is constructed with the activity, so its messages run on the main thread's Looper, where
	 * shareWeibo can show toasts.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ShareHandler(this);

	com.tencent.mm.sdk.openapi.IWXAPI wxApi;// 微信api
	com.tencent.tauth.Tencent qqTencent;// 腾讯认证,也是Qapi
	public com.tencent.connect.auth.QQAuth qqAuth;// 腾讯api
	com.sina.weibo.sdk.auth.Oauth2AccessToken weiboToken;
	com.sina.weibo.sdk.auth.AuthInfo weiboAuthInfo;
	Bitmap iconBitmap;
	private com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboShareApi;// 微博api
	com.sina.weibo.sdk.auth.sso.SsoHandler weiboSsoHandler;

	/**
	 * This is sent as cflag in shareToQq, and nothing in this class changes it from 0.
	 */
	private int shareFlag = 0;// 分享标志, 0 代表默认值；1 代表QZone；

	com.tencent.connect.share.QQShare qqShareApi = null;
	com.tencent.t.Weibo tencentWeiboApi = null;

	/**
	 * Only shareToQq sends this as req_type; shareToQzone writes 1 directly.
	 */
	int shareType = 1;

	final String appName = "发型大师";
	final String shareDescription = "大中国区最专业的时尚发型APP！";
	final String appDownloadUrl = "http://a.myapp.com/o/simple.jsp?pkgname=com.solnerel.faxing";
	final String siteUrl = "http://site.example/data/web/index.htm";
	final String iconUrl = "http://cdn.example/apk/icon/faxing.png";
	/**
	 * This is built when the instance is created, from appName and siteUrl. It is the Weibo text
	 * and the summary for both QQ and Qzone.
	 */
	final String shareText = "做头发必备app《" + appName + "》。下载地址是：" + siteUrl;
	final String adUrl = "http://site.example/data/ad/ad.htm";

	/**
	 * Appends the current milliseconds to prefix, so "webpage" at 1234 ms gives "webpage1234". A
	 * null prefix gives only the digits.
	 */
	String appendTimestamp(String prefix) {
		if (prefix == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		// 保证同一个应用中，微信请求的ID唯一
		else {
			return prefix + System.currentTimeMillis();
		}
	}

	/**
	 * Passes this activity twice, plus the filled Bundle, to QQShareRunnable on a new thread, so
	 * shareToQq returns before the share runs.
	 */
	private void startQqShare(Bundle bundle) {
		Thread thread = new Thread(new QQShareRunnable(this, this, bundle));
		thread.start();
	}

	/**
	 * This is the same hand-off as startQqShare, but with QZoneShareRunnable.
	 */
	private void startQzoneShare(Bundle bundle) {
		Thread thread = new Thread(new QZoneShareRunnable(this, this, bundle));
		thread.start();
	}

	/**
	 * Returns null and prints the stack trace when the asset cannot be opened or read.
	 * decodeStream can also return null for data it cannot decode, so iconBitmap may be null.
	 */
	private Bitmap loadAsset(String filePath) {
		Bitmap bitmap = null;
		AssetManager amanager = getResources().getAssets();
		InputStream is = null;
		try {
			is = amanager.open(filePath);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * qqAuth must already be set by onCreate. tencentWeiboApi is created from qqAuth.getQQToken()
	 * before the login call starts.
	 */
	final void initTencentSession() {

		tencentWeiboApi = new com.tencent.t.Weibo(this,
				qqAuth.getQQToken());
		QQLoginShareListener listener = new QQLoginShareListener(this, this);
		qqAuth.login(this, "all", listener);
	}

	/**
	 * Sends only when checkEnvironment(true) returns true. Reached through handler message 1 after Weibo
	 * authorization. SDK errors end as a long toast, not a crash.
	 */
	final void shareWeibo() {
		// Each call creates and registers a new API object and replaces the field that
		// sendWeiboMessage and both send methods read.
		weiboShareApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		weiboShareApi.registerApp();

		try {
			if (weiboShareApi.checkEnvironment(true)) {

				sendWeiboMessage();

			}
		} catch (com.sina.weibo.sdk.exception.WeiboShareException e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Needs qqAuth from onCreate. The Bundle keys are the names the QQ SDK reads, so renaming
	 * them drops the value.
	 */
	final void shareToQq() {
		qqShareApi = new com.tencent.connect.share.QQShare(this,
				qqAuth.getQQToken());

		Bundle params = new Bundle();
		params.putString("title", shareDescription);// 必填
		params.putString("targetUrl", siteUrl); // 必填
		params.putString("summary", shareText);// 选填
		params.putString("imageUrl", iconUrl);
		params.putString("appName", appName);
		// QQ takes req_type from shareType, cflag from shareFlag, and imageUrl as a single string.
		// Qzone below fixes req_type at 1 and passes imageUrl as a list holding only iconUrl.
		params.putInt("req_type", shareType);
		params.putInt("cflag", shareFlag);
		startQqShare(params);
	}

	final void shareToQzone() {

		Bundle params = new Bundle();
		params.putInt("req_type", 1);// 必填
		params.putString("title", shareDescription); // 必填
		params.putString("targetUrl", siteUrl); // 必填
		params.putString("summary", shareText); // 选填
		ArrayList<String> urlList = new ArrayList<String>();
		urlList.add(iconUrl);
		params.putStringArrayList("imageUrl", urlList);
		startQzoneShare(params);

	}

	private void sendWeiboMessage() {
		if (weiboShareApi.isWeiboAppSupportAPI()) {
			// A client at API level 10351 or above gets text plus the icon image, and a lower
			// level gets text only. A client without API support gets only a short toast.
			if (weiboShareApi.getWeiboAppSupportAPI() >= 10351) {
				sendWeiboMultiMessage();
			} else {
				sendWeiboSingleMessage();
			}
		} else {
			Toast.makeText(this, "不支持新浪微博API", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * 
	 * @see {@link #sendWeiboMultiMessage}
	 * 
	 */
	private void sendWeiboSingleMessage() {

		// 1. 初始化微博的分享消息
		// 用户可以分享文本、图片、网页、音乐、视频中的一种
		com.sina.weibo.sdk.api.WeiboMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMessage();

		// This path carries text only; iconBitmap is not sent.
		weiboMessage.mediaObject = buildWeiboText();
		// 2. 初始化从第三方到微博的消息请求
		com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		weiboShareApi.sendRequest(request);
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。 注意：当
	 * 微博客户端支持的 API 版本 >= 10351 时，支持同时分享多条消息，
	 * 同时可以分享文本、图片以及其它媒体资源（网页、音乐、视频、声音中的一种）。
	 * 
	 * @see {@link #sendWeiboSingleMessage}
	 */
	private void sendWeiboMultiMessage() {
		// 1. 初始化微博的分享消息
		com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();

		weiboMessage.textObject = buildWeiboText();
		// iconBitmap is loaded in onCreate and is null if icon.png failed to decode.
		weiboMessage.imageObject = buildWeiboImage();

		// 2. 初始化从第三方到微博的消息请求
		com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面

		weiboShareApi.sendRequest(request);

	}

	private TextObject buildWeiboText() {
		TextObject textObject = new TextObject();
		textObject.text = shareText;
		return textObject;
	}

	private ImageObject buildWeiboImage() {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(iconBitmap);
		return imageObject;
	}

	/**
	 * Returns false without a toast when qqAuth is null. The toast shows only when the api
	 * exists but its login check fails.
	 */
	public boolean checkLogin(Context mContext) {

		boolean loggedIn = false;
		if (qqAuth != null) {
			// Logging in needs both a valid session and a non-null OpenId. The && skips reading
			// the OpenId when the session is invalid.
			loggedIn = (qqAuth.isSessionValid() && qqAuth.getQQToken()
					.getOpenId() != null);
			if (!loggedIn) {
				Toast.makeText(mContext, "请先登录，谢谢!", Toast.LENGTH_SHORT).show();
			}
		}
		return loggedIn;
	}

	/**
	 * 当 SSO 授权 Activity 退出时，该函数被调用。
	 * 
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (weiboSsoHandler != null) {
			// Once an SSO handler is stored in weiboSsoHandler, every result is forwarded to it,
			// whatever its request code.
			weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.page_share);

		// This loads before any button listener exists, so the Weibo image and later shares can
		// read it.
		iconBitmap = loadAsset("icon.png");

		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
				false);

		// 将该app注册到微信
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// Holds the Weibo app key, the redirect URL and the requested scope list for later SSO
		// authorization.
		weiboAuthInfo = new com.sina.weibo.sdk.auth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// qqAuth supplies the token for QQShare, the login in initTencentSession and the checks in
		// checkLogin. qqTencent is created with the same app id.
		qqAuth = com.tencent.connect.auth.QQAuth
				.createInstance("YOUR_QQ_APP_ID", this);

		qqTencent = com.tencent.tauth.Tencent.createInstance("YOUR_QQ_APP_ID",
				this);

		ImageButton imgbtnClose = (ImageButton) findViewById(R.id.ImageButton_back);
		imgbtnClose.setOnClickListener(new CloseClickListener(this));

		ImageButton imgbtnAd = (ImageButton) findViewById(R.id.ImageButton_award);
		imgbtnAd.setOnClickListener(new AdClickListener(this));

		LinearLayout wechatshare = (LinearLayout) this
				.findViewById(R.id.btn_wechat);
		LinearLayout wxcircleshare = (LinearLayout) findViewById(R.id.btn_wxcircle);
		LinearLayout qqshare = (LinearLayout) findViewById(R.id.btn_qq);
		LinearLayout qzoneshare = (LinearLayout) findViewById(R.id.btn_qzone);

		LinearLayout sinashare = (LinearLayout) findViewById(R.id.btn_sina);
		LinearLayout txwbshare = (LinearLayout) findViewById(R.id.btn_tx);
		LinearLayout smsshare = (LinearLayout) findViewById(R.id.btn_sms);
		LinearLayout othershare = (LinearLayout) findViewById(R.id.btn_other);

		wxcircleshare.setClickable(true);
		wechatshare.setClickable(true);
		qzoneshare.setClickable(true);
		qqshare.setClickable(true);
		sinashare.setClickable(true);

		smsshare.setClickable(true);
		txwbshare.setClickable(true);
		othershare.setClickable(true);

		// Each button gets its own listener object holding this activity, and those classes decide
		// what each one shares.
		wechatshare.setOnClickListener(new WechatSessionClickListener(this));

		wxcircleshare.setOnClickListener(new WechatTimelineClickListener(this));
		sinashare.setOnClickListener(new WeiboAuthClickListener(this));

		smsshare.setOnClickListener(new SmsShareClickListener(this));
		othershare.setOnClickListener(new SystemShareClickListener(this));
		qqshare.setOnClickListener(new QQShareClickListener(this));
		qzoneshare.setOnClickListener(new QzoneClickListener(this));
		txwbshare.setOnClickListener(new TencentWeiboClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// onPageEnd here and onPageStart in onResume mark the span Umeng counts for this page.
		MobclickAgent.onPageEnd("Page_Share");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_Share");
		MobclickAgent.onResume(this);

	}
}
