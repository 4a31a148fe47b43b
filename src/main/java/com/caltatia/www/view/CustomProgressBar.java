/*
 * Draws a circular progress badge behind the text of the inherited text view. onSizeChanged stores
 * the smaller side as the diameter, and onDraw layers either an animated orange ring or a static
 * gray disc before the text is drawn. setCurrentStatus maps a project status code to one of four
 * states and shows or hides a companion image. It then either runs startAnimation, which counts
 * the text up to the percentage while the arcs grow, or shows a fixed one-character label in gray.
 */
package com.caltatia.www.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.caltatia.www.R;
import com.caltatia.www.utils.Utils;

/**
 * @Description:实现一个带动画的进度条
 */

public class CustomProgressBar extends CustomTextView {
    private Paint mPaint;
    /**
     * insideSize is the ring inset from the outer edge, used as the radius offset of the inner
     * disc and the inset of the progress arc's bounds.
     */
    private int insideSize;
    private int size, progressWidth;
    private Paint mProgressPaint;
    /**
     * progressValue and sweepAngle are in degrees and are written only by the running animator.
     * progressValue drives the stroked progress arc; sweepAngle drives the filled outer arc.
     */
    private int progressValue;
    private ValueAnimator animator;
    private int sweepAngle;
    /**
     * Status codes accepted by setCurrentStatus. Only RAISE_FUNDS draws the animated ring; the
     * other three share the static gray look.
     */
    private int currentStatus = RAISE_FUNDS;
    public static final int RAISE_FUNDS = 5, RAISE_END = 6;
    public static final int REPAYMENT = 9, UP_LOAN = 10;


    public CustomProgressBar(Context context) {
        super(context);
        init(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mProgressPaint = new Paint();
        mProgressPaint.setStyle(Paint.Style.STROKE);
        insideSize = Utils.dp2px(context, 10);
        progressWidth = Utils.dp2px(context, 8);
        mProgressPaint.setStrokeWidth(progressWidth);
        mProgressPaint.setColor(0xffef800b);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    /**
     * A single RectF reused for both arcs, so onDraw allocates nothing per frame.
     */
    RectF r = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are painted in order, each covering the previous. First an orange arc from 12
        // o'clock over the full square, then a pale disc 1 px inside the edge. Next comes a white
        // band 2 px wide at the inset radius, then a light gray inner disc. Last is the progress
        // stroke on the inset circle.
        if (currentStatus == RAISE_FUNDS) {
            mPaint.setColor(0xffef800b);
            r.left = 0;
            r.top = 0;
            r.right = size;
            r.bottom = r.right;
            canvas.drawArc(r, -90, -sweepAngle, false, mPaint);
            mPaint.setColor(0xfffdeedb);
            canvas.drawCircle(size / 2, size / 2, size / 2 - 1, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(size / 2, size / 2, size / 2 - insideSize + 2, mPaint);
            mPaint.setColor(0xfff2f2f2);
            canvas.drawCircle(size / 2, size / 2, size / 2 - insideSize, mPaint);

            r.left = insideSize;
            r.top = insideSize;
            r.right = size - insideSize;
            r.bottom = r.right;
            // The stroke starts at 12 o'clock and runs clockwise for progressValue degrees. Its
            // bounds are inset by insideSize, so it is centered on the inner disc's edge. For
            // example, with size 300 and insideSize 30 the arc lies on radius 120, the inner
            // disc's radius.
            canvas.drawArc(r, -90, progressValue, false, mProgressPaint);

        } else {
            // Static look for finished states: four concentric discs shrinking by fixed pixel
            // steps and by insideSize, with no arc.
            mPaint.setColor(0xffebebeb);
            canvas.drawCircle(size / 2, size / 2, size / 2, mPaint);

            mPaint.setColor(0xffd5cfcf);
            canvas.drawCircle(size / 2, size / 2, size / 2 - 15, mPaint);

            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(size / 2, size / 2, size / 2 - insideSize - 10, mPaint);

            mPaint.setColor(0xff9b9b9b);
            canvas.drawCircle(size / 2, size / 2, size / 2 - 10 - insideSize - 10, mPaint);
        }

        // The superclass draw runs last, so the text appears above the circles.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The diameter is the smaller side; drawing starts at the top-left, so in a non-square
        // view the circle sits against the top-left corner.
        size = Math.min(w, h);
    }

    public void startAnimation(int progress) {
        // Only one animation runs at a time: the previous one stops before it is replaced.
        if (animator != null) {
            animator.cancel();
        }
        final PropertyValuesHolder textValues = PropertyValuesHolder.ofInt("text", 0, progress);
        // The percentage becomes degrees, truncated. For example, 75 → 270 and 33 → 118.8 → 118.
        // The text counts 0 → progress while sweepAngle always runs 0 → 360 in the same second.
        PropertyValuesHolder progressValues = PropertyValuesHolder.ofInt("progress", 0, (int) (360 * (progress / 100f)));
        PropertyValuesHolder sweepValues = PropertyValuesHolder.ofInt("c", 0, 360);
        animator = ValueAnimator.ofPropertyValuesHolder(textValues, progressValues, sweepValues);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue("text");
                setText(value + "%");
                progressValue = (int) animation.getAnimatedValue("progress");
                sweepAngle = (int) animation.getAnimatedValue("c");

                // The status is checked on every frame. If setCurrentStatus switched away from
                // RAISE_FUNDS mid-run, the next frame replaces the counter with the fixed label
                // and stops the animation, so it no longer overwrites that label.
                if (currentStatus != RAISE_FUNDS) {
                    setText("完");
                    animator.cancel();
                } else {
                    invalidate();
                }
            }
        });

        animator.start();
    }


    /**
     * Unknown status codes fall back to RAISE_END. imageView is dereferenced in each of the four
     * resulting states, so it must not be null; progress is only used for RAISE_FUNDS.
     */
    public void setCurrentStatus(int progress, ImageView imageView, int currentProjectStatus) {
        switch (currentProjectStatus) {
            case RAISE_FUNDS://融资中
                currentStatus = RAISE_FUNDS;
                break;
            case RAISE_END://集资结束
                currentStatus = RAISE_END;
                break;
            case UP_LOAN://上链
                currentStatus = UP_LOAN;
                break;
            case REPAYMENT:
                currentStatus = REPAYMENT;
                break;
            default:
                currentStatus = RAISE_END;
                break;
        }
        switch (currentStatus) {
            case RAISE_FUNDS:
                // The image is hidden while funds are raised and shown otherwise, with an icon
                // chosen per finished state.
                if (imageView.getVisibility() == VISIBLE)
                    imageView.setVisibility(GONE);
                setTextSize(20);
                setTextColor(0xffef800b);
                startAnimation(progress);
                break;
            case RAISE_END://集资结束
            case REPAYMENT:
            case UP_LOAN:
                if (imageView.getVisibility() == GONE)
                    imageView.setVisibility(VISIBLE);
                if (currentStatus == RAISE_END)
                    imageView.setImageResource(R.mipmap.icon_mujijieshu);
                else if (currentStatus == REPAYMENT)
                    imageView.setImageResource(R.mipmap.icon_huankuanzhong);
                else {
                    imageView.setImageResource(R.mipmap.paid_off);
                }
                setTextSize(42);
                setTextColor(0xffb9b9b9);
                setText("完");
                // No animation runs for finished states, so a redraw is posted to repaint the disc
                // in its static look.
                postInvalidate();
                break;
        }

    }
}
