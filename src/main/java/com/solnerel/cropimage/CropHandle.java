/*
 * Keeps one crop rectangle over the picture, hit-tests touches against it, moves or resizes it,
 * and draws it. handleMotion turns a view-space drag into bitmap pixels, then offset or growBy
 * changes cropRect, keepInside pushes it back inside the image, and update recomputes drawRect and
 * redraws. setup must run before any other call, since matrix, imageRect and cropRect start null.
 */
package com.solnerel.cropimage;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * One crop frame. cropRect is in bitmap coordinates, drawRect is the same rectangle on the view
 * (through matrix, the image-to-view transform).
 */
class CropHandle {
	// getHit results: outside, the edges (combined at corners), inside.
	static final int HIT_NONE = 1;
	/**
	 * Each edge is a distinct bit, so a corner hit combines two of them; for example HIT_LEFT |
	 * HIT_TOP is 10.
	 */
	static final int HIT_LEFT = 2;
	static final int HIT_RIGHT = 4;
	static final int HIT_TOP = 8;
	static final int HIT_BOTTOM = 16;
	static final int HIT_MOVE = 32;
	// Smallest frame side, in bitmap pixels.
	static final float MIN_SIZE = 20F;

	/**
	 * A copy of the image matrix taken at setup; later zoom or pan of the view does not reach it
	 * unless setup runs again.
	 */
	Matrix matrix;
	/**
	 * This is the caller's RectF itself, not a copy; offset and growBy change that same object.
	 */
	RectF cropRect;
	Rect drawRect;
	boolean zoomOnLayout;

	private final View view;
	private RectF imageRect;
	private boolean keepAspect;
	/**
	 * Width over height of the starting frame, held by growBy when keepAspect is set; for example
	 * 160×90 gives 1.78.
	 */
	private float aspect;
	private boolean focus;
	private boolean hidden;
	private HandleMode mode = HandleMode.None;
	private final float density;
	private final Paint dimPaint = new Paint();
	private final Paint outlinePaint = new Paint();

	CropHandle(View view) {
		this.view = view;
		density = view.getResources().getDisplayMetrics().density;
		dimPaint.setColor(0x88000000);
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setStrokeWidth(2F * density);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setAntiAlias(true);
	}

	void setup(Matrix m, Rect imageRect, RectF cropRect, boolean keepAspect) {
		this.matrix = new Matrix(m);
		this.imageRect = new RectF(imageRect);
		this.cropRect = cropRect;
		this.keepAspect = keepAspect;
		this.aspect = cropRect.width() / cropRect.height();
		update();
	}

	void setFocus(boolean f) {
		focus = f;
	}

	boolean hasFocus() {
		return focus;
	}

	void setHidden(boolean h) {
		hidden = h;
	}

	void setMode(HandleMode m) {
		if (m != mode) {
			mode = m;
			view.invalidate();
		}
	}

