/*
 * Robolectric tests for ShareHelper's share popup. The popup shares one item, made of a title, a
 * page address and a picture address, from any activity, through the same channels as Page_Share
 * plus mail. Each test clears the SDK static last fields and shows the popup over a bare
 * Activity's decor view. It then clicks buttons in the popup's content view. TEXT is built from
 * the item's title and address and is sent as the WeChat title, with the app's slogan as
 * description; Page_Share uses them the other way round.
 */
package com.solnerel.share;

import static com.solnerel.share.ShareTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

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
public class SharePopupTest {
	static final String URL = "http://fx.appserver.example/data/web/index_webinfo.asp?id=7";
	static final String FACE = "http://fx.appserver.example/image/small/7.jpg";
	/**
	 * The expected shared text: the item title, a line break with attribution, then the item
	 * address.
	 */
	static final String TEXT = "短发造型\n  ----来至《发型大师》：" + URL;
	private Activity activity;
	private ShareHelper helper;
	private View popup;

	@Before
	public void setUp() {
		resetServices();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		helper = new ShareHelper(activity);
	}

	private void show(Bitmap face) {
		// The content view is taken from the application's latest popup window, so show must run
		// before any click.
		helper.showSharePopup(activity, activity.getWindow().getDecorView(), face, "短发造型", URL, FACE);
		popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
	}

	private void click(int id) {
		popup.findViewById(id).performClick();
		idle();
	}

	@Test
	public void wechatSendsTheItemWithItsThumbnailToFriendsThenMoments() {
		show(Bitmap.createBitmap(144, 96, Bitmap.Config.ARGB_8888));
		// A 144 x 96 picture becomes a 72 x 72 thumbnail: both sides are set to 72 whatever the
		// aspect ratio.
		assertEquals(72, helper.thumbnail.getWidth());
		assertEquals(72, helper.thumbnail.getHeight());
		click(R.id.btn_wechat);
		com.tencent.mm.sdk.openapi.SendMessageToWX.Req req = com.tencent.mm.sdk.openapi.IWXAPI.last;
		assertEquals(0, req.scene);
		assertTrue(req.transaction.matches("webpage\\d+"));
		assertEquals(TEXT, req.message.title);
		assertEquals("大中国区最专业的时尚发型APP！", req.message.description);
		assertEquals(URL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
		assertTrue(req.message.thumbData.length > 0);

		click(R.id.btn_wxcircle);
		assertEquals(1, com.tencent.mm.sdk.openapi.IWXAPI.last.scene);
		assertEquals(TEXT, com.tencent.mm.sdk.openapi.IWXAPI.last.message.title);
	}

	@Test
	public void qqSendsTheItemAndToastsTheAnswer() throws Exception {
		show(null);
		click(R.id.btn_qq);
		// The QQ answer arrives on a worker thread and is reported as a toast of onComplete:
		// followed by JSON.
		String toast = waitForToast("onComplete: ");
		assertEquals(URL, new JSONObject(toast.substring(12)).getString("targetUrl"));
		Bundle sent = com.tencent.connect.share.QQShare.last;
		assertEquals(TEXT, sent.getString("title"));
		assertEquals(FACE, sent.getString("imageUrl"));
		assertEquals("大中国区最专业的时尚发型APP！", sent.getString("summary"));
		assertEquals(1, sent.getInt("req_type"));
		assertEquals(0, sent.getInt("cflag"));
	}

	@Test
	public void qzoneSendsTheItemAndToastsTheAnswer() throws Exception {
		show(null);
		click(R.id.btn_qzone);
		waitForToast("onComplete: ");
		Bundle sent = com.tencent.tauth.Tencent.last;
		assertEquals(TEXT, sent.getString("title"));
		assertEquals(URL, sent.getString("targetUrl"));
		assertEquals(java.util.Arrays.asList(FACE), sent.getStringArrayList("imageUrl"));
	}

	@Test
	public void sinaWeiboAuthorizesThenSendsTextAndTheAssetIcon() {
		installWeibo(activity, 10351);
		show(null);
		// Even with no picture passed, a thumbnail exists, and the Weibo request later sends that
		// same bitmap object.
		assertNotNull(helper.thumbnail);
		click(R.id.btn_sina);
		assertEquals("授权成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(WeiboTokenStore.read(activity).isSessionValid());

		// The send happens 300 ms after authorization, so the clock is advanced before reading the
		// request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest req = (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest) com.sina.weibo.sdk.api.share.IWeiboShareAPI.last;
		assertEquals(TEXT, req.multiMessage.textObject.text);
		assertSame(helper.thumbnail, req.multiMessage.imageObject.bitmap);
	}

	@Test
	public void tencentWeiboLogsInThroughQqThenPostsTheItem() {
		show(null);
		click(R.id.btn_tx);
		assertEquals("腾讯微博分享成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(TEXT, com.tencent.t.Weibo.last);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void smsOpensTheComposerWithTheItemText() {
		show(null);
		click(R.id.btn_sms);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(TEXT, sms.getStringExtra("sms_body"));
	}

	@Test
	public void otherOpensTheSystemShareWithTheItemText() {
		show(null);
		click(R.id.btn_other);
		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void mailOpensTheComposerWithTheItemText() {
		show(null);
		click(R.id.btn_mail);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		// Mail uses a mailto: address, with the app's name as subject and TEXT as body.
		assertEquals("发型大师", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(TEXT, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tencentPostWaitsForAValidLogin() {
		show(null);
		// Without a login, the callback only toasts a request to log in, posts nothing and opens
		// no wait dialog.
		new TencentAuthCallback(helper, helper).onComplete(new JSONObject());
		assertEquals("请先登录，谢谢!", ShadowToast.getTextOfLatestToast());
		assertNull(com.tencent.t.Weibo.last);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
