package com.solnerel.bbs;

import static com.solnerel.bbs.BbsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnerel.faxing.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {
	FragmentActivity host;

	@BeforeClass
	public static void backend() {
		backend.BackendServer.start();
	}

	@Before
	public void setUp() {
		BbsTestSupport.loggedOut();
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	ForumListFragment open() throws InterruptedException {
		ForumListFragment f = new ForumListFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		waitFor(() -> f.forumAdapter != null && f.listView.getAdapter() == f.forumAdapter && f.forumList.size() == 3);
		return f;
	}

	@Test
	public void forumsListedAndOpenTheirTopics() throws Exception {
		BbsTestSupport.loggedIn("lily", "123456", 0, 2);
		ForumListFragment f = open();
		View header = f.getView();
		assertEquals(View.VISIBLE, header.findViewById(R.id.toplay).getVisibility());
		assertEquals("lily", ((TextView) header.findViewById(R.id.username)).getText().toString());
		assertEquals(R.drawable.ico_girl, shadowOf(((ImageView) header.findViewById(R.id.head)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.ico_level2, shadowOf(((ImageView) header.findViewById(R.id.level)).getDrawable()).getCreatedFromResId());

		View row = f.forumAdapter.getView(0, null, f.listView);
		assertEquals("发型交流", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("晒发型，聊发型", ((TextView) row.findViewById(R.id.profile)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.num)).getText().toString().matches("\\d+"));
		ImageView pic = (ImageView) row.findViewById(R.id.img);
		waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);

		f.listView.performItemClick(row, 1, 1);
		Intent i = shadowOf(host).getNextStartedActivity();
		assertEquals(Page_BBSTop.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("mode", 0));
		assertEquals(2, i.getIntExtra("SID", 0));
		assertEquals("美容护理", i.getStringExtra("title"));

		header.findViewById(R.id.btn_mybbs).performClick();
		i = shadowOf(host).getNextStartedActivity();
		assertEquals(Page_BBSTop.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("mode", 0));
		assertEquals("lily", i.getStringExtra("name"));
		assertEquals("我的帖子", i.getStringExtra("title"));
	}

	@Test
	public void userHeaderHiddenWhenLoggedOut() throws Exception {
		ForumListFragment f = open();
		assertEquals(View.GONE, f.getView().findViewById(R.id.toplay).getVisibility());
	}
}
