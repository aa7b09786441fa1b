/*
 * Checks the upload wall tab against the list the back end serves. The adapter must hold the same
 * IDs, in the same order, as a direct fetch of that list; pages are requested until one comes back
 * empty; and an admin can delete an entry. Each test begins logged out by resetting the AppConfig
 * globals, and a test may log in by setting them again before opening the wall. waitFor alternates
 * real sleeps with looper time so network results can arrive and be posted. The upload helper
 * posts a multipart form to the back end, so the delete test has a known new entry.
 */
package com.solnerel.faxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.PicUpload.Page_Upload;
import com.solnerel.data.Article;
import com.solnerel.data.JsonFetcher;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Tab 4: the photo wall over the backend stand-in's upload list, and an admin's delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoWallTest {
	/**
	 * The list query filtered on status 1 and appid 1 and ordered by ID descending; backendIds
	 * reads its value array to know what the wall should show.
	 */
	static final String LIST = "http://server.example/odata/UploadList?$filter=Status%20eq%201%20and%20appid%20eq%201&$orderby=ID%20desc";

	@BeforeClass
	public static void backend() {
		backend.BackendServer.start();
	}

	@Before
	public void loggedOut() {
		// The static login globals are reset so no login state carries over between tests.
		AppConfig.userToken = null;
		AppConfig.loggedIn = false;
		AppConfig.grade = 0;
		AppConfig.accountName = "匿名用户";
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 50 ms real sleep followed by 50 ms of looper time, about 10 s, then
		// fails if the condition is still false.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(condition.getAsBoolean());
	}

	/** What the backend lists for the wall, newest first. */
	static List<Integer> backendIds() throws Exception {
		// The IDs keep the list order, which the query makes newest first.
		JSONArray value = JsonFetcher.fetch(LIST).getJSONArray("value");
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < value.length(); i++)
			ids.add(value.getJSONObject(i).getInt("ID"));
		return ids;
	}

	static List<Integer> wallIds(UploadListFragment wall) {
		List<Integer> ids = new ArrayList<Integer>();
		// The wall's adapter items as IDs in display order, for comparison with backendIds.
		for (int i = 0; i < wall.adapter.getCount(); i++)
			ids.add(((Article) wall.adapter.getItem(i)).getId());
		return ids;
	}

	static UploadListFragment openWall() {
		Fragment_main main = Robolectric.buildActivity(Fragment_main.class).setup().get();
		// Tab 4 is reached by its button; idling commits the fragment transaction.
		main.findViewById(R.id.btn4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (UploadListFragment) main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** A finger down at the first y, moved through the others and lifted at the last (x 50); two equal ys tap. */
	public static void drag(View view, int... ys) {
		// Needs at least two ys; all events share down time t and are 20 ms apart. For example, ys
		// 10, 200, 400, 600 give DOWN at 10, MOVEs at 200 and 400, and UP at 600.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 50, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		// Runs what the gesture posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wallShowsApprovedUploadsNewestFirstAndOpensThem() throws Exception {
		UploadListFragment wall = openWall();
		List<Integer> expected = backendIds();
		// The lists match only once every page has loaded, in the back end's order.
		waitFor(() -> wallIds(wall).equals(expected));
		assertTrue(expected.size() >= 3);

		View root = wall.getView();
		String newestTitle = JsonFetcher.fetch(LIST).getJSONArray("value").getJSONObject(0).getString("Title");
		// The first title view on the wall shows the newest entry's title.
		assertEquals(newestTitle, ((TextView) root.findViewById(R.id.title)).getText().toString());
		ImageView thumb = (ImageView) root.findViewById(R.id.img);
		waitFor(() -> thumb.getDrawable() != null);
		// A logged-out user gets no delete button.
		assertEquals(View.GONE, root.findViewById(R.id.btn_del).getVisibility());

		// While logged out, the upload button shows a popup that contains a login view.
		root.findViewById(R.id.xiuxiu).performClick();
		assertTrue(latestPopup().isShowing());
		assertTrue(latestPopup().getContentView().findViewById(R.id.login) != null);

		// After logging in, the same button starts Page_Upload.
		AppConfig.userToken = "sid=1";
		AppConfig.loggedIn = true;
		root.findViewById(R.id.xiuxiu).performClick();
		assertEquals(Page_Upload.class.getName(),
				shadowOf(wall.getActivity()).getNextStartedActivity().getComponent().getClassName());

		// Tapping a thumbnail shows the picture popup; its bitmap arrives later, hence the wait.
		thumb.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(latestPopup().isShowing());
		waitFor(() -> wall.picturePopup.bitmap != null);
	}

	@Test
	public void pagesFollowEachOtherWithoutGapsAndStopAtAnEmptyPage() throws Exception {
		Fragment_main main = Robolectric.buildActivity(Fragment_main.class).setup().get();
		UploadListFragment wall = new UploadListFragment();
		// Set before the fragment is committed and loads its first page.
		wall.pageSize = 2;
		main.getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, wall).commit();
		shadowOf(Looper.getMainLooper()).idle();
		List<Integer> expected = backendIds();
		// Reaching the bottom loads $skip=2, 4, ... until a page comes back empty.
		waitFor(() -> wallIds(wall).equals(expected));
		// For n listed entries the final page index is (n + 1) / 2, integer division: 4 entries
		// give 2 and 5 give 3.
		waitFor(() -> wall.pageIndex == (expected.size() + 1) / 2);
		// More real and looper time, to show that no later request changes the list or the index.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(expected, wallIds(wall));
		assertEquals((expected.size() + 1) / 2, wall.pageIndex);
	}

	@Test
	public void aShortFirstPageIsTheOnlyPageAskedFor() throws Exception {
		AppConfig.zoomScale = 1; // as Page_Index sets it on the default screen
		int listed = backendIds().size();
		// The first page arrives before the check that the wall's first layout posts has run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		UploadListFragment wall = openWall();
		// Restores the normal executor for everything that follows.
		ShadowPausedAsyncTask.overrideExecutor(null);
		waitFor(() -> wall.adapter.getCount() == listed);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The short first page does not lead to a second request, so pageIndex stays 0.
		assertEquals(0, wall.pageIndex);
	}

	/** Posts a photo the way Page_Upload does, and returns its ID from the listing. */
	static int upload(String title) throws Exception {
		// The boundary that separates the multipart parts.
		String b = "--------jaldgkgdsg3243fasdf";
		HttpURLConnection c = (HttpURLConnection) new URL("http://upload.example/api/Upload").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; charset=utf-8; boundary=" + b);
		// appid 1 matches the appid the list query filters on.
		c.setRequestProperty("appid", "1");
		DataOutputStream out = new DataOutputStream(c.getOutputStream());
		out.writeBytes("--" + b + "\r\nContent-Disposition: form-data; name=title\r\n\r\n" + title + "\r\n");
		out.writeBytes("--" + b + "\r\nContent-Disposition: form-data; name=image; filename=\"photo.jpg\"\r\n\r\n");
		// A 60x80 JPEG is written straight into the image part.
		Bitmap.createBitmap(60, 80, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.writeBytes("\r\n--" + b + "--\r\n");
		out.close();
		assertEquals(200, c.getResponseCode());
		// The listing is ID-descending, so its first ID is the entry just posted, provided it is
		// listed at once.
		return backendIds().get(0);
	}

	@Test
	public void adminDeletesAPhotoAndARefreshDropsIt() throws Exception {
		int id = upload("todelete");
		// This account name with grade 999 and a token makes the wall show delete buttons.
		AppConfig.accountName = "admin";
		AppConfig.grade = 999;
		AppConfig.userToken = "sid=1";
		AppConfig.loggedIn = true;
		UploadListFragment wall = openWall();
		waitFor(() -> wallIds(wall).contains(id));
		View del = wall.getView().findViewById(R.id.btn_del);
		assertEquals(View.VISIBLE, del.getVisibility());
		// The delete button's tag is the Article it removes.
		assertEquals(id, ((Article) del.getTag()).getId());

		del.performClick();
		// The success toast follows the back end's delete.
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(backendIds().contains(id));

		// A downward drag refreshes the wall; the wait also requires a non-empty list, so an
		// emptied wall does not pass.
		drag(wall.listView, 10, 200, 400, 600);
		waitFor(() -> !wallIds(wall).contains(id) && !wallIds(wall).isEmpty());
	}
}
