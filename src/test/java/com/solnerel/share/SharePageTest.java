/*
 * Robolectric tests for Page_Share, whose buttons share the app's fixed text, address and icon.
 * The channels are WeChat, QQ, Qzone, Sina Weibo, Tencent Weibo, SMS, the system share, and an ad
 * page. Each SDK class keeps the request it received in a static last field. setUp clears these
 * through resetServices before building the page, so a test sees only its own requests. QQ and
 * Qzone answer on worker threads and report through a toast, so those tests poll with
 * waitForToast; the other flows complete on the main looper. Weibo tests control the client's
 * presence and version through installWeibo and the saved token through WeiboTokenStore.
 */
package com.solnerel.share;

import static com.solnerel.share.ShareTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.solnerel.faxing.R;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SharePageTest {
	/**
	 * The page sends this by SMS, through the system share and as the WeChat description; it ends
	 * with the address sent as the WeChat web page.
	 */
	static final String TEXT = "做头发必备app《发型大师》。下载地址是：http://app.example/data/web/index.htm";
	private Page_Share page;

	@Before
	public void setUp() {
		resetServices();
		page = Robolectric.buildActivity(Page_Share.class).setup().get();
	}

	/**
	 * Clicks a button, runs what the click posted, and then pops the activity it started.
	 */
	private Intent clickAndStarted(int id) {
		page.findViewById(id).performClick();
		idle();
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void wechatSendsTheWebPageToFriendsThenMoments() {
		page.findViewById(R.id.btn_wechat).performClick();
		com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = com.tencent.mm.sdk.openapi.IWXAPI.last;
		// btn_wechat sends with scene 0 and btn_wxcircle with scene 1. Each transaction is webpage
		// followed by digits, and each click builds a new request object.
		assertEquals(0, req.scene);
		assertTrue(req.transaction.matches("webpage\\d+"));
		assertEquals("大中国区最专业的时尚发型APP！", req.message.title);
		assertEquals(TEXT, req.message.description);
		assertEquals("http://app.example/data/web/index.htm", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertTrue(req.message.thumbData.length > 0);

		page.findViewById(R.id.btn_wxcircle).performClick();
		assertEquals(1, com.tencent.mm.sdk.openapi.IWXAPI.last.scene);
		assertNotSame(req, com.tencent.mm.sdk.openapi.IWXAPI.last);
	}

	@Test
	public void qqSendsItsBundleAndToastsTheAnswer() throws Exception {
		page.findViewById(R.id.btn_qq).performClick();
		// The toast reads onComplete: followed by the service's JSON answer, and substring(12)
		// drops that 12-character prefix before parsing.
		String toast = waitForToast("onComplete: ");
		assertEquals(page.siteUrl, new JSONObject(toast.substring(12)).getString("targetUrl"));
		Bundle sent = com.tencent.connect.share.QQShare.last;
		assertEquals(page.shareDescription, sent.getString("title"));
		assertEquals(page.shareText, sent.getString("summary"));
		// QQ receives the icon address as a single string, while Qzone below receives it inside a
		// string list.
		assertEquals(page.iconUrl, sent.getString("imageUrl"));
		assertEquals("发型大师", sent.getString("appName"));
		assertEquals(1, sent.getInt("req_type"));
		assertEquals(0, sent.getInt("cflag"));
	}

	@Test
	public void qzoneSendsTheIconAsAListAndToastsTheAnswer() throws Exception {
		page.findViewById(R.id.btn_qzone).performClick();
		waitForToast("onComplete: ");
		Bundle sent = com.tencent.tauth.Tencent.last;
		assertEquals(page.siteUrl, sent.getString("targetUrl"));
		assertEquals(1, sent.getInt("req_type"));
		assertEquals(java.util.Arrays.asList(page.iconUrl), sent.getStringArrayList("imageUrl"));
	}

	@Test
	public void sinaWeiboAuthorizesSavesTheTokenThenSendsTextAndIcon() {
		// With client version 10351, Sina Weibo shares text and image as a multi-message, as
		// weiboSendsByTheClientsApiLevel also shows.
		installWeibo(page, 10351);
		page.findViewById(R.id.btn_sina).performClick();
		idle();
		assertEquals("授权成功！", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = page.getSharedPreferences("com_weibo_sdk_android", 0);
		// A successful authorization stores the token, the uid and an absolute expiry time in
		// milliseconds under com_weibo_sdk_android, and sends nothing yet.
		assertTrue(prefs.getString("access_token", "").startsWith("YOUR_WEIBO_APP_KEY."));
		assertFalse(prefs.getString("uid", "").isEmpty());
		assertTrue(prefs.getLong("expires_in", 0) > System.currentTimeMillis());
		assertNull(com.sina.weibo.sdk.api.share.IWeiboShareAPI.last);

		// The share request goes out 300 ms after authorization, so the looper's clock is advanced
		// first. The request carries the share text and the page's own icon bitmap, the same
		// object.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest req = (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest) com.sina.weibo.sdk.api.share.IWeiboShareAPI.last;
		assertEquals(page.shareText, req.multiMessage.textObject.text);
		assertSame(page.iconBitmap, req.multiMessage.imageObject.bitmap);
		assertNotNull(page.iconBitmap);
	}

	@Test
	public void tencentWeiboLogsInThroughQqThenPostsTheText() {
		page.findViewById(R.id.btn_tx).performClick();
		idle();
		assertEquals("腾讯微博分享成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(TEXT, com.tencent.t.Weibo.last);
		// Tapping btn_tx logs in through QQ, posts TEXT and leaves a valid session. The wait
		// dialog shown while posting is dismissed afterwards.
		assertTrue(page.qqAuth.isSessionValid());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aCancelledTencentPostClosesTheWait() {
		// The listener is built directly so that onCancel can be called. showProgress creates the
		// wait dialog that the cancel must close.
		WeiboRequestListener post = new WeiboRequestListener(page, "add_t", false, page);
		ShareUtils.showProgress(page, null, null); // as QQLoginShareListener does once the post is sent
		post.onCancel(); // the SDK's cancel
		idle();
		assertEquals("onCancel", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void smsOpensTheComposerWithTheAppText() {
		Intent sms = clickAndStarted(R.id.btn_sms);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(TEXT, sms.getStringExtra("sms_body"));
	}

	@Test
	public void otherOpensTheSystemShare() {
		Intent send = clickAndStarted(R.id.btn_other);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void adOpensTheAdPage() {
		Intent view = clickAndStarted(R.id.ImageButton_award);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://app.example/data/ad/ad.htm", view.getDataString());
	}

	@Test
	public void backClosesThePage() {
		page.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void weiboTokenIsValidOnlyWithATokenAheadOfItsExpiryAndSurvivesTheStore() {
		// An empty store reads as an invalid token. An answer holding only a code is reported as a
		// failure that includes the code, and nothing is saved.
		assertFalse(WeiboTokenStore.read(page).isSessionValid());
		new SharePageWeiboAuthListener(page).onComplete(bundle("code", "c9"));
		assertEquals("授权失败\nObtained the code: c9", ShadowToast.getTextOfLatestToast());
		assertFalse(WeiboTokenStore.read(page).isSessionValid());
		// expires_in 0 gives an invalid token while 60 seconds gives a valid one, and a save
		// followed by a read keeps the uid, token and expiry time equal.
		assertFalse(com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(bundle("access_token", "t1", "expires_in", "0")).isSessionValid());

		com.sina.weibo.sdk.auth.Oauth2AccessToken token = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(bundle("uid", "u1", "access_token", "t1", "expires_in", "60"));
		assertTrue(token.isSessionValid());
		WeiboTokenStore.save(page, token);
		com.sina.weibo.sdk.auth.Oauth2AccessToken back = WeiboTokenStore.read(page);
		assertTrue(back.isSessionValid());
		assertEquals("u1", back.getUid());
		assertEquals("t1", back.getToken());
		assertEquals(token.getExpiresTime(), back.getExpiresTime());
	}

	@Test
	public void weiboSendsByTheClientsApiLevel() {
		// A valid token is saved first, so the clicks skip authorization and only the client check
		// decides the result.
		WeiboTokenStore.save(page, com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(bundle("access_token", "t1", "expires_in", "600")));
		page.findViewById(R.id.btn_sina).performClick();
		assertEquals("Weibo is not installed!", ShadowToast.getTextOfLatestToast());
		assertNull(com.sina.weibo.sdk.api.share.IWeiboShareAPI.last);

		installWeibo(page, 10351);
		page.findViewById(R.id.btn_sina).performClick();
		assertTrue(com.sina.weibo.sdk.api.share.IWeiboShareAPI.last instanceof com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest);

		// Version 10350 sends a single-message request with the text as its media object.
		installWeibo(page, 10350);
		page.findViewById(R.id.btn_sina).performClick();
		assertEquals(page.shareText, ((com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest) com.sina.weibo.sdk.api.share.IWeiboShareAPI.last).message.mediaObject.text);

		// last is cleared so that the null check below reflects only this click. Version 10349 is
		// below both levels and gets the unsupported toast.
		com.sina.weibo.sdk.api.share.IWeiboShareAPI.last = null;
		installWeibo(page, 10349);
		page.findViewById(R.id.btn_sina).performClick();
		assertEquals("不支持新浪微博API", ShadowToast.getTextOfLatestToast());
		assertNull(com.sina.weibo.sdk.api.share.IWeiboShareAPI.last);
	}

	@Test
	public void tencentPostWaitsForAValidLogin() {
		// Without a valid QQ session, onComplete only toasts a request to log in. It posts nothing
		// and never creates the wait dialog, so no dialog exists at all.
		new QQLoginShareListener(page, page).onComplete(new JSONObject());
		assertEquals("请先登录，谢谢!", ShadowToast.getTextOfLatestToast());
		assertNull(com.tencent.t.Weibo.last);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
