/*
 * Tests Page_PostBBSTop as a logged-in user against the local backend: required fields, gallery
 * picks that yield no file, and a full post with a picture that is read back through the topic
 * list and the thumbnail address. Each test instance gets a random forum id so its topics do not
 * mix with those of other runs.
 */
package com.solnerel.bbs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.*;

import com.solnerel.cropimage.CropImage;
import com.solnerel.faxing.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostTopicTest {
	/**
	 * Random in 300000 to 399999 and used both as SID and in the title, so the first topic listed
	 * for it is this test's post.
	 */
	final int sid = 300000 + new Random().nextInt(100000);
	Page_PostBBSTop page;

	@BeforeClass
	public static void backend() { backend.BackendServer.start(); }

	@Before
	public void setUp() {
		BbsTestSupport.loggedIn("lily", "123456", 0, 2);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Page_PostBBSTop.class).putExtra("SID", sid);
		page = Robolectric.buildActivity(Page_PostBBSTop.class, i).setup().get();
	}

	File jpeg(String name, int w, int h) throws Exception {
		File f = new File(page.getCacheDir(), name);
		// An all-black RGB image of w by h, written as JPEG into the page's cache dir.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	void type(int id, String s) {
		((EditText) page.findViewById(id)).setText(s);
	}

	@Test
	public void titleThenContentRequired() {
		page.findViewById(R.id.submitBtn).performClick();
		assertEquals("还未填写标题！", ShadowToast.getTextOfLatestToast());
		type(R.id.titleTxt, "标题");
		page.findViewById(R.id.submitBtn).performClick();
		assertEquals("还未填写内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.progressinfo).getVisibility());
	}

	@Test
	public void aPickThatNamesNoFileIsLeftAlone() {
		pickWithoutAFile(page);
	}

	/** Picks from the gallery twice, an item with no row and one whose row has no file path: no crop starts. */
	public static void pickWithoutAFile(Activity page) {
		page.findViewById(R.id.attachBtn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 图库
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		// noRow has no cursor registered, while noPath's cursor reports column -1 for every name.
		Uri noRow = Uri.parse("content://gallery.example/images/8"), noPath = Uri.parse("content://gallery.example/images/9");
		shadowOf(page.getContentResolver()).setCursor(noPath, new BaseCursor() { // a row without a file path
			public int getColumnIndex(String column) { return -1; }
		});
		for (Uri picked : new Uri[] { noRow, noPath })
			shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertNull(shadowOf(page).getNextStartedActivityForResult());
		assertFalse(page.isFinishing());
	}

	@Test
	public void topicWithGalleryPicturePostedAndListed() throws Exception {
		page.findViewById(R.id.attachBtn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 图库
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals("image/*", pick.getType());
		File photo = jpeg("photo.jpg", 600, 800);
		Uri picked = Uri.parse("content://gallery.example/images/7");
		// The cursor answers column 0 for any name and returns the photo's path, as a gallery row
		// would.
		shadowOf(page.getContentResolver()).setCursor(picked, new BaseCursor() { // the gallery's row for it
			public int getColumnIndex(String column) { return 0; }
			public boolean moveToFirst() { return true; }
			public String getString(int column) { return photo.getPath(); }
		});
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		// CropImage is not run here; its result is posted directly, naming a 150x200 JPEG under
		// mydata.
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("mydata", jpeg("crop.jpg", 150, 200).getPath()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.imageView).getVisibility());

		// The & checks encoding, and sid makes the title unique.
		String title = "新发型 & 分享 " + sid;
		type(R.id.titleTxt, title);
		type(R.id.contentTxt, "剪短了 100%");
		page.findViewById(R.id.submitBtn).performClick();
		// The progress area shows right after the click, before the upload ends.
		assertEquals(View.VISIBLE, page.findViewById(R.id.progressinfo).getVisibility());
		BbsTestSupport.waitForToast("提交帖子成功!");
		assertEquals(100, ((ProgressBar) page.findViewById(R.id.down_pb)).getProgress());
		assertEquals(View.GONE, page.findViewById(R.id.progressinfo).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.imageView).getVisibility());
		assertEquals("", ((EditText) page.findViewById(R.id.titleTxt)).getText().toString());

		// First page of 18 topics for this forum; index 0 is the post just made.
		JSONObject t = new JSONArray(BbsTestSupport.get("http://bbs.example/api/GetTopWZ?pageid=0&itemnum=18&forumid=" + sid))
				.getJSONObject(0);
		assertEquals(title, t.getString("TTopic"));
		assertEquals("剪短了 100%", t.getString("TContents"));
		assertEquals("lily", t.getString("TUName"));
		// The thumbnail named by TPicture must be served with a non-empty body.
		assertFalse(BbsTestSupport.get("http://fx.example/UploadFiles/" + sid + "/bbsThumb/" + t.getString("TPicture")).isEmpty());
	}
}
