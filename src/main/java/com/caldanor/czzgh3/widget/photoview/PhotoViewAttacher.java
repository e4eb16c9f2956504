/*
 * Keeps three matrices: baseMatrix fits the drawable into the padded view, suppMatrix holds the
 * user's zoom and pan, and drawMatrix is their product given to the ImageView. Touches feed a
 * ScaleGestureDetector for pinches and a GestureDetector for taps, double taps and drags; each
 * change edits suppMatrix and then calls checkAndDisplay, which centres or clamps the image and
 * records which horizontal edges it has reached. update must run whenever the drawable or view
 * size changes, as it rebuilds baseMatrix and clears the zoom.
 */
package com.caldanor.czzgh3.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Adds zooming to an ImageView: the image is fitted to the view (scale 1), then pinched, double
 * tapped (1 to mid to max and back) or dragged. The image never leaves the view: a smaller side is
 * centred and a larger one is kept flush with the edges. While the image can still pan in the
 * drag direction the parent (a ViewPager) may not take the touch.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	/**
	 * Set by checkAndDisplay: which horizontal image edges touch the view's edges; EDGE_NONE means
	 * the image can still pan both ways.
	 */
	private static final int EDGE_NONE = -1, EDGE_LEFT = 0, EDGE_RIGHT = 1, EDGE_BOTH = 2;
	private static final long ZOOM_DURATION = 200;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix(), suppMatrix = new Matrix(), drawMatrix = new Matrix();
	private final RectF rect = new RectF();
	private final float[] values = new float[9];
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	/**
	 * All relative to the fitted size; a pinch may go down to half minScale and springs back to
	 * minScale on release.
	 */
	private float minScale = 1f, midScale = 1.75f, maxScale = 3f;
	private int scrollEdge = EDGE_BOTH;
	private OnViewTapListener onViewTapListener;

	public PhotoViewAttacher(ImageView view) {
		imageView = view;
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(), this);
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onViewTapListener != null) {
					onViewTapListener.onViewTap(imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				float scale = getScale();
				// Cycles with the tap point as focus: 1 goes to 1.75, 1.75 to 3, and 3 or more
				// back to 1.
				zoomTo(scale < midScale ? midScale : scale < maxScale ? maxScale : minScale, e.getX(), e.getY(), true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// No panning during a pinch, so moving the pinch focus does not also drag the
				// image.
				if (scaleDetector.isInProgress()) {
					return true;
				}
				// dx and dy are the distance scrolled, old position minus new, so they are negated
				// to move the image with the finger.
				suppMatrix.postTranslate(-dx, -dy);
				checkAndDisplay();
				// At an edge in the drag direction the parent may take over (e.g. the next page).
				if (scrollEdge == EDGE_BOTH || (scrollEdge == EDGE_LEFT && dx < 0) || (scrollEdge == EDGE_RIGHT && dx > 0)) {
					disallowParentIntercept(false);
				}
				return true;
			}
		});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		onViewTapListener = listener;
	}

	public void setMidScale(float midScale) {
		this.midScale = midScale;
	}

	public void setMaxScale(float maxScale) {
		this.maxScale = maxScale;
	}

	public float getScale() {
		suppMatrix.getValues(values);
		// suppMatrix holds only uniform scales and translations, so MSCALE_X is the zoom relative
		// to the fitted image.
		return values[Matrix.MSCALE_X];
	}

	/** Sets the zoom to scale (1 = fitted) about the focal point, in view coordinates. */
	public void zoomTo(final float scale, final float focalX, final float focalY, boolean animate) {
		if (!animate) {
			// setScale replaces suppMatrix, pan included; checkAndDisplay then re-centres or
			// clamps the result.
			suppMatrix.setScale(scale, scale, focalX, focalY);
			checkAndDisplay();
			return;
		}
		final float from = getScale();
		final long start = SystemClock.uptimeMillis();
		SDK16.postOnAnimation(imageView, new Runnable() {
			@Override
			public void run() {
				float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) ZOOM_DURATION);
				// Scaling by the ratio to the current scale lands exactly on the interpolated
				// target: from 1 to 3 at t = 0.5 the target is 2, and at a current 1.6 delta is
				// 1.25.
				float delta = (from + (scale - from) * t) / getScale();
				suppMatrix.postScale(delta, delta, focalX, focalY);
				checkAndDisplay();
				if (t < 1f) {
					// Runs again until t reaches 1, so the last step always ends on scale.
					SDK16.postOnAnimation(imageView, this);
				}
			}
		});
	}

	/** Fits the current drawable to the view again and drops any zoom. */
	public void update() {
		Drawable d = imageView.getDrawable();
		int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		// With no drawable, no laid-out size or no intrinsic size, baseMatrix stays the identity.
		if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		}
		suppMatrix.reset();
		checkAndDisplay();
	}

	private void checkAndDisplay() {
		Drawable d = imageView.getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			int w = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
			int h = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
			// A shorter image is centred; a taller one has any gap at the top or bottom closed. h
			// 1000, image 800 tall at top 50: dy = 100 - 50 = 50.
			float dy = rect.height() <= h ? (h - rect.height()) / 2 - rect.top
					: rect.top > 0 ? -rect.top : rect.bottom < h ? h - rect.bottom : 0;
			float dx;
			// Same rule across, plus the edge record: w 500, image from 20 to 900 gives dx = -20
			// and EDGE_LEFT.
			if (rect.width() <= w) {
				dx = (w - rect.width()) / 2 - rect.left;
				scrollEdge = EDGE_BOTH;
			} else if (rect.left >= 0) {
				dx = -rect.left;
				scrollEdge = EDGE_LEFT;
			} else if (rect.right <= w) {
				dx = w - rect.right;
				scrollEdge = EDGE_RIGHT;
			} else {
				dx = 0;
				scrollEdge = EDGE_NONE;
			}
			// Put into suppMatrix so the correction stays for later gestures.
			suppMatrix.postTranslate(dx, dy);
		}
		// Rebuilt after the correction, and also without a drawable so the matrix is still
		// applied.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private void disallowParentIntercept(boolean disallow) {
		ViewParent parent = imageView.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Returning false leaves the touch to the view's normal handling.
		if (imageView.getDrawable() == null) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// The parent is blocked from the start of each touch; onScroll lifts that only at an
			// edge in the drag direction.
			disallowParentIntercept(true);
		}
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		int action = ev.getActionMasked();
		// A pinch below minScale is animated back to minScale about the view centre once released.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < minScale) {
			zoomTo(minScale, v.getWidth() / 2f, v.getHeight() / 2f, true);
		}
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float factor = detector.getScaleFactor(), scale = getScale();
		// Growth is allowed below maxScale and shrinking above half minScale; one step can pass a
		// limit, e.g. 2.9 * 1.1 = 3.19.
		if ((scale < maxScale || factor < 1f) && (scale > minScale / 2 || factor > 1f)) {
			suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
			checkAndDisplay();
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector go on to report onScale for this pinch.
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}
