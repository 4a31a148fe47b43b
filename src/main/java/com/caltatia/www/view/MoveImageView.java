/*
 * A draggable floating image that pulses endlessly and snaps to a side edge when released. It
 * positions itself through its MarginLayoutParams, using topMargin and rightMargin, so its parent
 * must give it margin-capable params. A touch down stops the pulse. Each move shifts the margins
 * by the finger's offset from the down point and clamps them inside the parent. Up or cancel
 * restarts the pulse and animates rightMargin to 0 or to the far edge. A touch that barely moves
 * is handed to the superclass, so normal click handling still works.
 */
package com.caltatia.www.view;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

public class MoveImageView extends ImageView {
    /**
     * Down position in view coordinates; move deltas are measured from it, and because the view
     * follows the finger, the finger stays near this point inside the view.
     */
    private PointF mDownPointF;
    /**
     * Down position in screen coordinates, compared with the up position to tell a tap from a
     * drag.
     */
    private PointF mDownRawPointF;
    private PointF mMovePointF;
    private PointF mUpPointF;
    private PointF mUpRawPointF;
    private ValueAnimator valueAnimator;

    public MoveImageView(Context context) {
        this(context, null);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mDownPointF = new PointF();
        mMovePointF = new PointF();
        mDownRawPointF = new PointF();
        mUpRawPointF = new PointF();
        mUpPointF = new PointF();

        // Pulse: scale and alpha go from 1 to 0.8 and back every 900 ms, repeating until
        // cancelled.
        valueAnimator = ValueAnimator.ofFloat(1f, 0.8f, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();

                setScaleX(scale);
                setScaleY(scale);
                setAlpha(scale);
            }
        });
        valueAnimator.setDuration(900);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Requested on every event so that a scrolling parent cannot take over the drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        final int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            // DOWN and MOVE fall through to super.onTouchEvent at the end, which keeps the view's
            // pressed state so a later tap can still click.
            case MotionEvent.ACTION_DOWN:
                pauseAnim();
                mDownPointF.set(event.getX(), event.getY());
                mDownRawPointF.set(event.getRawX(), event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
                mMovePointF.set(event.getX(), event.getY());
                move(mMovePointF, mDownPointF);

                break;
            case MotionEvent.ACTION_CANCEL:
                resumeAnim();
                moveParentMargin();
                return true;
            case MotionEvent.ACTION_UP:
                resumeAnim();
                mUpPointF.set(event.getX(), event.getY());
                mUpRawPointF.set(event.getRawX(), event.getRawY());
                // a tap (no real movement) is passed on so click listeners still fire
                if (mUpPointF.equals(mDownPointF) || comparisonPoint(mDownRawPointF, mUpRawPointF)) {
                    moveParentMargin();
                    return super.onTouchEvent(event);
                }
                // A real drag is consumed here, so the superclass never sees this up event and no
                // click fires.
                moveParentMargin();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean comparisonPoint(PointF downRaw, PointF upRaw) {
        int min = 8;
        float x1 = downRaw.x;
        float y1 = downRaw.y;
        float x2 = upRaw.x;
        float y2 = upRaw.y;

        // Both axes must move less than 8 px; a move of 5 px across and 10 px down counts as a
        // drag.
        return Math.abs(x1 - x2) < min && Math.abs(y1 - y2) < min;
    }

    private void moveParentMargin() {
        // During the 400 ms snap, the view also grows and fades in from scale and alpha 0 to 1.
        PropertyValuesHolder one = PropertyValuesHolder.ofFloat("one", 0f, 1);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        final View parentView = (View) getParent();

        int from;
        int to;
        // The threshold is the rightMargin at which the view is centered. In a 1080 px parent with
        // a 120 px view it is 480, so a rightMargin of 600 snaps to 960, the left edge, and 300
        // snaps to 0, the right edge.
        if (layoutParams.rightMargin > (parentView.getWidth() / 2) - (getWidth() / 2)) {
            from = layoutParams.rightMargin;
            to = parentView.getWidth() - getWidth();
        } else {
            from = layoutParams.rightMargin;
            to = 0;
        }

        PropertyValuesHolder two = PropertyValuesHolder.ofInt("two", from, to);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(one, two);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float scale = (float) animation.getAnimatedValue("one");
                setScaleX(scale);
                setScaleY(scale);
                setAlpha(scale);

                int margin = (int) animation.getAnimatedValue("two");
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                marginLayoutParams.rightMargin = margin;
                MoveImageView.this.setLayoutParams(marginLayoutParams);
            }
        });
        animator.setDuration(400);
        animator.start();
    }

    private void pauseAnim() {
        if (valueAnimator != null) {
            // cancel leaves the current scale and alpha in place; start in resumeAnim runs the
            // pulse again from 1.
            valueAnimator.cancel();
        }
    }

    private void resumeAnim() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The endless pulse stops while the view is off the window and starts again on attach.
        pauseAnim();
        super.onDetachedFromWindow();
    }

    private void move(PointF move, PointF down) {
        View parentView = (View) getParent();
        int parentWidth = parentView.getWidth();
        int parentHeight = parentView.getHeight();
        int w = getWidth();
        int h = getHeight();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        // Moving the finger down raises topMargin and moving it left raises rightMargin: a down x
        // of 50 and a move x of 40 add 10 to rightMargin.
        layoutParams.topMargin += (int) (move.y - down.y);
        layoutParams.rightMargin += (int) (down.x - move.x);

        // Clamping keeps the view fully inside the parent, with each margin between 0 and the
        // parent size minus the view size.
        if (layoutParams.topMargin <= 0) {
            layoutParams.topMargin = 0;
        } else if (layoutParams.topMargin >= parentHeight - h) {
            layoutParams.topMargin = parentHeight - h;
        }
        if (layoutParams.rightMargin <= 0) {
            layoutParams.rightMargin = 0;
        } else if (layoutParams.rightMargin >= parentWidth - w) {
            layoutParams.rightMargin = parentWidth - w;
        }
        setLayoutParams(layoutParams);
    }
}
