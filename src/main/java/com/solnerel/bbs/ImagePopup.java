/*
 * Shows a cached bitmap full screen in a focusable popup, scales it to the screen width and wires
 * up the popup's controls. show switches the activity window to full screen, builds the popup and
 * fits the image through matrix. It then hands the popup or this object to small listener classes:
 * Back and exit dismiss the popup, ImagePopupDismissListener clears full screen again,
 * FitScreenClickListener refits the image and ImageTouchListener handles touches. These listeners
 * read and change the package-private fields here, so matrix, imageView and the image size are
 * shared state that show must set first.
 */
package com.solnerel.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.MyApplication;
import com.solnerel.faxing.R;

@SuppressLint("NewApi")
public class ImagePopup {

	Activity activity;
	int imageWidth;
	int imageHeight;
	Bitmap bitmap;
	float startSpacing;

	ImageView imageView;

	int animationDuration = 300;
	boolean tapPending = false;
	PointF startPoint = new PointF();
	PointF pinchMidPoint = new PointF();

	long lastTapTime = 0L;
	long tapTime = 0L;
	int fitMode = 0;
	int pointerCount = 0;

	final Matrix savedMatrix = new Matrix();
	final Matrix matrix = new Matrix();;

	public ImagePopup(Activity activity) {
		this.activity = activity;
	}

	public void show(View view, String cacheKey) {
		Window window = activity.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupImagePage = inflater.inflate(R.layout.bbspopup_image, null,
				false);
		
		final PopupWindow popupWindow = new PopupWindow(popupImagePage,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		imageView = (ImageView) popupImagePage.findViewById(R.id.imageView);

		// Registered before the popup shows, so any way of dismissing it clears the full-screen
		// flag set above.
		popupWindow.setOnDismissListener(new ImagePopupDismissListener(this));

		MyApplication app = (MyApplication) activity.getApplication();
		bitmap = app.getBitmapFromCache(cacheKey);
		// With no cached bitmap the view stays empty, and imageWidth and imageHeight keep their
		// earlier values, which are zero on the first show.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageWidth = bitmap.getWidth();
			imageHeight = bitmap.getHeight();
			float scale = (float) AppConfig.screenWidth / (float) imageWidth;
			matrix.reset();
			matrix.postScale(scale, scale);
			float dx = ((float) AppConfig.screenWidth - imageWidth * scale) / 2.0F;
			float dy = 0.0F;

			// Only a scaled image shorter than the screen is centred vertically; a taller one
			// starts at the top.
			if (AppConfig.screenHeight - imageHeight * scale > 0.0F) {
				dy = (AppConfig.screenHeight - imageHeight * scale) / 2.0F;
			}

			matrix.postTranslate(dx, dy);
			imageView.setImageMatrix(matrix);
		}

		popupWindow.setAnimationStyle(R.style.PopupAnimation2);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		RelativeLayout rly = (RelativeLayout) popupImagePage
				.findViewById(R.id.popview);
		rly.setOnKeyListener(new BackKeyListener(this, popupWindow));

		final ImageButton btnFitScreen = (ImageButton) popupImagePage
				.findViewById(R.id.Hscreen);
		
		ImageButton btnExit = (ImageButton) popupImagePage
				.findViewById(R.id.Exitpop);
		btnExit.setOnClickListener(new ExitClickListener(this, popupWindow));

		btnFitScreen.setOnClickListener(new FitScreenClickListener(this));

		imageView.setOnTouchListener(new ImageTouchListener(this, btnFitScreen));
	}

	public void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
