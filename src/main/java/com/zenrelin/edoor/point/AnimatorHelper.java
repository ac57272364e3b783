/*
 * Flies a view from a start point to an end point along a quadratic Bezier curve, shrinking it and
 * fading it out, then leaves it invisible. setControlPointShowMethod picks the start and end pair
 * for point type 1, 2 or 5 from a BeSaiErEntity and derives a control point into the shared static
 * mPoints. It then calls setAnimatorSetMethod, which builds four animators and plays them
 * together. BezierEvaluator reads mPoints and statusH, so both must be set before an evaluator is
 * created.
 */
package com.zenrelin.edoor.point;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.View;

@SuppressLint("NewApi") public class AnimatorHelper {

	/**
	 * Static and shared by every call: each call overwrites it, and any evaluator already built
	 * keeps the PointF objects it captured.
	 */
	private static PointF[] mPoints = new PointF[3];// 三个点，分别为起点、控制点、终点
	/**
	 * One {small, large} scale pair per point type, in the order 1, 2, 5; the animation starts the
	 * view at the large value and shrinks it to the small one.
	 */
	private static float[][] scaleFloat = { { 2, 13 }, { 2, 13 }, { 2, 13 } };
	/**
	 * Subtracted from the start and end y values, and read again by the evaluator on every frame.
	 */
	private static int statusH;
	private static long animDuration = 1200;
	private static BeSaiErEntity beSaiErEntityT;

	public static void setControlPointShowMethod(final View ivPoint,
			final BeSaiErEntity beSaiErEntity, int pointType) {
		statusH = beSaiErEntity.getStatusH();
		beSaiErEntityT = beSaiErEntity;
		float[] scale = new float[2];
		switch (pointType) {
		// Control point is derived from the start alone: 0.3 of its x and -0.1 of its y, so start
		// (200, 800) gives control (60, -80).
		case 1:
			mPoints[0] = new PointF(1.0f * beSaiErEntity.getPointStart1()[0],
					1.0f * beSaiErEntity.getPointStart1()[1]);
			mPoints[2] = new PointF(1.0f * beSaiErEntity.getPointEnd1()[0],
					1.0f * beSaiErEntity.getPointEnd1()[1]);
			mPoints[1] = new PointF(0.3f * beSaiErEntity.getPointStart1()[0],
					-0.1f * beSaiErEntity.getPointStart1()[1]);
			scale = scaleFloat[0];
			break;
		case 2:
			mPoints[0] = new PointF(1.0f * beSaiErEntity.getPointStart2()[0],
					1.0f * beSaiErEntity.getPointStart2()[1]);
			mPoints[2] = new PointF(1.0f * beSaiErEntity.getPointEnd2()[0],
					1.0f * beSaiErEntity.getPointEnd2()[1]);
			mPoints[1] = new PointF(0.3f * beSaiErEntity.getPointStart2()[0],
					-0.1f * beSaiErEntity.getPointStart2()[1]);
			scale = scaleFloat[1];
			break;
		case 5:
			mPoints[0] = new PointF(1.0f * beSaiErEntity.getPointStart5()[0],
					1.0f * beSaiErEntity.getPointStart5()[1]);
			mPoints[2] = new PointF(1.0f * beSaiErEntity.getPointEnd5()[0],
					1.0f * beSaiErEntity.getPointEnd5()[1]);
			mPoints[1] = new PointF(0.3f * beSaiErEntity.getPointStart5()[0],
					-0.1f * beSaiErEntity.getPointStart5()[1]);
			scale = scaleFloat[2];
			break;
		default:
			break;
		}
		setAnimatorSetMethod(ivPoint, scale, pointType);
	}

