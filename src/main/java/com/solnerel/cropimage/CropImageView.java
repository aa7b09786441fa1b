/*
 * Image view that lays CropHandle frames over the picture and edits them by touch. Frame matrices
 * follow the image matrix on pan, zoom and layout, so frames stay on the same image area. In
 * multi-select mode a touch focuses the frame under the finger, and lifting picks it for the
 * activity. Otherwise dragging moves or resizes a frame, then the view zooms to fit it and pans it
 * back into view.
 */
package com.solnerel.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

class CropImageView extends TouchImageBase {

	ArrayList<CropHandle> frames = new ArrayList<CropHandle>();

	CropHandle activeFrame = null;
	int handleType;
	float lastX;
	float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears focus on all frames, then focuses only the first frame under the touch point, so
	 * earlier frames win where frames overlap.
	 */
	private void handleTouch(MotionEvent event) {
		for (int j = 0, l = frames.size(); j < l; j++) {
			CropHandle frame = frames.get(j);
			frame.setFocus(false);
			frame.update();
		}
		for (int i = 0, L = frames.size(); i < L; i++) {
			CropHandle frame = frames.get(i);
			int result = frame.getHit(event.getX(), event.getY());
			if (result == CropHandle.HIT_NONE) {
				continue;
			} else {
				if (!frame.hasFocus()) {
					frame.setFocus(true);
					frame.update();
				}
				break;
			}
		}
		this.invalidate();
	}

	// 将选框平移回视图范围内
	private void clampFrame(CropHandle frame) {
		Rect r = frame.drawRect;

		// Each delta is the overhang on one side: positive on the left or top, negative on the
		// right or bottom, zero when inside. For example, a view left of 0 and a frame left of -30
		// give deltaLeft 30.
		int deltaLeft = Math.max(0, this.getLeft() - r.left);
		int deltaRight = Math.min(0, this.getRight() - r.right);

		int deltaTop = Math.max(0, this.getTop() - r.top);
		int deltaBottom = Math.min(0, this.getBottom() - r.bottom);

		// When a frame sticks out on both sides of an axis, the left or top overhang wins.
		int translateX = deltaLeft != 0 ? deltaLeft : deltaRight;
		int translateY = deltaTop != 0 ? deltaTop : deltaBottom;

		if (translateX != 0 || translateY != 0) {
			panBy(translateX, translateY);
		}

	}

	private void zoomToFrame(CropHandle frame) {
		Rect r = frame.drawRect;
		float scaleToWidth = r.width();
		float scaleToHeight = r.height();

		float newZoom = 1F;

		newZoom = Math.min(getWidth() / scaleToWidth * .6F, getHeight()
				/ scaleToHeight * .6F);
		newZoom *= getScale();

		newZoom = Math.max(1, newZoom);

		// Zoom changes only when it differs by more than 10% from the current scale. The frame
		// centre is mapped through the image matrix to view coordinates to serve as the zoom
		// centre.
		if (Math.abs(newZoom - getScale()) / newZoom > .1) {
			float[] scaledCenter = new float[] { frame.cropRect.centerX(),	frame.cropRect.centerY() };
			
			Matrix m = getImageMatrix();
			m.mapPoints(scaledCenter);

			zoomTo(newZoom, scaledCenter[0], scaledCenter[1], 300F);
		}
		clampFrame(frame);
	}

	@Override
	protected void translate(float x, float y) {
		super.translate(x, y);

		for (int i = 0; i < frames.size(); i++) {
			CropHandle frame = frames.get(i);
			// Panning shifts every frame's matrix by the same offset as the image.
			frame.matrix.postTranslate(x, y);
			frame.update();
		}
	}

	@Override
	protected void onZoomChanged(float scale, float centerX, float centerY){
		super.onZoomChanged(scale, centerX, centerY);

		for (CropHandle frame : frames) {
			frame.matrix.set(getImageMatrix());
			frame.update();
		}
	}

	public void addFrame(CropHandle frame) {
		frames.add(frame);
		this.invalidate();
	}

	public void removeFrame(CropHandle frame) {
		frames.remove(frame);
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < frames.size(); i++) {
			frames.get(i).draw(canvas);
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Frames are resynced only while BitmapStore holds a bitmap, and frames with zoomOnLayout
		// set are also zoomed to fit.
		if (BitmapStore.getBitmap() != null) {

			for (CropHandle frame : frames) {
				frame.matrix.set(getImageMatrix());
				frame.update();

				if (frame.zoomOnLayout) {
					zoomToFrame(frame);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CropImage cropImage = (CropImage) getContext();
		if (cropImage.cropping) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (cropImage.multiSelect) {
				handleTouch(event);
				break;
			}
			for (int i = 0; i < frames.size(); i++) {
				CropHandle frame = frames.get(i);
				int result = frame.getHit(event.getX(), event.getY());
				if (result != CropHandle.HIT_NONE) {
					handleType = result;
					activeFrame = frame;
					lastX = event.getX();
					lastY = event.getY();
					// A hit on the frame body moves it; any other hit code puts it in Grow mode.
					activeFrame.setMode(result == CropHandle.HIT_MOVE ? HandleMode.Move : HandleMode.Grow);
					break;
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			if (cropImage.multiSelect) {
				for (int i = 0; i < frames.size(); i++) {
					CropHandle frame = frames.get(i);
					if (frame.hasFocus()) {
						cropImage.frame = frame;
						for (int j = 0; j < frames.size(); j++) {
							if (j != i) {
								frames.get(j)
										.setHidden(true);
							}
						}

						zoomToFrame(frame);
						((CropImage) getContext()).multiSelect = false;
						return true;
					}
				}
			} else if (activeFrame != null) {
				zoomToFrame(activeFrame);
				activeFrame.setMode(HandleMode.None);
			}

			activeFrame = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (cropImage.multiSelect) {
				handleTouch(event);
				break;
			}

			if (activeFrame != null) {
				// Moves the frame by the change since the previous event, then updates lastX and
				// lastY so the motion stays incremental.
				activeFrame.handleMotion(handleType, event.getX() - lastX, event.getY()- lastY);

				lastX = event.getX();
				lastY = event.getY();
				clampFrame(activeFrame);

			}
			
			break;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			center(true, true);
			break;
		case MotionEvent.ACTION_MOVE:
			// At scale 1 the image is recentred on every move. Otherwise it is recentred only on
			// release, except for the multi-select pick, which returns earlier.
			if (getScale() == 1F) {
		
				center(true, true);
			}

			break;
		}

		return true;
	}
}
