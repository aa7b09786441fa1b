package com.solnerel.bbs;

import static com.solnerel.bbs.BbsTestSupport.waitFor;
import static com.solnerel.bbs.BbsTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.data.ReplyInfo;
import com.solnerel.faxing.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepliesTest {
	Page_BBSReply page;

	@BeforeClass
	public static void backend() {
		backend.BackendServer.start();
	}

	/** Topic 1 as TopicReplyClickListener hands it over. */
	@Before
	public void setUp() throws Exception {
		BbsTestSupport.loggedOut();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Page_BBSReply.class).putExtra("TID", 1)
				.putExtra("SID", 1).putExtra("sex", 0).putExtra("grade", 2).putExtra("name", "lily")
				.putExtra("title", "新剪的短发").putExtra("content", "大家看看这个发型怎么样").putExtra("img", "t1.jpg")
				.putExtra("time", "5月1日 10:00").putExtra("click", "12").putExtra("ReplyCount", "2");
		page = Robolectric.buildActivity(Page_BBSReply.class, i).setup().get();
		waitFor(() -> page.replies.size() >= 2);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void topicRepliesAndPicturePopup() throws Exception {
		View header = page.listView.getAdapter().getView(1, null, page.listView); // after the list's own header
		assertEquals("新剪的短发", text(header, R.id.title));
		assertEquals("lily", text(header, R.id.name));
		assertEquals("2", text(header, R.id.replynum));
		View first = page.adapter.getView(0, null, page.listView);
		assertEquals("tom", text(first, R.id.uname));
		assertEquals("很好看", text(first, R.id.content));
		assertEquals("1楼", text(first, R.id.floors));
		assertEquals("2楼", text(page.adapter.getView(1, null, page.listView), R.id.floors));

		int before = page.replies.size();
		page.onLoadMore();
		waitForToast("没有数据！");
		assertEquals(before, page.replies.size());

		ImageView img = (ImageView) header.findViewById(R.id.img);
		waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
		img.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		assertTrue(((ImageView) content.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
		content.findViewById(R.id.Hscreen).performClick();
		assertEquals("横屏适应", ShadowToast.getTextOfLatestToast());
		content.findViewById(R.id.Exitpop).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void emptyReplyRefused() {
		page.findViewById(R.id.submitBtn).performClick();
		assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, page.submitDialog);
	}

	@Test
	public void replyPostedThenListedUnderTheSender() throws Exception {
		BbsTestSupport.loggedIn("tom", "123456", 1, 1);
		EditText box = (EditText) page.findViewById(R.id.contentTxt);
		String said = "同意 & 赞 " + System.nanoTime();
		box.setText(said);
		page.findViewById(R.id.submitBtn).performClick();
		waitForToast("提交成功!");
		assertEquals("", box.getText().toString());
		assertFalse(page.submitDialog.isShowing());

		page.onRefresh();
		waitFor(() -> {
			for (Object o : page.replies)
				if (((ReplyInfo) o).getContent().equals(said))
					return ((ReplyInfo) o).getUserName().equals("tom");
			return false;
		});
	}
}