	@SuppressLint("NewApi") public static void setAnimatorSetMethod(
			final View ivPoint, float[] scale, int pointType) {
		// The evaluator is built only after mPoints is filled. It ignores the start and end values
		// passed here and computes from its captured points, applying the same statusH offset.
		ValueAnimator translateAnimator = ValueAnimator
				.ofObject(new BezierEvaluator(),
						new PointF(mPoints[0].x, mPoints[0].y - statusH),
						new PointF(mPoints[2].x, mPoints[2].y - statusH))
				.setDuration(animDuration);
		translateAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						PointF pointF = (PointF) animation.getAnimatedValue();
						// Moves the view by its absolute x and y, so the curve points are view
						// positions, not offsets.
						ivPoint.setX(pointF.x);
						ivPoint.setY(pointF.y);
					}
				});
		translateAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hides the view once the path is finished, so it does not stay at the end point.
				ivPoint.setAlpha(0.0f);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		// Zero duration makes it jump to scale[1] and show the view at once, so the view starts
		// large and visible before the shrink begins.
		ObjectAnimator scaleAnimtorForInit = ObjectAnimator
				.ofFloat(ivPoint, "zhy", new float[] { scale[0], scale[1] })
				.setDuration(0);
		scaleAnimtorForInit
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float cVal = (Float) animation.getAnimatedValue();
						ivPoint.setVisibility(View.VISIBLE);
						ivPoint.setScaleX(cVal);
						ivPoint.setScaleY(cVal);
					}
				});
		// Shrinks the view from scale[1] back to scale[0] over the same duration as the flight.
		ObjectAnimator scaleAndAlpahAnimator = ObjectAnimator
				.ofFloat(ivPoint, "zhy", new float[] { scale[1], scale[0] })
				.setDuration(animDuration);
		scaleAndAlpahAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float cVal = (Float) animation.getAnimatedValue();
						ivPoint.setScaleX(cVal);
						ivPoint.setScaleY(cVal);
					}
				});
		// Feeds values from 6 down to 0.1 to setAlpha, running alongside the flight and the
		// shrink.
		ObjectAnimator scaleAndAlpahAnimator1 = ObjectAnimator
				.ofFloat(ivPoint, "zhy", new float[] { 6, 0.1f })
				.setDuration(animDuration);
		scaleAndAlpahAnimator1
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						float cVal = (Float) animation.getAnimatedValue();
						ivPoint.setAlpha(cVal);
					}
				});
		AnimatorSet animatorSet = new AnimatorSet();
		// All four start at the same moment, so the move, the shrink and the fade end together.
		animatorSet.playTogether(translateAnimator, scaleAnimtorForInit,
				scaleAndAlpahAnimator, scaleAndAlpahAnimator1);
		animatorSet.start();
	}

	@SuppressLint("NewApi") public static class BezierEvaluator implements
			TypeEvaluator<PointF> {
		/**
		 * Captured when the evaluator is built, so later changes to mPoints do not move a curve
		 * that is already running.
		 */
		private final PointF mPoint0 = mPoints[0];
		private final PointF mPoint1 = mPoints[1];
		private final PointF mPoint2 = mPoints[2];

		@Override
		public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
			float oneMinusT = 1.0f - fraction;
			PointF point = new PointF();
			PointF point0 = mPoint0;
			PointF point1 = mPoint1;
			PointF point2 = mPoint2;
			// Quadratic Bezier: (1-t)²·P0 + 2t(1-t)·P1 + t²·P2. With start (200, 800), control
			// (60, -80), end (600, 100), statusH 50 and t = 0.5, x = 50 + 30 + 150 = 230 and y =
			// 187.5 − 40 + 12.5 = 160.
			point.x = oneMinusT * oneMinusT * point0.x + 2 * fraction
					* oneMinusT * point1.x + fraction * fraction * point2.x;
			// statusH is taken off the start and end y but not off the control y.
			point.y = oneMinusT * oneMinusT * (point0.y - statusH) + 2
					* fraction * oneMinusT * point1.y + fraction * fraction
					* (point2.y - statusH);
			return point;
		}
	}

}
