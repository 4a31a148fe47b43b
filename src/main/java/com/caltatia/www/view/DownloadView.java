/*
 * Draws an orange download control around its center: a circle and a pill-shaped rounded rectangle
 * whose half-sizes animate. Clicks alternate between START_DOWNLOADING, which shrinks the circle
 * and stretches the rectangle into a thin horizontal bar, and END, which reverses that over 300
 * ms. setStatus stores the state and performAnim picks the effect: WAIT_CONNECTION resets the
 * shapes, and statuses without a case only change currentStatus. The "DOWNLOAD" label is drawn
 * only in WAIT_CONNECTION.
 */
package com.caltatia.www.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.caltatia.www.utils.Utils;

/**
 * @Description:  下载控件
 */
public class DownloadView extends View {
    private int primaryColor;//主题色
    private Paint mPaint;
    private int rectangleHeight;//圆角矩形的高

    private static final int RECTANGLEHEIGHT = 10;
    /**
     * Half-width and half-height of the rounded rectangle, measured from the center. Both start at
     * 0, so before any animation only the circle is visible.
     */
    private int roundCircleAnimValueWidth,//拉伸动画的值
            roundCircleAnimValueHeight;
    private RectF roundRect;//圆角矩形
    /**
     * Radius of the circle. It is set to half the height on each size change, so the circle fills
     * the view's height.
     */
    private int circleAnimValue;//大圆半径的随着动画的改变值
    private int w, h;
    private ValueAnimator animator;
    private Status currentStatus = Status.WAIT_CONNECTION;
    private Paint mTextPaint;
    public enum Status {
        WAIT_CONNECTION,
        START_DOWNLOADING,
        BEGIN_TDOWNLOADING,
        END
    }

    public DownloadView(Context context) {
        super(context);
        init();
    }

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(33);
        mPaint.setStyle(Paint.Style.FILL);
        primaryColor = 0xffef800b;
        mPaint.setColor(primaryColor);

        rectangleHeight = Utils.dp2px(getContext(), RECTANGLEHEIGHT);
        roundRect = new RectF();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
        // The demo flag starts false, so the first click runs START_DOWNLOADING, the second END,
        // and so on.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!demo) {
                    setStatus(Status.START_DOWNLOADING);
                } else {
                    setStatus(Status.END);
                }
                demo = !demo;
            }
        });

    }

    private boolean demo;


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
        circleAnimValue = h / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The origin moves to the view's center, so the rectangle and circle are drawn
        // symmetrically around (0, 0).
        canvas.translate(w / 2, h / 2);
        roundRect.left = -roundCircleAnimValueWidth;
        roundRect.top = -roundCircleAnimValueHeight;
        roundRect.right = roundCircleAnimValueWidth;
        roundRect.bottom = roundCircleAnimValueHeight;
        // The corner radius is half the view height. While the rectangle is thinner than that, its
        // ends are fully rounded into a bar with semicircular caps.
        canvas.drawRoundRect(roundRect, h / 2, h / 2, mPaint);
        canvas.drawCircle(0, 0, circleAnimValue, mPaint);
        // The text starts h/2 left of center and sits on a baseline at the view's bottom edge.
        if (currentStatus == Status.WAIT_CONNECTION)
            canvas.drawText("DOWNLOAD", -h / 2, h / 2, mTextPaint);
    }

    private void reset() {
        roundRect.left = 0;
        roundRect.top = 0;
        roundRect.right = 0;
        roundRect.bottom = 0;
        // The next onDraw rebuilds roundRect from the half-extents, so they are cleared and the
        // circle goes back to the full height, as the view starts.
        roundCircleAnimValueWidth = 0;
        roundCircleAnimValueHeight = 0;
        circleAnimValue = h / 2;
        invalidate();
    }

    public void setStatus(Status status) {
        this.currentStatus = status;
        // Each status change starts its effect immediately, from the fixed start values in
        // startAnim rather than from the shapes currently shown.
        performAnim();
    }

    private void performAnim() {
        switch (currentStatus) {
            case WAIT_CONNECTION://第一个状态
                reset();
                break;
            case START_DOWNLOADING:
            case END:
                startAnim(currentStatus);
                break;
        }
    }

    private void startAnim(Status anim) {
        // Each case gives the start and end of the circle radius, which the rectangle half-height
        // also uses, and of the rectangle half-width. For example, with w 600, h 100 and
        // rectangleHeight 30: START_DOWNLOADING takes the circle 50 → 15 and the rectangle from
        // 100×100 to 500×30. END runs the same values backward.
        int start = 0, end = 0, bStart = 0, bEnd = 0;
        switch (anim) {
            case START_DOWNLOADING:
                start = h / 2;
                end = rectangleHeight / 2;
                bStart = h / 2;
                bEnd = w / 2 - 50;
                break;
            case END:
                start = rectangleHeight / 2;
                end = h / 2;
                bStart = w / 2 - 50;
                bEnd = h / 2 ;
                break;
        }
        PropertyValuesHolder circleValues = PropertyValuesHolder.ofInt("startCircle", start, end);
        PropertyValuesHolder widthValues = PropertyValuesHolder.ofInt("roundCircleW", bStart, bEnd);
        PropertyValuesHolder heightValues = PropertyValuesHolder.ofInt("roundCircleH", start, end);
        animator = ValueAnimator.ofPropertyValuesHolder(circleValues, widthValues, heightValues);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // All three values come from one animator and are redrawn together, so the circle
                // and bar change in step.
                circleAnimValue = (int) animation.getAnimatedValue("startCircle");
                roundCircleAnimValueWidth = (int) animation.getAnimatedValue("roundCircleW");
                roundCircleAnimValueHeight = (int) animation.getAnimatedValue("roundCircleH");
                invalidate();
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
