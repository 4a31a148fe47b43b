/*
 * Lets an image view be dragged around its parent and, when let go, slides it to the nearer side
 * edge. onTouchEvent records the grab point on DOWN and calls move on each MOVE to shift the
 * view's bounds by the finger's offset. On UP it either treats the gesture as a tap, which goes to
 * the default handling, or as a drag, which runs moveParentMargin. moveParentMargin animates the
 * bounds to the left or right edge, pulls the view back inside vertically if it sticks out above
 * or below, and pulses its scale. Positions are applied with layout() directly and are not written
 * to layout params.
 */
package com.caltatia.www.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * @Description:实现一个可随意移动位置的按钮
 */

public class CoolMenu extends ImageView {

    /**
     * Touch points are in this view's own coordinates. mDownPointF is set once per gesture and
     * reused by every MOVE; mUpPointF is compared with it to tell a tap from a drag.
     */
    private PointF mDownPointF, mMovePointF, mUpPointF;

    private boolean isFirst = true;
    private int INSIDE = 1;
    private int CENTER = 2;
    private int location = INSIDE;
    /**
     * isDragged is cleared on each DOWN and set by the first MOVE that leaves the grab point.
     * ACTION_UP reads it to decide between a tap and a snap.
     */
    private boolean isRightMove, isTopMove, isDragged;
    private Rect oldRect, oldOneRect;

    public CoolMenu(Context context) {
        this(context, null);
    }