	void update() {
		RectF r = new RectF();
		matrix.mapRect(r, cropRect);
		drawRect = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
				Math.round(r.bottom));
		view.invalidate();
	}

	int getHit(float x, float y) {
		// Touch tolerance of 20 dp: at density 2, a touch up to 40 px from an edge still counts as
		// a hit on it.
		float slop = 20F * density;
		Rect r = drawRect;
		// inV and inH limit edge hits to the edge's span plus slop, so a touch on the extended
		// edge line far outside the frame misses.
		boolean inV = y >= r.top - slop && y < r.bottom + slop;
		boolean inH = x >= r.left - slop && x < r.right + slop;
		int hit = 0;
		if (inV && Math.abs(r.left - x) < slop)
			hit |= HIT_LEFT;
		if (inV && Math.abs(r.right - x) < slop)
			hit |= HIT_RIGHT;
		if (inH && Math.abs(r.top - y) < slop)
			hit |= HIT_TOP;
		if (inH && Math.abs(r.bottom - y) < slop)
			hit |= HIT_BOTTOM;
		// Edge hits take priority over HIT_MOVE. A frame narrower than two slops reports LEFT and
		// RIGHT together near its middle.
		if (hit != 0)
			return hit;
		return r.contains((int) x, (int) y) ? HIT_MOVE : HIT_NONE;
	}

	/** Moves (HIT_MOVE) or grows from the hit edges by a view delta (dx, dy). */
	void handleMotion(int hit, float dx, float dy) {
		RectF r = new RectF();
		matrix.mapRect(r, cropRect);
		// Scales the view delta to bitmap pixels by the ratio of the crop size to its drawn size;
		// when the frame is drawn at twice its size, a 10 px drag becomes 5 bitmap px.
		dx *= cropRect.width() / r.width();
		dy *= cropRect.height() / r.height();
		if (hit == HIT_MOVE) {
			cropRect.offset(dx, dy);
		} else {
			// A dragged edge follows the finger and the opposite edge mirrors it.
			if ((hit & (HIT_LEFT | HIT_RIGHT)) == 0)
				dx = 0;
			if ((hit & (HIT_TOP | HIT_BOTTOM)) == 0)
				dy = 0;
			// Left and top deltas are negated, so dragging those edges outward (left or up) also
			// gives a positive growth.
			if ((hit & HIT_LEFT) != 0)
				dx = -dx;
			if ((hit & HIT_TOP) != 0)
				dy = -dy;
			growBy(dx, dy);
		}
		// Runs after both a move and a grow, so a frame pushed past an image edge is shifted back
		// inside imageRect.
		keepInside(cropRect);
		update();
	}

	private void growBy(float dx, float dy) {
		// Each side moves by dx, so the width changes by 2·dx, and the clamps keep the width
		// between MIN_SIZE and the image width. For example, with an image 400 wide and a frame
		// 300 wide, dx is at most 50 and at least -140.
		float maxX = (imageRect.width() - cropRect.width()) / 2F;
		float maxY = (imageRect.height() - cropRect.height()) / 2F;
		float minX = (MIN_SIZE - cropRect.width()) / 2F;
		float minY = (MIN_SIZE - cropRect.height()) / 2F;
		dx = Math.max(minX, Math.min(maxX, dx));
		if (keepAspect) {
			// With the aspect kept, a purely vertical drag (dx of 0) takes its width change from
			// dy. dy is then derived from the clamped dx, and dx is recomputed from dy so that the
			// ratio holds exactly.
			if (dx == 0)
				dx = Math.max(minX, Math.min(maxX, dy * aspect));
			dy = Math.max(minY, Math.min(maxY, dx / aspect));
			dx = dy * aspect;
		} else {
			dy = Math.max(minY, Math.min(maxY, dy));
		}
		// A negative inset enlarges the rect by dx on the left and right and by dy on the top and
		// bottom, so its centre stays put.
		cropRect.inset(-dx, -dy);
	}

	private void keepInside(RectF r) {
		// The first offset moves the rect right or down if it crosses the image's left or top
		// edge; the second moves it left or up if it crosses the right or bottom edge. For
		// example, a left of -15 gives an offset of 15.
		r.offset(Math.max(0, imageRect.left - r.left), Math.max(0, imageRect.top - r.top));
		r.offset(Math.min(0, imageRect.right - r.right), Math.min(0, imageRect.bottom - r.bottom));
	}

	/** Dims the picture around the frame, outlines it and marks the edges it can be grown by. */
	void draw(Canvas canvas) {
		if (hidden)
			return;
		Rect r = drawRect;
		// The four dim bands cover the view outside drawRect without overlapping, so the dimming
		// is even everywhere.
		if (focus) {
			canvas.drawRect(0, 0, view.getWidth(), r.top, dimPaint);
			canvas.drawRect(0, r.bottom, view.getWidth(), view.getHeight(), dimPaint);
			canvas.drawRect(0, r.top, r.left, r.bottom, dimPaint);
			canvas.drawRect(r.right, r.top, view.getWidth(), r.bottom, dimPaint);
		}
		canvas.drawRect(r, outlinePaint);
		// The edge circles are left out while the frame is being moved.
		if (focus && mode != HandleMode.Move) {
			float radius = 6F * density;
			canvas.drawCircle(r.left, r.centerY(), radius, outlinePaint);
			canvas.drawCircle(r.right, r.centerY(), radius, outlinePaint);
			canvas.drawCircle(r.centerX(), r.top, radius, outlinePaint);
			canvas.drawCircle(r.centerX(), r.bottom, radius, outlinePaint);
		}
	}

	/** The frame in bitmap pixels, inside the bitmap. */
	Rect getCropBounds() {
		return new Rect(Math.round(cropRect.left), Math.round(cropRect.top),
				Math.round(cropRect.right), Math.round(cropRect.bottom));
	}
}
