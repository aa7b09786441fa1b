/*
 * Tests the topic list page against the backend server. It covers opening the page in forum mode
 * or by author name, row contents and the reply page a row opens, row pictures at their own size,
 * refresh and load-more paging, time labels and delete rights. setUp seeds one random forum with
 * 20 topics by a single guest, plus one topic in the next forum, only on the first test of a run;
 * later tests reuse it through the static fields. Tests that need their own data post into forum +
 * 2, + 3 or + 4, so none disturbs another.
 */
package com.solnerel.bbs;

import static com.solnerel.bbs.BbsTestSupport.waitFor;
import static com.solnerel.bbs.BbsTestSupport.waitForToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.solnerel.data.TopicInfo;
import com.solnerel.faxing.PhotoWallTest;
import com.solnerel.faxing.R;

import java.text.SimpleDateFormat;
import java.util.Random;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
	/** Made once: 20 topics by a guest in a new forum, 1 more in the next forum. */
	static String guest;
	/**
	 * A random id from 1000 to 100999; the tests also use forum + 1 to forum + 4.
	 */
	static int forum;

	@BeforeClass
	public static void backend() { backend.BackendServer.start(); }

	@Before
	public void setUp() throws Exception {
		BbsTestSupport.loggedOut();
		// guest is set last, so a seeding run that throws leaves it null and the next test seeds a
		// new forum.
		if (guest != null)
			return;
		forum = 1000 + new Random().nextInt(100000);
		String g = "guest" + forum;
		// Posted in this order, so with the newest first, "topic 20" leads the list and "topic 1"
		// ends it.
		for (int n = 1; n <= 20; n++)
			BbsTestSupport.postTopic(forum, g, "topic " + n);
		BbsTestSupport.postTopic(forum + 1, g, "elsewhere");
		guest = g;
	}

	/**
	 * Mode 1 lists the forum given by sid; mode 2, as the my-posts test uses it, lists one user's
	 * topics by name with sid 0. The wait is for an exact size, so a count of 0 can pass at once,
	 * before any fetch ends.
	 */
	static Page_BBSTop open(int mode, int sid, String name, int count) throws InterruptedException {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Page_BBSTop.class).putExtra("mode", mode)
				.putExtra("SID", sid).putExtra("name", name);
		Page_BBSTop p = Robolectric.buildActivity(Page_BBSTop.class, i).setup().get();
		waitFor(() -> p.topics.size() == count);
		return p;
	}

	static TopicInfo at(Page_BBSTop p, int i) {
		return (TopicInfo) p.topics.get(i);
	}

	/**
	 * Finds the row by title rather than by position, and the loop has no bound other than finding
	 * that title.
	 */
	static View row(Page_BBSTop p, String title) {
		for (int i = 0; ; i++)
			if (at(p, i).getTitle().equals(title))
				return p.topicAdapter.getView(i, null, p.listView);
	}

	static Object shown(View row, int id) {
		View v = row.findViewById(id);
		// Pictures compare by the drawable resource they were made from and text views by their
		// text, so one assertEquals fits both kinds.
		return v instanceof ImageView ? (Object) shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()
				: ((android.widget.TextView) v).getText().toString();
	}

	@Test
	public void topicsShownAndOpenTheirReplies() throws Exception {
		BbsTestSupport.loggedIn("tom", "123456", 1, 1);
		Page_BBSTop p = open(1, 1, "", 2);
		View lily = row(p, "新剪的短发");
		assertEquals("lily", shown(lily, R.id.name));
		assertEquals("5月1日 10:00", shown(lily, R.id.time));
		assertEquals("点击:12", shown(lily, R.id.click));
		assertEquals(R.drawable.ico_girl, shown(lily, R.id.head));
		assertEquals(R.drawable.ico_level2, shown(lily, R.id.level));
		// A login whose last value is 1 keeps the delete button hidden; the delete test logs in
		// with 999 to show it.
		assertEquals(View.GONE, lily.findViewById(R.id.btn_del).getVisibility());
		ImageView thumb = (ImageView) lily.findViewById(R.id.img);
		waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
		View tom = row(p, "男士发型推荐");
		assertEquals(R.drawable.ico_boy, shown(tom, R.id.head));
		assertEquals(View.GONE, tom.findViewById(R.id.img).getVisibility());

		lily.findViewById(R.id.artic).performClick();
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(Page_BBSReply.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("TID", 0));
		assertEquals(1, i.getIntExtra("SID", 0));
		assertEquals("t1.jpg", i.getStringExtra("img"));

	}

	@Test
	public void topicPictureShowsInItsListRowAtItsSize() throws Exception {
		Page_BBSTop p = open(1, 1, "", 2);
		// A one-element array, because the lambda can't assign a local variable.
		ImageView[] img = new ImageView[1];
		waitFor(() -> {
			for (int i = 0; i < p.listView.getChildCount(); i++) {
				View v = p.listView.getChildAt(i).findViewById(R.id.img);
				if (v != null && ((ImageView) v).getDrawable() != null)
					img[0] = (ImageView) v;
			}
			// isLayoutRequested turning false means the row has been laid out with the loaded
			// picture, so its size can be read.
			return img[0] != null && !img[0].isLayoutRequested();
		});
		assertEquals(img[0].getDrawable().getIntrinsicWidth(), img[0].getWidth());
		assertEquals(img[0].getDrawable().getIntrinsicHeight(), img[0].getHeight());
	}

	@Test
	public void pullDownOnAShortListRefreshesWithoutLoadingMore() throws Exception {
		int sid = forum + 3;
		BbsTestSupport.postTopic(sid, "puller", "first");
		Page_BBSTop p = open(1, sid, "", 1);
		BbsTestSupport.postTopic(sid, "puller", "second");
		PhotoWallTest.drag(p.listView, 10, 100, 200, 300, 400, 500, 600);
		waitFor(() -> p.topics.size() == 2);
		// pageIndex staying 0 shows that the pull-down reloaded the first page instead of moving
		// to the next one.
		assertEquals(0, p.pageIndex);
	}

	@Test
	public void aRefreshThatFindsNothingLetsTheNextOneFetch() throws Exception {
		int sid = forum + 4;
		Page_BBSTop p = open(1, sid, "", 0);
		waitForToast("没有更多数据！");
		PhotoWallTest.drag(p.listView, 10, 100, 200, 300, 400, 500, 600);
		// A second no-data toast shows that the later pull still reached the backend.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		BbsTestSupport.postTopic(sid, "puller", "new");
		PhotoWallTest.drag(p.listView, 10, 100, 200, 300, 400, 500, 600);
		waitFor(() -> p.topics.size() == 1);
	}

	@Test
	public void refreshReplacesLoadMoreAppendsUntilEmpty() throws Exception {
		// 20 topics at 18 per page: the first page holds 18, load more adds the last 2, and the
		// next load more finds none.
		Page_BBSTop p = open(1, forum, "", 18);
		assertEquals("topic 20", at(p, 0).getTitle());
		p.onLoadMore();
		waitFor(() -> p.topics.size() == 20);
		assertEquals("topic 1", at(p, 19).getTitle());
		p.onLoadMore();
		waitForToast("没有更多数据！");
		assertEquals(20, p.topics.size());
		p.onRefresh();
		waitFor(() -> p.topics.size() == 18);
		assertEquals("topic 20", at(p, 0).getTitle());
	}

	@Test
	public void myPostsQueryByNameAlsoOnRefreshAndLoadMore() throws Exception {
		// The guest has 21 topics over two forums: 18 come first and 3 on load more, with the
		// topic in the next forum the newest.
		Page_BBSTop p = open(2, 0, guest, 18);
		assertEquals("elsewhere", at(p, 0).getTitle());
		p.onLoadMore();
		waitFor(() -> p.topics.size() == 21);
		p.onRefresh();
		waitFor(() -> p.topics.size() == 18);
		assertEquals("elsewhere", at(p, 0).getTitle());
		for (Object o : p.topics)
			assertEquals(guest, ((TopicInfo) o).getName());
	}

	@Test
	public void timeLabels() throws Exception {
		// A topic posted just now is labelled as today with its hour and minute.
		assertTrue(at(open(1, forum + 1, "", 1), 0).getTime().matches("今天 \\d\\d:\\d\\d"));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Times two minutes apart across midnight still count as one day, so daysBetween counts
		// calendar days.
		assertEquals(1, Page_BBSTop.daysBetween(f.parse("2024-05-01 23:59"), f.parse("2024-05-02 00:01")));
	}

	@Test
	public void adminDeletesTopicOthersAreRefused() throws Exception {
		int sid = forum + 2;
		BbsTestSupport.postTopic(sid, "tom", "to delete");
		BbsTestSupport.loggedIn("tom", "123456", 1, 999); // the app shows delete, the backend checks the name
		View r = row(open(1, sid, "", 1), "to delete");
		assertEquals(View.VISIBLE, r.findViewById(R.id.btn_del).getVisibility());
		r.findViewById(R.id.btn_del).performClick();
		waitForToast("没有删除权限！");

		BbsTestSupport.loggedIn("admin", "admin123", 1, 999);
		r.findViewById(R.id.btn_del).performClick();
		waitForToast("删除成功！");
		// An empty JSON array for page 0 shows the topic is gone on the backend.
		assertEquals("[]", BbsTestSupport.get("http://bbs.example/api/GetTopWZ?pageid=0&itemnum=18&forumid=" + sid));
	}
}
