/*
 * Builds one share payload in showSharePopup and sends it to the network chosen in the popup.
 * showSharePopup has to run first, because it fills text, targetUrl, imageUrl and thumbnail, which
 * the send paths read. QQ and Qzone bundles are handed to tasks on new threads. Weibo picks a
 * text-plus-image or a text-only request by client API level, and Tencent Weibo logs in first and
 * posts from the login callback, gated by checkLogin.
 */
package com.solnerel.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ShareHelper {
	@SuppressLint("HandlerLeak")
	Handler handler;
	final String appName = "发型大师";
	/**
	 * Fixed summary written into both the QQ bundle and the Qzone bundle.
	 */
	final String summary = "大中国区最专业的时尚发型APP！";
	final String shareUrl = "http://a.myapp.com/o/simple.jsp?pkgname=com.solnerel.faxing";
	Activity activity;

	public ShareHelper(Activity ownerActivity) {
		this.handler = new WeiboShareHandler(this);
        this.activity=ownerActivity;
	}

	/**
	 * Scales x and y by separate factors, so the aspect ratio isn't kept: a 144x96 origin asked
	 * for 72x72 gets factors 0.5 and 0.75.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, double newWidth,
			double newHeight) {
		float width = origin.getWidth();
		float height = origin.getHeight();
		Matrix matrix = new Matrix();
		// 调整大小比例
		matrix.postScale((float) newWidth / width, (float) newHeight / height);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width,
				(int) height, matrix, true);
		return newBM;
	}

	/**
	 * The null check keeps a null prefix from becoming the word null, so a null prefix yields only
	 * the millisecond digits.
	 */
	String appendTimestamp(String prefix) {
		if (prefix == null)
			return String.valueOf(System.currentTimeMillis());
		return prefix + System.currentTimeMillis();
	}

	private ShareHelperHolder holder = new ShareHelperHolder(this);
	private com.sina.weibo.sdk.api.share.IWeiboShareAPI weiboApi;
	/**
	 * Share text built by showSharePopup, used as the Weibo text, the QQ and Qzone title, and the
	 * Tencent Weibo post.
	 */
	String text;
	String targetUrl;
	String imageUrl;
	com.sina.weibo.sdk.auth.Oauth2AccessToken weiboToken;
	/**
	 * Goes into the QQ bundle as req_type, while the Qzone bundle puts a literal 1 instead.
	 */
	int reqType = 1;
	/**
	 * Image for the Weibo image object: a 72x72 copy of the face bitmap, or the icon asset, which
	 * is null if it can't be loaded.
	 */
	Bitmap thumbnail;
	com.tencent.t.Weibo tencentWeiboApi = null;

	/**
	 * tencentWeiboApi is created before login starts, because TencentAuthCallback posts through it once
	 * login succeeds.
	 */
	final void loginTencent() {
		tencentWeiboApi = new com.tencent.t.Weibo(activity,
				AppConfig.qqAuth.getQQToken());
		// The same helper is passed as owner and as shareHelper, so the callback posts this
		// helper's text.
		TencentAuthCallback tencentLoginListener = new TencentAuthCallback(
				this, this);
		AppConfig.qqAuth.login(activity, "all",
				tencentLoginListener);
	}
	com.tencent.connect.share.QQShare qqShare = null;
	/**
	 * Never reassigned in this class, so the QQ bundle always carries cflag 0.
	 */
	private int cflag = 0;
	private void shareQQ(Bundle bundle) {
		new Thread(new QqShareTask(this, activity,
				bundle)).start();
	}

	/**
	 * 从assets获取图片创建bitmap
	 */
	private Bitmap loadAssetBitmap(String filePath) {
		// Stays null when the asset can't be opened or decoded, so callers get null instead of an
		// exception.
		Bitmap bitmap = null;
		AssetManager am = activity.getResources().getAssets();
		try {
			InputStream is = am.open(filePath);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();

		} catch (IOException e) {

			e.printStackTrace();
		}

		return bitmap;

	}

	/**
	 * Creates a new weiboApi on every call. Sending happens only when checkEnvironment(true) returns true.
	 * Exceptions become a long toast.
	 */
	final void shareWeibo() {

		weiboApi = com.sina.weibo.sdk.api.share.WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();

		try {
			// A WeiboShareException from the check or from the send lands in the catch, and a
			// false result sends nothing and shows nothing.
			if (weiboApi.checkEnvironment(true))
				sendWeiboMessage();

		} catch (com.sina.weibo.sdk.exception.WeiboShareException e) {

			e.printStackTrace();
			Toast.makeText(activity, e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	private void shareQzone(Bundle bundle) {
		new Thread(new QzoneShareTask(this, activity,
				bundle)).start();
	}

	/**
	 * 发送微博分享消息。
	 */
	private void sendWeiboMessage() {

		// Example: API level 10350 sends text only, 10351 sends text and image, and a client
		// without API support gets only the short toast.
		if (weiboApi.isWeiboAppSupportAPI())
			// 版本号不低于 10351 时发送图文消息，否则只发送文本
			if (weiboApi.getWeiboAppSupportAPI() >= 10351)
				sendMultiMessage();
			else
				sendSingleMessage();
		else
			Toast.makeText(activity, "不支持新浪微博API",
					Toast.LENGTH_SHORT).show();
	}

	private void sendMultiMessage() {
		// 初始化微博的分享消息
		com.sina.weibo.sdk.api.WeiboMultiMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMultiMessage();
		weiboMessage.textObject = buildTextObject();
		// thumbnail may be null when neither the face bitmap nor the asset was available.
		weiboMessage.imageObject = buildImageObject();

		com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		weiboApi.sendRequest(request);
	}

	private void sendSingleMessage() {
		// 初始化微博的分享消息
		com.sina.weibo.sdk.api.WeiboMessage weiboMessage = new com.sina.weibo.sdk.api.WeiboMessage();
		weiboMessage.mediaObject = buildTextObject();

		com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest request = new com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		weiboApi.sendRequest(request);

	}

	private TextObject buildTextObject() {
		// 初始化文本对象
		TextObject textObject = new TextObject();
		textObject.text = text;

		return textObject;
	}

	private ImageObject buildImageObject() {
		// 初始化图片消息对象
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(thumbnail);

		return imageObject;
	}

	final void shareToQq() {
		qqShare = new com.tencent.connect.share.QQShare(
				activity, AppConfig.qqAuth.getQQToken());
		// imageUrl goes in as one string here, while the Qzone bundle wraps it in a list.
		Bundle params = new Bundle();
		params.putString("title", text);
		params.putString("targetUrl", targetUrl);
		params.putString("summary", summary);
		params.putString("imageUrl", imageUrl);
		params.putString("appName", appName);
		params.putInt("req_type", reqType);
		params.putInt("cflag", cflag);

		shareQQ(params);
	}

	final void shareToQzone() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", text);
		params.putString("targetUrl",targetUrl);
		params.putString("summary", summary);
		ArrayList<String> imageUrls = new ArrayList<String>();
		// A null imageUrl still yields a one-element list holding null.
		imageUrls.add(imageUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		shareQzone(params);

	}



	/**
	 * Stores the share fields before showing the popup, so every share path launched from its
	 * buttons reads this call's values.
	 */
	public void showSharePopup(final Context mContext, final View parent,
			Bitmap faceBitmap, String comment, String shareUrl, String faceUrl) {
		View view = ((LayoutInflater) mContext
				.getSystemService("layout_inflater")).inflate(
				R.layout.popup_share, null, false);
		final PopupWindow popupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);

		// String concatenation turns a null comment into the word null. The text is the comment, a
		// newline, a fixed attribution and shareUrl.
		text = comment + "\n  ----来至《发型大师》：" + shareUrl;
		// Uses the shareUrl parameter, which hides the field of the same name.
		targetUrl = shareUrl;
		imageUrl = faceUrl;
		// Only a face bitmap is scaled to 72x72, and the icon.png fallback is used at its own
		// size.
		if (faceBitmap != null) {
			thumbnail = scaleBitmap(faceBitmap, 72, 72);
		} else {
			thumbnail = loadAssetBitmap("icon.png");
		}

		popupWindow.setAnimationStyle(R.style.PopupAnimation_menu);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		LinearLayout bWechat = (LinearLayout) view
				.findViewById(R.id.btn_wechat);
		LinearLayout bWxcircle = (LinearLayout) view
				.findViewById(R.id.btn_wxcircle);
		LinearLayout bQQ = (LinearLayout) view.findViewById(R.id.btn_qq);
		LinearLayout bQzone = (LinearLayout) view.findViewById(R.id.btn_qzone);
		LinearLayout bSina = (LinearLayout) view.findViewById(R.id.btn_sina);
		LinearLayout bTx = (LinearLayout) view.findViewById(R.id.btn_tx);
		LinearLayout bSms = (LinearLayout) view.findViewById(R.id.btn_sms);
		LinearLayout bOther = (LinearLayout) view.findViewById(R.id.btn_other);
		LinearLayout bMail = (LinearLayout) view.findViewById(R.id.btn_mail);

		bWxcircle.setClickable(true);
		bWechat.setClickable(true);
		bQzone.setClickable(true);
		bQQ.setClickable(true);
		bSina.setClickable(true);
		bSms.setClickable(true);
		bTx.setClickable(true);
		bOther.setClickable(true);
		bMail.setClickable(true);

		bWechat.setOnClickListener(new WeChatSessionClick(this));
		bWxcircle.setOnClickListener(new WeChatTimelineClick(this));
		bSina.setOnClickListener(new WeiboAuthClick(this));
		bSms.setOnClickListener(new SmsShareClick(this));
		bOther.setOnClickListener(new OtherShareClick(this));
		bQQ.setOnClickListener(new QqShareClick(this));
		bQzone.setOnClickListener(new QzoneShareClick(this));
		bTx.setOnClickListener(new TencentInitClick(this));
		bMail.setOnClickListener(new MailShareClick(this));

	}

	/**
	 * Returns false with no toast when AppConfig.qqAuth is null. The toast appears only when
	 * qqAuth exists but the login check fails.
	 */
	public boolean checkLogin(Context mContext) {
		boolean bLogin = false;
		if (AppConfig.qqAuth != null) {
			// Needs both a valid session and a non-null openId, and failing either one shows the
			// toast.
			bLogin = AppConfig.qqAuth.isSessionValid()
					&& AppConfig.qqAuth.getQQToken().getOpenId() != null;

			if (!bLogin)
				Toast.makeText(mContext, "请先登录，谢谢!", Toast.LENGTH_SHORT)
						.show();
		}

		return bLogin;
	}

}
