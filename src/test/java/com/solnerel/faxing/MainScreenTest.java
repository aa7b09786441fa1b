/*
 * Exercises the main screen's navigation. Tab buttons swap the fragment in realtabcontent and
 * restyle the title, labels and icons, and the side menu opens pages. Login state in AppConfig and
 * in the mylogin preferences gates uploading, and clearing data wipes the database, preferences
 * and storage, then restarts. Each test starts logged out, with a database from Page_Index and a
 * freshly set-up Fragment_main whose posted startup work has run. Started activities are read back
 * with StartupTest.nextStarted, and dialog buttons are pressed with StartupTest.press. The
 * introduction pager is covered both with pagein 0 and with the pagein 21 the menu sends.
 */
package com.solnerel.faxing;

import static com.solnerel.faxing.StartupTest.nextStarted;
import static com.solnerel.faxing.StartupTest.press;
import static com.solnerel.faxing.StartupTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnerel.PicUpload.Page_Upload;
import com.solnerel.bbs.ForumListFragment;
import com.solnerel.bbs.Page_Login;
import com.solnerel.recommend.recommend;
import com.solnerel.share.Page_Share;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * The activity under test, rebuilt before each test and once more inside the login test.
	 */
	private Fragment_main main;

	@BeforeClass
	public static void backend() {
		backend.BackendServer.start();
	}

	@Before
	public void openMainScreen() {
		// The login globals are static and outlive a test, so they are reset before the screen is
		// built.
		AppConfig.loggedIn = false;
		AppConfig.userToken = null;
		AppConfig.database = Robolectric.buildActivity(Page_Index.class).get().openDatabase();
		main = Robolectric.buildActivity(Fragment_main.class).setup().get();
		// Runs what the activity posted while starting, so the first tab is in place before any
		// click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Fragment shown() {
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Idling after each click lets the fragment transaction or posted work complete before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String startedClass() {
		// Expects that an activity was started; returns the class name of its component.
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void tabsSwitchFragmentTitleAndIcons() throws Exception {
		assertTrue(shown() instanceof ArticleListFragment);
		assertEquals("扎头发教程", main.titleView.getText().toString());
		// The order is tabs 2-5 then tab 1, so every step switches away from the previous tab and
		// the loop ends back on the first one.
		int[] buttons = { R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn1 };
		Class<?>[] fragments = { ArticleFragment.class, ClassFragment.class, UploadListFragment.class,
				ForumListFragment.class, ArticleListFragment.class };
		String[] titles = { "时尚圈", "发型库", "美发秀", "社区", "扎头发" };
		int[] pressed = { R.drawable.ico_img2_p, R.drawable.ico_img3_p, R.drawable.ico_img4_p,
				R.drawable.ico_img5_p, R.drawable.ico_img1_p };
		TextView[] texts = { main.tabTitle2, main.tabTitle3, main.tabTitle4, main.tabTitle5, main.tabTitle1 };
		ImageView[] icons = { main.tabIcon2, main.tabIcon3, main.tabIcon4, main.tabIcon5, main.tabIcon1 };
		for (int i = 0; i < buttons.length; i++) {
			click(buttons[i]);
			assertEquals(fragments[i], shown().getClass());
			// The forum tab is the only one whose content arrives later, so the loop waits for its
			// list before switching again.
			if (fragments[i] == ForumListFragment.class) {
				// the forum list arrives on the fragment's handler; leave the tab only after it
				StartupTest.waitFor(() -> ((ListView) shown().getView().findViewById(R.id.itemlist)).getAdapter() != null);
			}
			assertEquals(titles[i], main.titleView.getText().toString());
			// texts[i] must show the selected colour and texts[(i + 1) % 5], the tab visited next,
			// the unselected one. For example, i = 4 checks tab 1 selected and tab 2 unselected.
			assertEquals(0xFFCE0000, texts[i].getCurrentTextColor());
			assertEquals(0xFF808080, texts[(i + 1) % 5].getCurrentTextColor());
			// The icon must come from that tab's pressed drawable.
			assertEquals(pressed[i], shadowOf(icons[i].getDrawable()).getCreatedFromResId());
		}
		// The favourites button in the title bar opens Page_Fav.
		click(R.id.Button_fav);
		assertEquals(Page_Fav.class.getName(), startedClass());
	}

	@Test
	public void clickingTheCurrentTabKeepsItsFragment() {
		click(R.id.btn3);
		Fragment classes = shown();
		click(R.id.btn3);
		// Clicking the tab already shown keeps the same fragment instance.
		assertSame(classes, shown());
	}

	@Test
	public void sideMenuTogglesAndOpensEachPage() {
		click(R.id.Button_menu);
		// Button_menu toggles the slider, so a second click closes it.
		assertTrue(main.slider.isOpened());
		click(R.id.Button_menu);
		assertFalse(main.slider.isOpened());
		int[] items = { R.id.menu_about, R.id.menu_contact, R.id.menu_intro, R.id.menu_recommend,
				R.id.menu_share, R.id.menu_fav, R.id.menu_login };
		Class<?>[] pages = { PageAbout.class, PageContact.class, PageIntroduce.class, recommend.class,
				Page_Share.class, Page_Fav.class, Page_Login.class };
		for (int i = 0; i < items.length; i++) {
			click(items[i]);
			Intent intent = nextStarted();
			assertEquals(pages[i].getName(), intent.getComponent().getClassName());
			if (pages[i] == PageIntroduce.class) {
				// From the menu the introduction gets pagein 21, the value whose start button only
				// closes the page, as the last test shows.
				assertEquals(21, intent.getIntExtra("pagein", 0));
			}
		}
	}

	@Test
	public void lastMenuItemScrollsIntoReachAndOpens() {
		click(R.id.Button_menu);
		View decor = main.getWindow().getDecorView();
		// Drags up by 300 px in three steps on the decor view, scrolling the open menu.
		PhotoWallTest.drag(decor, 400, 300, 200, 100);
		// One second of looper time lets the scroll settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View contact = main.findViewById(R.id.menu_contact);
		Rect shown = new Rect();
		assertTrue(contact.getGlobalVisibleRect(shown));
		// The visible part is as tall as the view, so the item is wholly on screen.
		assertEquals(contact.getHeight(), shown.height());
		// Two equal ys make a tap at the item's centre, going through the same touch path as a
		// finger.
		PhotoWallTest.drag(decor, shown.centerY(), shown.centerY());
		assertEquals(PageContact.class.getName(), startedClass());
	}

	@Test
	public void uploadNeedsLoginAndLogoutClearsIt() {
		assertEquals("尚未登录", main.usernameView.getText().toString());
		// While logged out, upload starts nothing and shows a popup instead.
		click(R.id.menu_upload);
		assertNull(nextStarted());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		main.getSharedPreferences("mylogin", 0).edit().putBoolean("login", true).commit();
		AppConfig.loggedIn = true;
		AppConfig.userToken = "c1";
		AppConfig.accountName = "lily";
		AppConfig.grade = 999;
		// Both the preference and the AppConfig globals now say logged in, and a new activity is
		// built so the name view reflects them.
		main = Robolectric.buildActivity(Fragment_main.class).setup().get();
		assertEquals("lily", main.usernameView.getText().toString());
		click(R.id.menu_upload);
		assertEquals(Page_Upload.class.getName(), startedClass());

		// While logged in, the login item logs out: it starts nothing and resets the globals, the
		// mylogin preferences and the two texts.
		click(R.id.menu_login);
		assertNull(nextStarted());
		assertFalse(AppConfig.loggedIn);
		assertNull(AppConfig.userToken);
		assertEquals("匿名用户", AppConfig.accountName);
		assertEquals(0, AppConfig.grade);
		assertTrue(main.getSharedPreferences("mylogin", 0).getAll().isEmpty());
		assertEquals("尚未登录", main.usernameView.getText().toString());
		assertEquals("马上登录", main.loginButton.getText().toString());
	}

	@Test
	public void clearDataRemovesEverythingAndRestarts() throws Exception {
		main.getSharedPreferences("mylogin", 0).edit().putBoolean("login", true).commit();
		// Both preference files get a value so the asserts below show that they were emptied.
		main.getSharedPreferences("Page_Index", 0).edit().putBoolean("first", false).commit();
		File pic = new File(AppConfig.picDir, "p.jpg");
		pic.getParentFile().mkdirs();
		assertTrue(pic.createNewFile());
		click(R.id.menu_clear);
		// Confirms the dialog the clear item shows.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

		assertFalse(main.getDatabasePath("faxing.db").exists());
		assertTrue(main.getSharedPreferences("mylogin", 0).getAll().isEmpty());
		assertTrue(main.getSharedPreferences("Page_Index", 0).getAll().isEmpty());
		// The faxing directory under external storage must be gone as a whole, not just emptied.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "faxing").exists());
		assertEquals("初始化设置成功！正在重启应用...", ShadowToast.getTextOfLatestToast());
		// The app restarts from Page_Index and the main screen finishes.
		assertEquals(Page_Index.class.getName(), startedClass());
		assertTrue(main.isFinishing());
	}

	@Test
	public void backKeyAsksToExitOrShare() {
		// The back key opens a three-button dialog rather than finishing.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// The neutral button opens the share page.
		press(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Page_Share.class.getName(), startedClass());
	}

	@Test
	public void introductionPagesDotsAndStartButton() {
		Intent intent = new Intent().putExtra("pagein", 0);
		PageIntroduce intro = Robolectric.buildActivity(PageIntroduce.class, intent).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) intro.findViewById(R.id.vPager);
		assertEquals(4, pager.getAdapter().getCount());
		// Moving to the last page turns its dot on and the first dot off.
		pager.setCurrentItem(3);
		assertEquals(R.drawable.dot_on, shadowOf(intro.pageDot4.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot_off, shadowOf(intro.pageDot1.getDrawable()).getCreatedFromResId());
		// When opened with pagein 0, start opens the main screen and closes the introduction.
		intro.startButton.performClick();
		assertEquals(Fragment_main.class.getName(), startedClass());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void introductionBackStepsThenAsksToExitAndMenuCopyJustCloses() {
		PageIntroduce intro = Robolectric.buildActivity(PageIntroduce.class,
				new Intent().putExtra("pagein", 0)).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) intro.findViewById(R.id.vPager);
		pager.setCurrentItem(2);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back on page 2 steps to page 1 and the next back steps to page 0 without a dialog; only
		// back on page 0 asks to exit.
		intro.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, pager.getCurrentItem());
		intro.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		intro.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("请确认是否完全退出程序！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		PageIntroduce fromMenu = Robolectric.buildActivity(PageIntroduce.class,
				new Intent().putExtra("pagein", 21)).setup().get();
		// With pagein 21 the start button only finishes, and no main screen is started.
		fromMenu.startButton.performClick();
		assertNull(nextStarted());
		assertTrue(fromMenu.isFinishing());
	}
}
