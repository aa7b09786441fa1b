/*
 * Robolectric tests for the splash page Page_Index and a few small pages, run against a backend
 * server started once for the class. Each test builds Page_Index and waits until a worker check
 * clears bothStepsPending. It then advances the main looper's clock past the splash delay and
 * reads which activity was started next. AppConfig fields are static and shared by all tests, so
 * reset() clears the database handle and sets the installed version code to 100 before every test.
 * Update tests lower the version to 0 so the backend's release counts as newer and the upgrade
 * dialog appears instead of the normal launch.
 */
package com.solnerel.faxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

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
public class StartupTest {

	@BeforeClass
	public static void backend() {
		// Runs once before any test in the class, because the update check, the apk download and
		// the stats counters all send requests to this backend.
		backend.BackendServer.start();
	}

	@Before
	public void reset() {
		// The static handle would otherwise survive from an earlier test, so a later assert on
		// AppConfig.database could pass without Page_Index opening a database of its own.
		AppConfig.database = null;
		// newer than the backend's release unless a test lowers it
		installedVersion(100);
	}

	/**
	 * Polls up to 200 rounds, each idling the main looper and then sleeping 50 ms, so a worker
	 * thread gets about 10 seconds to post its results. The final assert fails the test if the
	 * condition never held.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	/**
	 * Runs the main-looper tasks the click posted, so their effects, such as a started activity or
	 * a toast, can be checked right after this returns.
	 */
	static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Pops one entry from the application's queue of started activities, or returns null if the
	 * queue is empty. Each call consumes that entry, so a later call sees only newer starts.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Sets the version code the package manager reports for the app. Page_Index compares it with
	 * the backend's release and with the stored ver preference.
	 */
	private static void installedVersion(int versionCode) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.solnerel.faxing").versionCode = versionCode;
	}

	/** Waits for the check thread, then lets the minimum splash time pass; returns the next page. */
	private static Intent launch(Page_Index page) throws Exception {
		waitFor(() -> !page.bothStepsPending);
		// Two seconds covers the splash delay; checkAndSplashTimerMustBothFinishBeforeGoingOn
		// shows that 1.5 seconds is not enough.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return nextStarted();
	}

	/**
	 * Both the update offer and the database failure arrive as the latest AlertDialog once the
	 * check thread posts back, so any dialog ends the wait.
	 */
	private static AlertDialog updateDialog() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void firstRunCreatesDatabaseAndOpensIntroduction() throws Exception {
		// Startup copies this login state from the mylogin preferences into AppConfig, where
		// loggedIn, userToken, accountName and grade are checked below.
		RuntimeEnvironment.getApplication().getSharedPreferences("mylogin", 0).edit()
				.putBoolean("login", true).putString("cookie", "c1").putString("user", "lily")
				.putInt("grade", 2).commit();
		Page_Index page = Robolectric.buildActivity(Page_Index.class).setup().get();
		Intent next = launch(page);

		assertEquals(PageIntroduce.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("pagein", -1));
		assertTrue(page.isFinishing());
		assertTrue(AppConfig.screenWidth > 0 && AppConfig.screenHeight > 0 && AppConfig.zoomScale > 0);
		assertTrue(AppConfig.loggedIn);
		assertEquals("c1", AppConfig.userToken);
		assertEquals("lily", AppConfig.accountName);
		assertEquals(2, AppConfig.grade);
		// A non-zero article count shows the database was created with content, not merely opened
		// empty.
		Cursor c = AppConfig.database.rawQuery("select count(*) from article", null);
		c.moveToFirst();
		assertTrue(c.getInt(0) > 0);
		c.close();
		// After the first run, the activity's own preferences hold first=false and ver=100, which
		// the next test presets to simulate a later run.
		assertFalse(page.getPreferences(0).getBoolean("first", true));
		assertEquals(100, page.getPreferences(0).getInt("ver", 0));
	}

	@Test
	public void laterRunGoesToMainScreenAndNewerVersionToIntroduction() throws Exception {
		// With first=false and a stored ver equal to the installed 100, startup skips the
		// introduction.
		RuntimeEnvironment.getApplication().getSharedPreferences("Page_Index", 0).edit()
				.putBoolean("first", false).putInt("ver", 100).commit();
		Intent next = launch(Robolectric.buildActivity(Page_Index.class).setup().get());
		assertEquals(Fragment_main.class.getName(), next.getComponent().getClassName());

		// A stored ver of 99 against an installed 100 means a newer version was installed since
		// the last run, so startup routes to the introduction again.
		RuntimeEnvironment.getApplication().getSharedPreferences("Page_Index", 0).edit()
				.putInt("ver", 99).commit();
		next = launch(Robolectric.buildActivity(Page_Index.class).setup().get());
		assertEquals(PageIntroduce.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void checkAndSplashTimerMustBothFinishBeforeGoingOn() throws Exception {
		Page_Index page = Robolectric.buildActivity(Page_Index.class).setup().get();
		waitFor(() -> !page.bothStepsPending);
		// Once the check is done, no page has started after 1.5 seconds of looper time, but one
		// has after 2 seconds in total. The next page therefore waits for both the check and a
		// splash delay between those bounds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(nextStarted());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNotNull(nextStarted());
	}

	@Test
	public void databaseThatCannotBeCreatedShowsExitDialog() throws Exception {
		// The activity is only built, not set up, so no check runs yet; it serves just to resolve
		// the database path.
		Page_Index page = Robolectric.buildActivity(Page_Index.class).get();
		// A directory at the database file's path makes creating the database fail when the second
		// activity is set up.
		assertTrue(page.getDatabasePath("faxing.db").mkdirs());
		Robolectric.buildActivity(Page_Index.class).setup();
		AlertDialog dialog = updateDialog();
		assertEquals("初始化数据失败！", message(dialog));
		assertEquals("退出程序", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// Even after the splash time passes, no page starts, so the failure dialog halts the
		// startup flow.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(nextStarted());
	}

	@Test
	public void newerVersionOffersUpdateAndDownloadsItForTheInstaller() throws Exception {
		// With version 0 the backend's release is newer, so the update dialog replaces the normal
		// launch.
		installedVersion(0);
		Page_Index page = Robolectric.buildActivity(Page_Index.class).setup().get();
		AlertDialog dialog = updateDialog();
		assertEquals("升级提示", shadowOf(dialog).getTitle().toString());
		assertTrue(message(dialog).contains("[当前版本]：1.0\n[新的版本]：1.0"));
		assertTrue(message(dialog).contains("首个版本"));

		// Accepting starts the download. The wait ends once the status text is filled and the
		// download popup has closed.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> page.downloadText != null && page.downloadText.getText().length() > 0
				&& !page.downloadPopup.isShowing());
		// The served file is 19 KB, shown as downloaded over total in whole KB with the bar at
		// 100. The installer intent is then started for the saved apk.
		assertEquals("已经下载：19KB/19KB", page.downloadText.getText().toString());
		assertEquals(100, page.downloadProgress.getProgress());
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/faxing/apk/faxing.apk"));
	}

	@Test
	public void updateDialogNotesMarketCancelAndMissingUrl() throws Exception {
		installedVersion(0);
		Page_Index page = Robolectric.buildActivity(Page_Index.class).setup().get();
		updateDialog();
		// notes with the line-break mark; 市场下载 opens the market page
		page.updateIntro = "修复收藏*#68#*新增社区";
		page.splashHandler.sendEmptyMessage(3);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(dialog).endsWith("修复收藏\r\n新增社区"));
		assertTrue(((TextView) page.findViewById(R.id.Button_go)).isShown());
		press(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("market://details?id=com.solnerel.faxing", nextStarted().getDataString());

		// 取消 goes on to the main screen
		page.splashHandler.sendEmptyMessage(3);
		shadowOf(Looper.getMainLooper()).idle();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Fragment_main.class.getName(), nextStarted().getComponent().getClassName());

		// no update address: toast, then the main screen
		page.updateUrl = null;
		page.splashHandler.sendEmptyMessage(3);
		shadowOf(Looper.getMainLooper()).idle();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("获取升级地址失败！！", ShadowToast.getTextOfLatestToast());
		assertEquals(Fragment_main.class.getName(), nextStarted().getComponent().getClassName());
	}

	private static int hits(String path) throws Exception {
		// The stats endpoint answers with the counter for the given path as its first token, which
		// is parsed as an int.
		InputStream in = new URL("http://stats.example/stats/count?path=" + path).openStream();
		return Integer.parseInt(new Scanner(in).next());
	}

	@Test
	public void eachCreateSendsBothStatsHits() throws Exception {
		// Counters are read before the screen is created and later compared with strictly greater,
		// so hits left by earlier tests do not matter.
		int site = hits("/sethit_new.asp"), app = hits("/akoaddhit.asp");
		// Page_Index is only built, not set up, so the database can be opened without running the
		// splash flow. The main screen is then created with AppConfig.database already set.
		AppConfig.database = Robolectric.buildActivity(Page_Index.class).get().openDatabase();
		Robolectric.buildActivity(Fragment_main.class).setup();
		// Both the site and the app counter must rise, and waitFor retries these HTTP reads for up
		// to about 10 seconds while the requests complete.
		waitFor(() -> hits("/sethit_new.asp") > site && hits("/akoaddhit.asp") > app);
	}

	@Test
	public void imageCacheCountsBytesAndAboutContactGoBack() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		Bitmap bm = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		app.putBitmapToCache("k", bm);
		assertSame(bm, app.getBitmapFromCache("k"));
		// A 10 x 10 ARGB_8888 bitmap takes 10 * 10 * 4 = 400 bytes, so a size of 400 shows the
		// cache measures its entries in bytes rather than counting them.
		assertEquals(400, app.imageCache.size());

		// PageAbout and PageContact both use the ImageButton_back id, and clicking it must finish
		// each page.
		for (Class<? extends Activity> page : new Class[] { PageAbout.class, PageContact.class }) {
			Activity activity = Robolectric.buildActivity(page).setup().get();
			View back = activity.findViewById(R.id.ImageButton_back);
			back.performClick();
			assertTrue(activity.isFinishing());
		}
	}
}
