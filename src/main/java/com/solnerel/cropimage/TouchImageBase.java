/*
 * Draws the picture through three matrices: baseMatrix fits it, suppMatrix holds the user's zoom
 * and pan, and displayMatrix() rebuilds their product on every change and passes it to
 * setImageMatrix. setBitmap and onLayout refit the base, zoomTo animates steps through
 * onZoomChanged, and center pulls the picture back after each step.
 */
package com.solnerel.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView showing one bitmap fitted to the view (the base matrix) and then zoomed and panned
 * (the supplementary matrix). Every pan goes through translate and every zoom step through
 * onZoomChanged, so subclasses can follow the picture.
 */
abstract class TouchImageBase extends ImageView {
	private Bitmap bitmap;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array reused by every getScale call.
	 */
	private final float[] values = new float[9];

	public TouchImageBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type makes the view draw through setImageMatrix instead of its own
		// fitting.
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	public void setBitmap(Bitmap bmp, boolean resetZoom) {
		bitmap = bmp;
		BitmapStore.bitmap = bmp;
		setImageBitmap(bmp);
		// Without resetZoom, the earlier zoom and pan stay on top of the new fit.
		if (resetZoom)
			suppMatrix.reset();
		// Before the first layout the view has no size; onLayout fits the bitmap then.
		if (getWidth() > 0)
			fitBitmap();
	}

	private void fitBitmap() {
		// Fits the picture inside the view. For example, a 1080×1920 view and a 2000×1000 bitmap
		// give min(0.54, 1.92) = 0.54, so the picture is 540 px tall and shifted down (1920 - 540)
		// / 2 = 690 px.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(),
				(float) getHeight() / bitmap.getHeight());
		baseMatrix.reset();
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2F,
				(getHeight() - bitmap.getHeight() * scale) / 2F);
		setImageMatrix(displayMatrix());
	}

	private Matrix displayMatrix() {
		displayMatrix.set(baseMatrix);
		// suppMatrix is applied after baseMatrix, so zoom and pan work in view pixels.
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bitmap != null)
			fitBitmap();
	}

	/** Zoom relative to the fitted picture: 1 is fitted. */
	float getScale() {
		suppMatrix.getValues(values);
		// Reads only the x scale; suppMatrix is only ever scaled equally on both axes, so y
		// matches.
		return values[Matrix.MSCALE_X];
	}

	void zoomTo(final float scale, final float centerX, final float centerY,
			final float durationMs) {
		final float startScale = getScale();
		final long startTime = System.currentTimeMillis();
		post(new Runnable() {
			public void run() {
				// Each frame recomputes the scale linearly from the elapsed time. Zooming from 1
				// to 3 over 300 ms gives 2 at 150 ms, and the last frame lands exactly on scale.
				float elapsed = Math.min(durationMs, System.currentTimeMillis() - startTime);
				onZoomChanged(startScale + (scale - startScale) * elapsed / durationMs,
						centerX, centerY);
				if (elapsed < durationMs)
					post(this);
			}
		});
	}

	/** Applies the zoom step scale around (centerX, centerY) and keeps the picture centred. */
	protected void onZoomChanged(float scale, float centerX, float centerY) {
		// The scale argument is absolute, so only its ratio to the current zoom is applied; going
		// from 1.5 to 2 posts a factor of 1.33.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(displayMatrix());
		center(true, true);
	}

	protected void translate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(displayMatrix());
	}

	void panBy(float dx, float dy) {
		translate(dx, dy);
	}

	/**
	 * Centres the picture on an axis where it is smaller than the view, otherwise closes any gap
	 * at its edges.
	 */
	void center(boolean horizontal, boolean vertical) {
		if (bitmap == null)
			return;
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		displayMatrix().mapRect(rect);
		float dx = 0, dy = 0;
		if (horizontal) {
			// Example: a view 1080 wide and a picture 800 wide at left 100 give dx = 140 - 100 =
			// 40.
			if (rect.width() < getWidth())
				dx = (getWidth() - rect.width()) / 2F - rect.left;
			else if (rect.left > 0)
				dx = -rect.left;
			else if (rect.right < getWidth())
				dx = getWidth() - rect.right;
		}
		if (vertical) {
			if (rect.height() < getHeight())
				dy = (getHeight() - rect.height()) / 2F - rect.top;
			else if (rect.top > 0)
				dy = -rect.top;
			else if (rect.bottom < getHeight())
				dy = getHeight() - rect.bottom;
		}
		translate(dx, dy);
	}
}
