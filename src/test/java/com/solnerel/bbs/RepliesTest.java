/*
 * Drives the reply page for one topic against the backend server. Each test opens the page with
 * the extras the topic list passes, then checks the header, the numbered reply rows, the picture
 * popup's zoom states, refusal of an empty reply, posting a reply, and a refresh after an empty
 * result. setUp builds the page and fills its reply list before any test body runs. The last test
 * builds its own page for a new topic.
 */
package com.solnerel.bbs;

import static com.solnerel.bbs.BbsTestSupport.waitFor;
import static com.solnerel.bbs.BbsTestSupport.waitForToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.solnerel.data.ReplyInfo;
import com.solnerel.faxing.PhotoWallTest;
import com.solnerel.faxing.R;

import java.util.Random;

import org.json.JSONArray;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepliesTest {
	/**
	 * Built fresh before every test, so tests never share list or dialog state.
	 */
	Page_BBSReply page;

	@BeforeClass
	public static void backend() { backend.BackendServer.start(); }

	/** Topic 1 as TopicReplyClickListener hands it over. */
	@Before
	public void setUp() throws Exception {
		// Every test starts logged out, and the posting tests log in themselves before submitting.
		BbsTestSupport.loggedOut();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Page_BBSReply.class).putExtra("TID", 1)
				.putExtra("SID", 1).putExtra("sex", 0).putExtra("grade", 2).putExtra("name", "lily")
				.putExtra("title", "新剪的短发").putExtra("img", "t1.jpg").putExtra("ReplyCount", "2");
		page = Robolectric.buildActivity(Page_BBSReply.class, i).setup().get();
		// Topic 1 has two replies, so the page is ready once both have arrived from the backend.
		waitFor(() -> page.replies.size() >= 2);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Index 0 of the matrix values is the horizontal scale.
	 */
	static float scale(ImageView v) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		return m[0];
	}

	@Test
	public void topicRepliesAndPicturePopup() throws Exception {
		View header = page.listView.getAdapter().getView(1, null, page.listView); // after the list's own header
		assertEquals("新剪的短发", text(header, R.id.title));
		assertEquals("2", text(header, R.id.replynum));
		View first = page.adapter.getView(0, null, page.listView);
		assertEquals("tom", text(first, R.id.uname));
		assertEquals("很好看", text(first, R.id.content));
		assertEquals("1楼", text(first, R.id.floors));
		assertEquals("2楼", text(page.adapter.getView(1, null, page.listView), R.id.floors));

		int before = page.replies.size();
		// Topic 1 has only two replies, so the next page is empty and the list must stay as it
		// was.
		page.onLoadMore();
		waitForToast("没有数据！");
		assertEquals(before, page.replies.size());

		ImageView img = (ImageView) header.findViewById(R.id.img);
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
		img.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		ImageView shown = (ImageView) content.findViewById(R.id.imageView);
		assertTrue(shown.getDrawable() instanceof BitmapDrawable);
		// OR-ing EXACTLY into 480 builds the same spec as makeMeasureSpec(480, EXACTLY), since the
		// size sits in the spec's low bits.
		content.measure(480 | View.MeasureSpec.EXACTLY, 800 | View.MeasureSpec.EXACTLY);
		content.layout(0, 0, 480, 800);
		assertEquals(4f, scale(shown), 0.01); // fitted: 480 px screen, 120 px picture
		// Actions 0 and 1 are ACTION_DOWN and ACTION_UP, all at time 0 and point (10, 10), so the
		// two taps fall inside the double-tap window.
		for (int action : new int[] { 0, 1, 0, 1 }) // a double tap zooms to the original size
			shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		assertEquals("原始大小", ShadowToast.getTextOfLatestToast());
		assertEquals(1f, scale(shown), 0.01);
		content.findViewById(R.id.Hscreen).performClick();
		assertEquals("横屏适应", ShadowToast.getTextOfLatestToast());
		assertEquals(4f, scale(shown), 0.01);
		assertTrue(popup.isShowing());
		content.findViewById(R.id.Exitpop).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void emptyReplyRefused() {
		page.findViewById(R.id.submitBtn).performClick();
		assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());
		// The empty text is rejected before any submit dialog is made.
		assertNull(page.submitDialog);
	}

	@Test
	public void replyPostedThenListedUnderTheSender() throws Exception {
		BbsTestSupport.loggedIn("tom", "123456", 1, 1);
		EditText box = (EditText) page.findViewById(R.id.contentTxt);
		// nanoTime keeps the text unique per run, so the refreshed list can only match this reply;
		// the ampersand has to come back unchanged for the exact comparison to pass.
		String said = "同意 & 赞 " + System.nanoTime();
		box.setText(said);
		page.findViewById(R.id.submitBtn).performClick();
		waitForToast("提交成功!");
		assertEquals("", box.getText().toString());
		assertFalse(page.submitDialog.isShowing());

		page.onRefresh();
		waitFor(() -> page.replies.stream().anyMatch(o -> said.equals(((ReplyInfo) o).getContent())
				&& "tom".equals(((ReplyInfo) o).getUserName())));
	}

	@Test
	public void aRefreshThatFindsNothingLetsTheNextOneFetch() throws Exception {
		// A random forum id from 1000 to 100999 gives a topic with no replies left over from other
		// runs.
		int sid = 1000 + new Random().nextInt(100000);
		BbsTestSupport.postTopic(sid, "puller", "no replies yet");
		// Asking for one item from page 0 of that forum returns the topic just posted.
		int tid = new JSONArray(BbsTestSupport.get("http://bbs.example/api/GetTopWZ?pageid=0&itemnum=1&forumid=" + sid))
				.getJSONObject(0).getInt("TID");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Page_BBSReply.class).putExtra("TID", tid).putExtra("SID", sid);
		Page_BBSReply p = Robolectric.buildActivity(Page_BBSReply.class, i).setup().get();
		waitForToast("没有数据！");
		PhotoWallTest.drag(p.listView, 10, 100, 200, 300, 400, 500, 600);
		// A second toast means the second pull also reached the backend after the first one found
		// nothing.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		BbsTestSupport.loggedIn("tom", "123456", 1, 1);
		((EditText) p.findViewById(R.id.contentTxt)).setText("first");
		p.findViewById(R.id.submitBtn).performClick();
		waitForToast("提交成功!");
		PhotoWallTest.drag(p.listView, 10, 100, 200, 300, 400, 500, 600);
		// With one reply now stored, the same pull must fetch it.
		waitFor(() -> p.replies.size() == 1);
	}
}
