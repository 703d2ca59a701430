/*
 * Draws a globe of dots by projecting each grid point through a Camera, plus a ring of larger dots
 * orbiting outside it. While the view is attached, it can run a BallTicker on the main-thread
 * handler. The longitude loop drives both the sphere points and one orbit dot per step.
 */
package com.prirobex.selrilix.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import app.selrilix.tasks.ticker.BallTicker;
import l.r.b.i_2;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

// 3D视图，展示三维地球仪，以及运动的物体绕地球仪旋转
public final class BallView extends View {

    public final Paint fillPaint = new Paint();
    public final Paint strokePaint = new Paint();

    public final Camera horizontalCamera = new Camera();
    public final Camera orbitCamera = new Camera();

    /**
     * Longitudes run 0 to 355 in steps of 5, giving 72 values. Latitudes run -90 to 90 inclusive,
     * giving 37 rows, so each frame draws 2664 sphere dots.
     */
    public final IntProgression longitudes = RangesKt.step(RangesKt.until(0, 360), 5);
    public final IntProgression latitudes = RangesKt.step(new IntRange(-90, 90), 5);

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BallTicker ticker;

    public boolean animating;

    public BallView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        fillPaint.setColor(Color.parseColor("#00A0E9"));
        fillPaint.setAntiAlias(true);

        strokePaint.setColor(Color.parseColor("#00A0E9"));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);

        this.ticker = new BallTicker(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        i_2.e(canvas, "canvas");

        // The radius is a third of the width, and the camera's z location scales with it: width
        // 300 gives radius 100 and z = 150 / -72 ≈ -2.08.
        final float radius = getMeasuredWidth() / 3f;

        final float z = -72f;
        horizontalCamera.setLocation(0f, 0f, radius * 1.5f / z);
        orbitCamera.setLocation(0f, 0f, radius * 1.5f / z);

        for (int i = longitudes.getFirst(); i <= longitudes.getLast(); i += longitudes.getStep()) {
            horizontalCamera.save();
            // This save is matched by the restore after the latitude loop, so one meridian's Y
            // rotation does not carry into the next.
            horizontalCamera.rotateY(i);

            for (int j = latitudes.getFirst(); j <= latitudes.getLast(); j += latitudes.getStep()) {
                horizontalCamera.save();

                horizontalCamera.rotateX(j);
                // Rotating and then pushing out by the radius places the point on the sphere
                // surface. The canvas translations around applyToCanvas centre the projection on
                // the middle of the view.
                horizontalCamera.translate(0f, 0f, radius);

                canvas.save();

                canvas.translate(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);

                horizontalCamera.applyToCanvas(canvas);

                horizontalCamera.restore();

                canvas.translate(-(getMeasuredWidth() / 2f), -(getMeasuredHeight() / 2f));
                canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, 4f, fillPaint);

                canvas.restore();
            }

            horizontalCamera.restore();

            orbitCamera.save();

            // Orbit dots lie on a circle of 1.43 × radius: at i = 0 the offset is (0, 1.43r), and
            // at i = 90 it is (1.43r, 0).
            orbitCamera.translate(
                (float) (1.43F * radius * Math.sin(i * Math.PI / 180)),
                (float) (1.43F * radius * Math.cos(i * Math.PI / 180)),
                0f
            );
            canvas.save();

            canvas.translate(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f);

            orbitCamera.applyToCanvas(canvas);

            orbitCamera.restore();

            canvas.translate(-(getMeasuredWidth() / 2f), -(getMeasuredHeight() / 2f));
            canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, 5f, fillPaint);

            // Only longitudes 0, 90, 180 and 270 get the extra 10px outlined ring.
            if (i % 90 == 0) {
                canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, 10f, strokePaint);
            }

            canvas.restore();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The ticker is posted only if animating is already true. Detaching removes it, so no
        // callbacks run for a detached view.
        if (animating) {
            handler.post(ticker);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(ticker);
    }

}
