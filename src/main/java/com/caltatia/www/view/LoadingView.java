/*
 * Draws a spinner in a centred square the size of the view's shorter side: a full gray ring with a
 * quarter arc whose position comes from angle. startAnim drives angle with an endless
 * ValueAnimator and redraws on each update; cancelAnim stops it and leaves the arc where it last
 * was, which is the top before any start.
 */
package com.caltatia.www.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: an orange arc turning around a gray ring until cancelAnim().
 */
public class LoadingView extends View {
    private static final int RING_COLOR = 0xffdddddd;
    private static final int ARC_COLOR = 0xfff08a23;

    private Paint mPaint;
    private RectF mRectF;
    private ValueAnimator mAnimator;
    private float angle;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mRectF = new RectF();
    }

    public void startAnim() {
        // Any running animator is cancelled first, so calling startAnim twice still leaves only
        // one loop.
        cancelAnim();
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // angle runs linearly from 0 to 360 once per second and repeats until cancelled.
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(1000);
        mAnimator.start();
    }

    public void cancelAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        mPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        // The rect is inset by a full stroke, and the stroke straddles it, so half a stroke of
        // margin remains; e.g. a 200x100 view gives size 100, stroke 10 and a rect from (60,10) to
        // (140,90).
        mRectF.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        mPaint.setColor(RING_COLOR);
        canvas.drawArc(mRectF, 0, 360, false, mPaint);
        mPaint.setColor(ARC_COLOR);
        // drawArc measures 0 from three o'clock, so subtracting 90 puts the start of the quarter
        // arc at twelve o'clock when angle is 0; it sweeps clockwise.
        canvas.drawArc(mRectF, angle - 90, 90, false, mPaint);
    }
}
