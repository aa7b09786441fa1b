/*
 * Tests ForumListFragment hosted in a bare FragmentActivity against the local backend: the user
 * header, the rows the adapter builds, and the activities that its clicks start.
 */
package com.solnerel.bbs;

import static com.solnerel.bbs.BbsTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.solnerel.faxing.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	FragmentActivity host;

	@BeforeClass
	public static void backend() { backend.BackendServer.start(); }

	ForumListFragment open() throws InterruptedException {
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ForumListFragment f = new ForumListFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Running pending transactions attaches the fragment at once, before the wait for its
		// three forums.
		host.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> f.listView.getAdapter() != null && f.forumList.size() == 3);
		return f;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void forumsListedAndOpenTheirTopics() throws Exception {
		BbsTestSupport.loggedIn("lily", "123456", 0, 2);
		ForumListFragment f = open();
		View header = f.getView();
		assertEquals(View.VISIBLE, header.findViewById(R.id.toplay).getVisibility());
		assertEquals("lily", text(header, R.id.username));
		// Sex 0 and grade 2 from loggedIn select the girl icon and the level 2 badge.
		assertEquals(R.drawable.ico_girl, shadowOf(((ImageView) header.findViewById(R.id.head)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ico_level2, shadowOf(((ImageView) header.findViewById(R.id.level)).getDrawable()).getCreatedFromResId());

		// The row is built directly by the adapter, independent of what the ListView has laid out.
		View row = f.forumAdapter.getView(0, null, f.listView);
		assertEquals("发型交流", text(row, R.id.title));
		assertEquals("晒发型，聊发型", text(row, R.id.profile));
		assertTrue(text(row, R.id.num).matches("\\d+"));
		ImageView pic = (ImageView) row.findViewById(R.id.img);
		// The forum picture arrives later, so the test waits until it is a bitmap.
		waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);

		// The row passed here only serves as the clicked view; the position decides which forum
		// opens.
		f.listView.performItemClick(row, 1, 1);
		Intent i = shadowOf(host).getNextStartedActivity();
		assertEquals(Page_BBSTop.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("mode", 0));
		assertEquals(2, i.getIntExtra("SID", 0));
		assertEquals("美容护理", i.getStringExtra("title"));

		// The my-posts button opens the same page in mode 2, keyed by the user name.
		header.findViewById(R.id.btn_mybbs).performClick();
		i = shadowOf(host).getNextStartedActivity();
		assertEquals(2, i.getIntExtra("mode", 0));
		assertEquals("lily", i.getStringExtra("name"));
		assertEquals("我的帖子", i.getStringExtra("title"));
	}

	@Test
	public void userHeaderHiddenWhenLoggedOut() throws Exception {
		BbsTestSupport.loggedOut();
		assertEquals(View.GONE, open().getView().findViewById(R.id.toplay).getVisibility());
	}
}
