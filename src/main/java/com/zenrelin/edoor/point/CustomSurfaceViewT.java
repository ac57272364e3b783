/*
 * A SurfaceView that draws one red quadratic curve on a white background. setXYMethod stores the
 * start, control and end coordinates, then starts a new thread that runs setDrawMethod once. That
 * method locks the canvas, paints the curve and posts it. surfaceCreated records the view's size
 * in static fields that any code can read.
 */
package com.zenrelin.edoor.point;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressLint("NewApi") public class CustomSurfaceViewT extends SurfaceView
		implements SurfaceHolder.Callback, Runnable {

	/**
	 * Static, so it holds the size of whichever instance's surface was created last.
	 */
	public static int screenW, screenH;
	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	private Paint paintQ;
	private float startX, startY, controlX, controlY, endX, endY;
	private Path path;

	private boolean flag;

	public CustomSurfaceViewT(Context context) {
		super(context);
		surfaceHolder = getHolder();
		// Registers this view for its own surface lifecycle callbacks.
		surfaceHolder.addCallback(this);
		path = new Path();
		paintQ = new Paint();
		paintQ.setStyle(Paint.Style.STROKE);
		paintQ.setStrokeWidth(5);
		paintQ.setColor(Color.RED);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		screenW = this.getWidth();
		screenH = this.getHeight();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		flag = false;
	}

	public void setXYMethod(float[] start, float[] middle, float[] end) {
		startX = start[0];
		startY = start[1];
		controlX = middle[0];
		controlY = middle[1];
		endX = end[0];
		endY = end[1];
		// Starts one new thread per call; each thread draws exactly once.
		new Thread(this).start();
	}

	@Override
	public void run() {
		setDrawMethod();
	}

	/**
	 * Synchronized so that threads from several setXYMethod calls draw one at a time and do not
	 * share the canvas field.
	 */
	public synchronized void setDrawMethod() {
		try {
			canvas = surfaceHolder.lockCanvas();
			// lockCanvas gives null when the surface is not ready, and then nothing is drawn for
			// that call.
			if (canvas != null) {
				canvas.drawColor(Color.WHITE);
				drawQpath(canvas);
			}
		} catch (Exception e) {
			Log.e("CustomSurfaceViewT", "Failed to draw curve", e);
		} finally {
			// Posts only a canvas that was locked, so a failed lock is not unlocked.
			if (canvas != null)
				surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	public void drawQpath(Canvas canvas) {
		// Reset first so each draw shows only the current curve, not earlier ones.
		path.reset();
		path.moveTo(startX, startY);
		path.quadTo(controlX, controlY, endX, endY);
		canvas.drawPath(path, paintQ);
	}
}
