/*
 * Walks through the app's screens one by one inside Robolectric. After starting the backend server
 * it builds Page_Index, waits for the activity that screen starts, saves a picture of the current
 * screen, then builds the next activity from the captured intent. The loop stops after ten
 * screens, or when no activity is started within the wait.
 */
package com.solnerel.faxing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the host that runs the app. Starts the backend stand-in, launches Page_Index,
 * then starts each activity the app asks for, printing its class name and writing a PNG of each screen to
 * target/screens/. Not part of the default test run: `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		backend.BackendServer.start();
		File dir = new File("target/screens");
		dir.mkdirs();
		Activity activity = Robolectric.buildActivity(Page_Index.class).setup().get();
		// Capped at 10, so screens that start each other in a cycle can't keep the run going.
		for (int screen = 1; activity != null && screen <= 10; screen++) {
			System.out.println("activity: " + activity.getClass().getName());
			Intent next = waitForNextActivity(activity);
			// Saved after the wait, so the screen has had its looper time to load before it is
			// drawn.
			save(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
			activity = next == null ? null : (Activity) Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static Intent waitForNextActivity(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			// Each round advances the main looper 100 ms and sleeps 50 ms, giving 10 s of looper
			// time and 5 s of real time at most.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// getNextStartedActivity removes the intent it returns, so an intent without a
			// component is dropped and polling goes on.
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void save(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Uses the screen size from AppConfig when the app has set one, and 480 by 800 otherwise.
		int width = AppConfig.screenWidth > 0 ? AppConfig.screenWidth : 480;
		int height = AppConfig.screenHeight > 0 ? AppConfig.screenHeight : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file.getPath());
	}
}
