/*
 * Turns touches on an ImageView into zoom and pan through three matrices: baseMatrix fits the
 * drawable inside the view, suppMatrix holds the user's zoom and drag, and drawMatrix is base
 * followed by supp and is handed to the view. Touches reach the scale detector first, and reach
 * the gesture detector only while no pinch is running. Each gesture edits suppMatrix and then
 * calls applyMatrix, which shifts suppMatrix so the picture stays on the view. A layout change
 * resets suppMatrix and refits baseMatrix through update.
 */
package com.zenrelin.edoor.uploadpicture.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView zoom: the picture fits the view, pinch zooms it between 1x and 3x, a
 * double tap toggles 1x and 2x, a drag moves a zoomed picture, a single tap goes to the
 * OnViewTapListener and a long press to the view's long click listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	/** A single tap on the view, at x, y in the view. */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MIN_SCALE = 1f;
	private static final float MID_SCALE = 2f;
	private static final float MAX_SCALE = 3f;

	private final ImageView imageView;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnViewTapListener onViewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		// Without the MATRIX scale type the view ignores setImageMatrix.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onViewTapListener != null) {
					onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2x the tap zooms to 2x, otherwise back to 1x; e.g. at 1.5x the factor is
				// 2/1.5 ≈ 1.33 about the tapped point.
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				scaleBy(target / getScale(), e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				PhotoViewAttacher.this.imageView.performLongClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (getScale() > MIN_SCALE) {
					// The detector gives the previous minus the current position, so the distances
					// are negated to move the picture with the finger.
					suppMatrix.postTranslate(-dx, -dy);
					applyMatrix();
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// The product is clamped to 1x to 3x and turned back into a relative
						// factor; e.g. at 2.8x a pinch factor of 1.2 gives 3.36, which is clamped
						// to 3, so suppMatrix is scaled by 3/2.8 ≈ 1.07.
						float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
						scaleBy(target / scale, detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		onViewTapListener = listener;
	}

	/** Fits a new picture to the view again, at 1x. */
	public void update() {
		suppMatrix.reset();
		updateBaseMatrix();
		applyMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Consuming every event keeps the View's own touch handling from running, which is why the
		// long press is forwarded by hand.
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
			update();
		}
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// suppMatrix is only scaled evenly and translated, so its X scale is the zoom relative to
		// the fit, which is 1 after update.
		return values[Matrix.MSCALE_X];
	}

	private void scaleBy(float factor, float focusX, float focusY) {
		suppMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	private void updateBaseMatrix() {
		baseMatrix.reset();
		Drawable d = imageView.getDrawable();
		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();
		// With no drawable, a view not yet laid out, or a drawable without an intrinsic size,
		// baseMatrix stays the identity.
		if (d == null || viewWidth == 0 || viewHeight == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		// CENTER scales by the smaller ratio and centres; e.g. a 2000x1000 picture in a 1000x1000
		// view is halved and moved down by 250.
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
	}

	/** Keeps the picture on the view (centred while smaller than it) and shows it. */
	private void applyMatrix() {
		Drawable d = imageView.getDrawable();
		if (d != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = bound(rect.left, rect.right, imageView.getWidth());
			float dy = bound(rect.top, rect.bottom, imageView.getHeight());
			suppMatrix.postTranslate(dx, dy);
		}
		// The matrix is rebuilt so it includes the correction just added to suppMatrix.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private static float bound(float start, float end, int size) {
		float length = end - start;
		// A side no longer than the view is centred; e.g. start 100 and length 600 in a 1000 view
		// give (1000-600)/2-100 = 100.
		if (length <= size) {
			return (size - length) / 2 - start;
		}
		// A longer side may leave no gap: a start past 0 is pulled back to 0, and an end short of
		// size is pushed out to it.
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
