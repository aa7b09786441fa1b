/*
 * Tests the crop screen with a 600 by 800 blank picture placed in the application's cache before
 * launch. It checks the frame's starting bounds for a ratio, moves and resizes by drags that stay
 * inside the picture, and checks that the ratio buttons and rotation rebuild a single frame. It
 * also covers saving the crop as a file returned to the caller, cancelling, and the end of the
 * screen's worker thread. The frame appears only after the screen's background work, so open waits
 * for it. Drags reach the crop view as down, move and up events, and the main looper is idled so
 * their results land before the asserts.
 */
package com.solnerel.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.solnerel.faxing.MyApplication;
import com.solnerel.faxing.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** CropImage with a 600x800 picture handed over through MyApplication, as Page_Upload does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {

	/**
	 * Up to 200 rounds of 50 ms sleep and 50 ms of looper time, about 10 s, then the test fails if
	 * the condition still doesn't hold.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(condition.getAsBoolean());
	}

	static CropImage open(int width, int height) throws InterruptedException {
		((MyApplication) RuntimeEnvironment.getApplication())
				.setCachedBitmap(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888));
		// width and height set the frame's ratio; 3 and 4 give a 360 by 480 frame on this picture.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
				.putExtra("width", width).putExtra("height", height);
		CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		waitFor(() -> crop.frame != null);
		return crop;
	}

	/** Drags from (x, y) by (dx, dy) on the crop view. */
	static void drag(CropImage crop, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// DOWN at (x, y), then MOVE and UP at (x + dx, y + dy) 20 ms apart, all in one gesture
			// that starts at t.
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], x + (i > 0 ? dx : 0), y + (i > 0 ? dy : 0), 0);
			crop.cropView.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static float ratio(CropImage crop) {
		return crop.frame.cropRect.width() / crop.frame.cropRect.height();
	}

	@Test
	public void framedPictureMovesAndIsSavedForTheCaller() throws Exception {
		CropImage crop = open(3, 4);
		assertNotNull(crop.cropView.getDrawable());
		// A 3:4 frame on 600 by 800 starts at 360 by 480, centred: left is (600 - 360) / 2 = 120
		// and top is (800 - 480) / 2 = 160.
		assertEquals(new Rect(120, 160, 480, 640), crop.frame.getCropBounds());
		Rect shown = crop.frame.drawRect;
		assertTrue(shown.width() > 0 && shown.right <= crop.cropView.getWidth() && shown.bottom <= crop.cropView.getHeight());

		// drawRect is in view pixels and cropRect in picture pixels, so a drag moves the crop by
		// the drag distance divided by this scale.
		float scale = shown.width() / crop.frame.cropRect.width();
		drag(crop, shown.centerX(), shown.centerY(), 20, 30);
		RectF moved = crop.frame.cropRect;
		assertEquals(120 + 20 / scale, moved.left, 1F);
		assertEquals(160 + 30 / scale, moved.top, 1F);
		assertEquals(360, moved.width(), 0.01F);

		crop.findViewById(R.id.save).performClick();
		waitFor(crop::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		String path = shadowOf(crop).getResultIntent().getStringExtra("mydata");
		assertTrue(path.startsWith(CropImage.picDir + "/"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(crop.frame.getCropBounds().width(), saved.getWidth());
		assertEquals(crop.frame.getCropBounds().height(), saved.getHeight());
		// Removes the saved file so runs don't leave pictures behind.
		new File(path).delete();
	}

	@Test
	public void ratioButtonsAndRotateRebuildTheFrame() throws Exception {
		CropImage crop = open(600, 800);
		int[][] expected = { { R.id.bili2, 480, 480 }, { R.id.bili4, 480, 360 }, { R.id.bili5, 480, 270 },
				{ R.id.bili3, 360, 480 }, { R.id.bili1, 480, 480 } };
		for (int[] e : expected) {
			crop.findViewById(e[0]).performClick();
			Rect r = crop.frame.getCropBounds();
			assertEquals(e[1], r.width());
			assertEquals(e[2], r.height());
			// Each frame is centred on the picture's middle (300, 400); for the 480 by 270 frame,
			// left is 300 - 240 = 60 and top is 400 - 135 = 265.
			assertEquals(new Rect(300 - e[1] / 2, 400 - e[2] / 2, 300 + e[1] / 2, 400 + e[2] / 2), r);
			// One frame after each click shows that a button replaces the frame instead of adding
			// one.
			assertEquals(1, crop.cropView.frames.size());
		}

		crop.findViewById(R.id.bili4).performClick();
		crop.findViewById(R.id.xuanzhuan).performClick();
		assertEquals(800, crop.sourceBitmap.getWidth());
		assertEquals(600, crop.sourceBitmap.getHeight());
		// After rotation the picture is 800 by 600 and the 4:3 frame of 480 by 360 is centred on
		// (400, 300): left is 400 - 240 = 160 and top is 300 - 180 = 120.
		assertEquals(new Rect(160, 120, 640, 480), crop.frame.getCropBounds());
		assertEquals(1, crop.cropView.frames.size());
	}

	@Test
	public void dragsStayInsideThePictureAndKeepAFixedRatio() throws Exception {
		CropImage crop = open(3, 4);
		Rect shown = crop.frame.drawRect;
		// A drag far past the picture clamps the 360 by 480 frame to the bottom-right corner: 600
		// - 360 = 240 and 800 - 480 = 320.
		drag(crop, shown.centerX(), shown.centerY(), 2000, 2000);
		assertEquals(new Rect(240, 320, 600, 800), crop.frame.getCropBounds());

		// Growing by the right edge keeps 3:4, up to the whole picture.
		shown = crop.frame.drawRect;
		drag(crop, shown.right, shown.centerY(), -20, 0);
		assertTrue(crop.frame.cropRect.width() < 360);
		assertEquals(0.75F, ratio(crop), 0.01F);
		shown = crop.frame.drawRect;
		// 600 by 800 is itself 3:4, so the frame can grow to the whole picture and no further.
		drag(crop, shown.right, shown.centerY(), 2000, 0);
		assertEquals(new Rect(0, 0, 600, 800), crop.frame.getCropBounds());

		// A free frame grows by its bottom edge only in height.
		crop.findViewById(R.id.bili1).performClick();
		shown = crop.frame.drawRect;
		drag(crop, shown.centerX(), shown.bottom, 0, 20);
		assertEquals(480, crop.frame.cropRect.width(), 0.01F);
		assertTrue(crop.frame.cropRect.height() > 480);
	}

	static long workerThreads() {
		// Counts live threads by the name the crop screen's worker uses.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("AppHandlerThread")).count();
	}

	@Test
	public void aDestroyedCropScreenEndsItsWorkerThread() throws Exception {
		long before = workerThreads();
		((MyApplication) RuntimeEnvironment.getApplication())
				.setCachedBitmap(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888));
		ActivityController<CropImage> screen = Robolectric.buildActivity(CropImage.class,
				new Intent(RuntimeEnvironment.getApplication(), CropImage.class).putExtra("width", 3).putExtra("height", 4)).setup();
		// Building the screen starts exactly one worker.
		assertEquals(before + 1, workerThreads());
		waitFor(() -> screen.get().frame != null);
		screen.pause().stop().destroy();
		// Destroying the screen must end the worker; the test waits because the worker finishes on
		// its own thread.
		waitFor(() -> workerThreads() == before);
	}

	@Test
	public void backReturnsNothing() throws Exception {
		CropImage crop = open(3, 4);
		crop.findViewById(R.id.ImageButton_back).performClick();
		assertTrue(crop.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertNull(shadowOf(crop).getResultIntent());
	}
}
