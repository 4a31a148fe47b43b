/*
 * Draws a three-second countdown button: a pale filled disc with an arc that sweeps clockwise from
 * the top while the text counts down in seconds. startAnim drives one ValueAnimator that writes
 * arcValue and the text. onDraw reads arcValue and size, and onSizeChanged takes size from the
 * width. The view is disabled while counting and enabled again when the animation ends, showing a
 * fixed two-line label, so a click listener only responds after the countdown.
 */
package com.caltatia.www.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

public class GuideCountDownView extends AppCompatTextView {
    private int size;
    private Paint mPaint;
    private RectF mRectF;

    private static final int BACKGROUND = 0xffd6f7fe;
    private static final int ARC_COLOR = 0xff4b6b78;
    private static final int SPACE = 7;

    /**
     * Sweep angle in degrees, from 0 to 360, written by the animator and read by onDraw; it starts
     * at 0, so no arc shows before startAnim.
     */
    private int arcValue = 0;


    public GuideCountDownView(Context context) {
        this(context, null);
    }

    public GuideCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);

        mRectF = new RectF();

        setTextColor(ARC_COLOR);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Only the width is used, for both axes, so the disc and arc fit a square view: a 100 px
        // wide view gets a disc of radius 43 centered at 50, inset by SPACE.
        mPaint.setColor(BACKGROUND);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(size / 2, size / 2, size / 2 - SPACE, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ARC_COLOR);

        mRectF.left = SPACE;
        mRectF.top = SPACE;
        mRectF.right = size - SPACE;
        mRectF.bottom = size - SPACE;

        // A start angle of -90 puts the arc's start at twelve o'clock; at 1500 ms the linear sweep
        // is 180 degrees and covers the right half. super.onDraw runs last so the text is drawn
        // over the disc.
        canvas.drawArc(mRectF, -90, arcValue, false, mPaint);
        super.onDraw(canvas);
    }


    public void startAnim() {
        PropertyValuesHolder arc = PropertyValuesHolder.ofInt("arc", 0, 360);
        // Linear 3 to 0 over 3000 ms, truncated to int, gives one second each to 3, 2 and 1.
        PropertyValuesHolder text = PropertyValuesHolder.ofInt("text", 3, 0);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(arc, text);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Once the hosting activity is finishing, frames no longer touch the view, but the
                // end listener still runs.
                if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                    return;
                }
                arcValue = (int) animation.getAnimatedValue("arc");
                invalidate();

                int t = (int) animation.getAnimatedValue("text");
                String str = t + "s";
                // Setting the text only when the whole-second value changes avoids a text update
                // on every frame.
                if (!str.equals(getText().toString())) {
                    setText(str);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setText("立即\n进入");
                setEnabled(true);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setEnabled(false);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3000);
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        size = w;
    }
}
