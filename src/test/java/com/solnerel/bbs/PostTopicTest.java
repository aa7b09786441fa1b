package com.solnerel.bbs;

import static com.solnerel.bbs.BbsTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.solnerel.cropimage.CropImage;
import com.solnerel.faxing.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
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
public class PostTopicTest {
	final int sid = 300000 + new Random().nextInt(100000);
	Page_PostBBSTop page;

	@BeforeClass
	public static void backend() {
		backend.BackendServer.start();
	}

	@Before
	public void setUp() {
		BbsTestSupport.loggedIn("lily", "123456", 0, 2);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Page_PostBBSTop.class).putExtra("SID", sid);
		page = Robolectric.buildActivity(Page_PostBBSTop.class, i).setup().get();
	}

	static void jpeg(File f, int w, int h) throws Exception {
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
	}

	@Test
	public void titleThenContentRequired() {
		page.findViewById(R.id.submitBtn).performClick();
		assertEquals("还未填写标题！", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.titleTxt)).setText("标题");
		page.findViewById(R.id.submitBtn).performClick();
		assertEquals("还未填写内容！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.progressinfo).getVisibility());
	}

	@Test
	public void topicWithCameraPicturePostedAndListed() throws Exception {
		page.findViewById(R.id.attachBtn).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拍照
		Intent camera = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 300, 400);
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);

		Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
		assertEquals(3, crop.getIntExtra("width", 0));
		File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
		jpeg(cropped, 150, 200);
		shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("mydata", cropped.getPath()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.imageView).getVisibility());

		String title = "新发型 & 分享 " + sid;
		((EditText) page.findViewById(R.id.titleTxt)).setText(title);
		((EditText) page.findViewById(R.id.contentTxt)).setText("剪短了 100%");
		page.findViewById(R.id.submitBtn).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.progressinfo).getVisibility());
		waitForToast("提交帖子成功!");
		assertEquals(100, ((ProgressBar) page.findViewById(R.id.down_pb)).getProgress());
		assertEquals(View.GONE, page.findViewById(R.id.progressinfo).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.imageView).getVisibility());
		assertEquals("", ((EditText) page.findViewById(R.id.titleTxt)).getText().toString());
		assertEquals("", ((EditText) page.findViewById(R.id.contentTxt)).getText().toString());

		JSONObject t = new JSONArray(BbsTestSupport.get("http://bbs.example/api/GetTopWZ?pageid=0&itemnum=18&forumid=" + sid))
				.getJSONObject(0);
		assertEquals(title, t.getString("TTopic"));
		assertEquals("剪短了 100%", t.getString("TContents"));
		assertEquals("lily", t.getString("TUName"));
		assertTrue(t.getString("TPicture").endsWith(".jpg"));
		assertTrue(BbsTestSupport.get("http://fx.example/UploadFiles/" + sid + "/bbsThumb/" + t.getString("TPicture")).length() > 0);
	}
}