    public CoolMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoolMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mDownPointF = new PointF();
        mMovePointF = new PointF();
        mUpPointF = new PointF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action drops the pointer index, so secondary-pointer events reach the default
        // branch and go to the ImageView handling.
        int action = MotionEventCompat.getActionMasked(event);
        boolean result = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The grab point is not updated on MOVE. Because move() shifts the view by the
                // finger's offset, the same view-relative point stays under the finger for the
                // whole gesture.
                mDownPointF.set(event.getX(), event.getY());
                isDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mMovePointF.set(event.getX(), event.getY());
                //判断移动方向
                if (mMovePointF.x - mDownPointF.x > 0)
                    isRightMove = true;
                else
                    isRightMove = false;
                if (mMovePointF.y - mDownPointF.y > 0)
                    isTopMove = false;
                else
                    isTopMove = true;
                // The view is relaid out before isDragged is updated. After the shift, the finger
                // again sits at the grab point in view coordinates, so later MOVEs can report the
                // same point as DOWN.
                move(mMovePointF, mDownPointF);
                // The flag is OR-ed so it stays true once set. Later MOVEs may equal the grab
                // point only because the view followed the finger.
                isDragged = isDragged || !mMovePointF.equals(mDownPointF);
                break;
            case MotionEvent.ACTION_UP:
                mUpPointF.set(event.getX(), event.getY());
                // A release with no movement since the grab counts as a tap and falls through to
                // the default handling so that click listeners still fire; any movement counts as
                // a drag and snaps to an edge. The view follows the finger, so the release point
                // alone cannot tell a drag from a tap.
                if (isDragged || !mDownPointF.equals(mUpPointF)) {
                    moveParentMargin();
                    return result;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still snaps to an edge and returns without the default
                // handling, so no click is delivered for it.
                moveParentMargin();
                return result;
            default:
                break;
        }
        // Reached for DOWN, for a tap's UP and for other actions. The ImageView handling updates
        // pressed state and fires click listeners; its return value replaces the preset true.
        result = super.onTouchEvent(event);
        return result;
    }

    private void moveCenter() {
        final View parent = (View) getParent();
        final int centerX = parent.getWidth() / 2;
        final int centerY = parent.getHeight() / 2;
        final int currentLeft = getLeft();
        final int currentRight = getRight();
        final int currentTop = getTop();
        final int currentBottom = getBottom();

        if (currentLeft == 0 || currentRight == parent.getWidth()) {
            // oldRect is only written here and never created, so a call before
            // it is assigned throws a NullPointerException.
            oldRect.set(currentLeft, currentTop, currentRight, currentBottom);
        }
        int layoutF,layoutS;
        if (currentLeft != 0 && currentRight != parent.getWidth()) {
            if (oldRect.left==0) {
                layoutF =  -currentLeft;
            }else {
                layoutF= parent.getWidth() - currentRight;
            }
        } else {
            layoutF= centerX - getWidth() / 2 - oldRect.left;
        }
        PropertyValuesHolder one = PropertyValuesHolder.ofInt("one", 0, layoutF);

        if (currentLeft != 0 && currentRight != parent.getWidth()) {
            if (oldRect.top > centerY - getWidth() / 2) {
                layoutS=  oldRect.top - currentTop;
            }else {
                layoutS=-(currentTop - oldRect.top);
            }
        } else {
            layoutS=centerY - getHeight() / 2 - currentTop;
        }
        PropertyValuesHolder two = PropertyValuesHolder.ofInt("two", 0, layoutS);

        if (currentLeft == centerX - getWidth() / 2 && currentTop == centerY - getHeight() / 2) {
            location = CENTER;
            layoutS=0;
        }else if (currentLeft == 0 || currentRight == parent.getWidth()){
            location = INSIDE;
        }
        PropertyValuesHolder four = PropertyValuesHolder.ofInt("four", 0, layoutS);
        PropertyValuesHolder five = PropertyValuesHolder.ofInt("five", 0, layoutS);
        PropertyValuesHolder three = PropertyValuesHolder.ofFloat("three", 0, 1f);

        final ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(one, two, three, four, five);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int translationX = (int) animation.getAnimatedValue("one");
                int translationY = (int) animation.getAnimatedValue("two");
                int four= (int) animation.getAnimatedValue("four");
                int five= (int) animation.getAnimatedValue("five");
                if (location == CENTER){
                    four=-four;
                    five=-five;
                }
                layout(currentLeft + translationX+four, currentTop + translationY+five, currentRight + translationX+four, currentBottom + translationY+five);
                float scale = (float) animation.getAnimatedValue("three");
                if (location==CENTER){

                }else if (location==INSIDE){

                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (currentLeft == centerX - getWidth() / 2 && currentTop == centerY - getHeight() / 2) {
                    location = CENTER;
                } else if (currentLeft == 0 || currentRight == parent.getWidth()) {
                    location = INSIDE;
                }

            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    /**
     * Computes the offsets to the target edge once from the current bounds, then animates them
     * over 500 ms. Every frame lays the view out at the start bounds plus the animated offset, so
     * offsets never accumulate across frames.
     */
    private void moveParentMargin() {


        // The scale runs 1 → 0.5 → 1 in one pass, so the view shrinks and grows back while it
        // slides.
        PropertyValuesHolder one = PropertyValuesHolder.ofFloat("one", 1f, 0.5f, 1f);
        int xLength;//移动的横坐标
        int yLength = 0;//移动的纵坐标
        View parent = (View) getParent();
        int startTop = 0, startLeft;
        final int layoutLeft, layoutTop, layoutRight, layoutBottom;
        // The start bounds are captured as finals so the update listener offsets from them rather
        // than from the bounds it changed in the previous frame.
        layoutLeft = getLeft();
        layoutRight = getRight();
        layoutTop = getTop();
        layoutBottom = getBottom();
        // The side is chosen by comparing the view's center with the parent's center. For example,
        // with a parent 1080 wide and a view at left 300, width 100: center 350 < 540, so xLength
        // = -300 and the view ends at left 0. A view at left 700 ends with its right edge at 1080.
        if ((getLeft() + getWidth() / 2) < parent.getWidth() / 2) {//向左移动 动画
            startLeft = 0;
            xLength = -layoutLeft;
        } else {
            startLeft = 0;
            xLength = parent.getWidth() - layoutRight;
        }
        boolean isThreeAnim = false;
        PropertyValuesHolder two = PropertyValuesHolder.ofInt("two", startLeft, xLength);
        // The vertical correction only applies when the view sticks out. A top of -40 gives
        // yLength 40; a bottom 30 past the parent's height gives -30. Otherwise yLength stays 0
        // and no "three" holder is added.
        if (layoutTop < 0) {
            startTop = 0;
            yLength = -layoutTop;
            isThreeAnim = true;
        } else if (getBottom() > parent.getHeight()) {
            startTop = 0;
            yLength = parent.getHeight() - layoutBottom;
            isThreeAnim = true;
        }

        PropertyValuesHolder three = PropertyValuesHolder.ofInt("three", startTop, yLength);
        ValueAnimator valueAnimator;

        if (!isThreeAnim) {
            valueAnimator = ValueAnimator.ofPropertyValuesHolder(one, two);
        } else {
            valueAnimator = ValueAnimator.ofPropertyValuesHolder(one, two, three);
        }
        final boolean finalIsThreeAnim = isThreeAnim;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue("one");
                setScaleX(scale);
                setScaleY(scale);
                int translationX = (int) animation.getAnimatedValue("two");
                // "three" is only read when it was added to the animator, so the flag must match
                // the holders passed above.
                if (finalIsThreeAnim) {
                    int translationY = (int) animation.getAnimatedValue("three");

                    layout(layoutLeft + translationX, layoutTop + translationY, layoutRight + translationX, layoutBottom + translationY);
                } else {
                    // Without a vertical correction the current top and bottom are kept, so only
                    // the horizontal position changes.
                    layout(layoutLeft + translationX, getTop(), layoutRight + translationX, getBottom());
                }
            }
        });
        valueAnimator.setDuration(500);
        valueAnimator.start();

    }

    /**
     * Shifts the bounds by the finger's offset from the grab point, truncated to whole pixels. For
     * example, down at (20, 30) and move at (25, 28) give offX 5 and offY -2: the view moves right
     * 5 and up 2, putting the grab point back under the finger.
     */
    private void move(PointF move, PointF down) {
        int offX, offY;
        offX = (int) (move.x - down.x);
        offY = (int) (move.y - down.y);

        layout(getLeft() + offX, getTop() + offY, getRight() + offX, getBottom() + offY);
    }
}
