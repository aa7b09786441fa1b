/*
 * Robolectric tests that run Page_Upload end to end against a local HTTP backend, started once per
 * class. They cover the camera path through the media provider with a real CropImage run, a
 * gallery pick without a file, form validation and a failed upload. waitFor polls a condition
 * while advancing the main looper, since cropping and uploading finish on other threads.
 */
package com.solnerel.PicUpload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.solnerel.bbs.PostTopicTest;
import com.solnerel.cropimage.CropImage;
import com.solnerel.data.JsonFetcher;
import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Page_Upload: attach a photo through the chooser and CropImage, then upload it to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadTest {

	@BeforeClass
	public static void backend() {
		backend.BackendServer.start();
	}

	/**
	 * Polls up to 200 times, sleeping 50 ms and advancing the main looper 50 ms each round, so it
	 * waits about 10 s; the final assert then fails plainly on timeout.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The system media provider, absent under Robolectric: starting the camera hands its output
	 * file to the media scanner, which answers with a content address for it.
	 */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Path argument of the latest call, which the test reads to find the file the camera
		 * should write.
		 */
		static String scanned;
		public boolean onCreate() { return true; }
		/**
		 * Any method name gets the same fixed content URI under EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			scanned = arg;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
			return out;
		}
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * setup runs create, start and resume, so the form is ready to click.
	 */
	static Page_Upload open() {
		return Robolectric.buildActivity(Page_Upload.class).setup().get();
	}

	@Test
	public void takenPhotoIsCroppedUploadedAndListed() throws Exception {
		// The name holds a space and non-ASCII characters, and is checked later to come back
		// unchanged as the Title.
		AppConfig.accountName = "小 丽";
		// Registering under MediaStore.AUTHORITY routes the page's provider call to MediaScanner.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		Page_Upload page = open();
		page.findViewById(R.id.attachBtn).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "图库", "拍照", "取消" }, shadowOf(chooser).getItems());
		// In the asserted order, item 1 is the camera entry.
		shadowOf(chooser).clickOnItem(1);

		// The camera writes its picture to the file behind its output address.
		Intent camera = shadowOf(page).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertNotNull(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The output file is found through the path the page passed in its provider call.
		File photo = new File(MediaScanner.scanned);
		assertEquals("photo.jpg", photo.getName());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The camera result carries no data intent, so the page must pick the photo up from the
		// file.
		shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);

		Intent cropIntent = shadowOf(page).getNextStartedActivity();
		assertEquals(CropImage.class.getName(), cropIntent.getComponent().getClassName());
		// CropImage runs for real from the intent the page produced.
		CropImage crop = Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
		Dialog wait = ShadowDialog.getLatestDialog();
		// The save click waits until the dialog shown while loading has closed.
		waitFor(() -> !wait.isShowing());
		crop.findViewById(R.id.save).performClick();
		waitFor(crop::isFinishing);
		Intent cropped = shadowOf(crop).getResultIntent();
		shadowOf(page).receiveResult(cropIntent, shadowOf(crop).getResultCode(), cropped);
		// The cropped bytes are read now because a successful upload deletes the file, as checked
		// below.
		File croppedFile = new File(cropped.getStringExtra("mydata"));
		byte[] jpeg = Files.readAllBytes(croppedFile.toPath());
		assertEquals(View.VISIBLE, page.findViewById(R.id.imageView).getVisibility());

		((EditText) page.findViewById(R.id.contentTxt)).setText("新发型 & 100%");
		page.findViewById(R.id.submitBtn).performClick();
		waitFor(() -> "上传成功!审核通过后将显示在首页！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) page.findViewById(R.id.contentTxt)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.imageView).getVisibility());
		assertEquals(100, page.progressBar.getProgress());
		assertFalse(croppedFile.exists());

		// The stand-in parsed the multipart body: the URL-encoded fields decode back and the
		// photo is stored byte for byte as the thumbnail and the full picture.
		JSONObject newest = JsonFetcher.fetch("http://server.example/odata/UploadList?$top=1"
				+ "&$filter=Status%20eq%201%20and%20appid%20eq%201&$orderby=ID%20desc").getJSONArray("value").getJSONObject(0);
		assertEquals("小 丽", newest.getString("Title"));
		assertEquals("新发型 & 100%", newest.getString("Message"));
		for (String dir : new String[] { "thumb", "pic" }) {
			InputStream in = new URL("http://server.example/UploadFiles/head/1/" + dir + "/" + newest.getString("Image")).openStream();
			assertArrayEquals(jpeg, in.readAllBytes());
			in.close();
		}
	}

	@Test
	public void aPickThatNamesNoFileIsLeftAlone() {
		// Same gallery check as in PostTopicTest, run on Page_Upload.
		PostTopicTest.pickWithoutAFile(open());
	}

	@Test
	public void submitNeedsTextThenAPicture() {
		// Text is checked before the picture, and neither failure shows the progress area.
		Page_Upload page = open();
		page.findViewById(R.id.submitBtn).performClick();
		assertEquals("还未填写内容", ShadowToast.getTextOfLatestToast());
		((EditText) page.findViewById(R.id.contentTxt)).setText("hi");
		page.findViewById(R.id.submitBtn).performClick();
		assertEquals("还没有添加图片", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.findViewById(R.id.progressinfo).getVisibility());
	}

	@Test
	public void failedUploadKeepsTheForm() throws Exception {
		Page_Upload page = open();
		((EditText) page.findViewById(R.id.contentTxt)).setText("hi");
		// A path that was never created, which makes the upload fail.
		page.imageFile = new File(page.getCacheDir(), "gone.jpg");
		page.findViewById(R.id.submitBtn).performClick();
		waitFor(() -> "上传失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("hi", ((EditText) page.findViewById(R.id.contentTxt)).getText().toString());
		// After a failed upload, imageFile still points at the same path.
		assertEquals(new File(page.getCacheDir(), "gone.jpg"), page.imageFile);
		assertEquals(View.GONE, page.findViewById(R.id.progressinfo).getVisibility());
	}
}
