package com.solnerel.bbs;

import static com.solnerel.bbs.BbsTestSupport.waitFor;
import static com.solnerel.bbs.BbsTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.data.TopicInfo;
import com.solnerel.faxing.R;

import java.text.SimpleDateFormat;
import java.util.Random;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
	/** 20 topics by one guest in one new forum, plus 1 by the same guest elsewhere: made once. */
	static String guest;
	static int forum;

	@BeforeClass
	public static void backend() {
		backend.BackendServer.start();
	}

	@Before
	public void setUp() {
		BbsTestSupport.loggedOut();
	}

	static Page_BBSTop open(int mode, int sid, String name, int count) throws InterruptedException {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Page_BBSTop.class).putExtra("mode", mode)
				.putExtra("SID", sid).putExtra("name", name).putExtra("title", "t");
		Page_BBSTop p = Robolectric.buildActivity(Page_BBSTop.class, i).setup().get();
		waitFor(() -> p.topics.size() == count);
		return p;
	}

	static TopicInfo topic(Page_BBSTop p, String title) {
		for (Object o : p.topics)
			if (((TopicInfo) o).getTitle().equals(title))
				return (TopicInfo) o;
		throw new AssertionError(title);
	}

	View row(Page_BBSTop p, String title) {
		return p.topicAdapter.getView(p.topics.indexOf(topic(p, title)), null, p.listView);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int icon(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void guestTopics() throws Exception {
		if (guest != null)
			return;
		Random r = new Random();
		forum = 1000 + r.nextInt(100000);
		String g = "guest" + r.nextInt(1000000);
		for (int n = 1; n <= 20; n++)
			BbsTestSupport.postTopic(forum, g, "topic " + n);
		BbsTestSupport.postTopic(forum + 1, g, "elsewhere");
		guest = g;
	}

	@Test
	public void topicsShownAndOpenReplyPostOrLogin() throws Exception {
		Page_BBSTop p = open(1, 2, "", 1);
		p.findViewById(R.id.submitBtn).performClick();
		PopupWindow login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(login.isShowing());
		assertTrue(login.getContentView().findViewById(R.id.login) != null);

		BbsTestSupport.loggedIn("tom", "123456", 1, 1);
		p = open(1, 1, "", 2);
		View lily = row(p, "新剪的短发");
		assertEquals("lily", text(lily, R.id.name));
		assertEquals("5月1日 10:00", text(lily, R.id.time));
		assertEquals("点击:12", text(lily, R.id.click));
		assertEquals("大家看看这个发型怎么样", text(lily, R.id.content));
		assertEquals(R.drawable.ico_girl, icon(lily, R.id.head));
		assertEquals(R.drawable.ico_level2, icon(lily, R.id.level));
		assertEquals(View.GONE, lily.findViewById(R.id.btn_del).getVisibility());
		ImageView thumb = (ImageView) lily.findViewById(R.id.img);
		waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
		View tom = row(p, "男士发型推荐");
		assertEquals(R.drawable.ico_boy, icon(tom, R.id.head));
		assertEquals(View.GONE, tom.findViewById(R.id.img).getVisibility());
		assertEquals(View.GONE, tom.findViewById(R.id.level).getVisibility());

		lily.findViewById(R.id.artic).performClick();
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(Page_BBSReply.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("TID", 0));
		assertEquals(1, i.getIntExtra("SID", 0));
		assertEquals("t1.jpg", i.getStringExtra("img"));
		assertEquals("5月1日 10:00", i.getStringExtra("time"));

		p.findViewById(R.id.submitBtn).performClick();
		i = shadowOf(p).getNextStartedActivity();
		assertEquals(Page_PostBBSTop.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("SID", 0));
	}

	@Test
	public void refreshReplacesLoadMoreAppendsUntilEmpty() throws Exception {
		guestTopics();
		Page_BBSTop p = open(1, forum, "", 18);
		assertEquals("topic 20", ((TopicInfo) p.topics.get(0)).getTitle());
		p.onLoadMore();
		waitFor(() -> p.topics.size() == 20);
		assertEquals("topic 1", ((TopicInfo) p.topics.get(19)).getTitle());
		p.onLoadMore();
		waitForToast("没有更多数据！");
		assertEquals(20, p.topics.size());
		p.onRefresh();
		waitFor(() -> p.topics.size() == 18);
		assertEquals("topic 20", ((TopicInfo) p.topics.get(0)).getTitle());
		assertTrue(p.refreshAllowed);
	}

	@Test
	public void myPostsQueryByNameAlsoOnRefreshAndLoadMore() throws Exception {
		guestTopics();
		Page_BBSTop p = open(2, 0, guest, 18);
		assertEquals("elsewhere", ((TopicInfo) p.topics.get(0)).getTitle());
		p.onLoadMore();
		waitFor(() -> p.topics.size() == 21);
		p.onRefresh();
		waitFor(() -> p.topics.size() == 18);
		for (Object o : p.topics)
			assertEquals(guest, ((TopicInfo) o).getName());
		assertEquals("elsewhere", ((TopicInfo) p.topics.get(0)).getTitle());
	}

	@Test
	public void timeLabels() throws Exception {
		guestTopics();
		Page_BBSTop p = open(1, forum + 1, "", 1);
		assertTrue(((TopicInfo) p.topics.get(0)).getTime().matches("今天 \\d\\d:\\d\\d"));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertEquals(1, Page_BBSTop.daysBetween(f.parse("2024-05-01 23:59"), f.parse("2024-05-02 00:01")));
		assertEquals(0, Page_BBSTop.daysBetween(f.parse("2024-05-02 00:01"), f.parse("2024-05-02 23:59")));
	}

	@Test
	public void adminDeletesTopicOthersAreRefused() throws Exception {
		int sid = 200000 + new Random().nextInt(100000);
		BbsTestSupport.postTopic(sid, "tom", "to delete");
		BbsTestSupport.loggedIn("tom", "123456", 1, 999); // the app shows delete, the backend checks the name
		Page_BBSTop p = open(1, sid, "", 1);
		View r = row(p, "to delete");
		assertEquals(View.VISIBLE, r.findViewById(R.id.btn_del).getVisibility());
		r.findViewById(R.id.btn_del).performClick();
		waitForToast("没有删除权限！");

		BbsTestSupport.loggedIn("admin", "admin123", 1, 999);
		r.findViewById(R.id.btn_del).performClick();
		waitForToast("删除成功！");
		assertEquals("[]", BbsTestSupport.get("http://bbs.example/api/GetTopWZ?pageid=0&itemnum=18&forumid=" + sid));
	}
}
