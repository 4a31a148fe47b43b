/*
 * Receives a window's touch events for slide-back and returns true only while it owns a swipe. A
 * down records its start point and whether it lies in the left edge strip; moves from there become
 * a swipe once they pass the touch slop and run more horizontally than vertically; up or cancel
 * then either slides the content off and finishes the activity or slides it back. State is carried
 * between calls, so every event of a gesture, including the down, must pass through here.
 */
package com.caltatia.www.base;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Slide-back: a drag from the left edge moves the window content with the finger; released past a
 * third of the width the activity finishes, otherwise the content slides back.
 */
public class SwipeWindowHelper {
    private Window mWindow;
    private int mEdgeSize;
    private int mTouchSlop;
    private float mDownX, mDownY;
    private boolean mFromEdge, mSwiping;

    public SwipeWindowHelper(Window window) {
        mWindow = window;
        // For example, at density 3 the 24 dp edge strip is 72 px wide.
        mEdgeSize = (int) (24 * window.getContext().getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(window.getContext()).getScaledTouchSlop();
    }

    public boolean processTouchEvent(MotionEvent event) {
        ViewGroup decorView = (ViewGroup) mWindow.getDecorView();
        // The decor view's first child is what slides; without one there is nothing to move.
        final View content = decorView.getChildAt(0);
        if (content == null) {
            return false;
        }
        // Measured from the last down; on the down itself this value is not used.
        float dx = event.getX() - mDownX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mFromEdge = mDownX < mEdgeSize;
                mSwiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mFromEdge) {
                    return false;
                }
                // For example, with a slop of 24 px, a move 30 px right and 10 px down starts a
                // swipe, but 30 right and 40 down does not.
                if (!mSwiping && dx > mTouchSlop && dx > Math.abs(event.getY() - mDownY)) {
                    mSwiping = true;
                    // The views that saw the down event get a cancel instead of the rest.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mWindow.superDispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // Clamped at 0, so dragging back past the start never moves the content left.
                    content.setTranslationX(Math.max(0, dx));
                }
                return mSwiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFromEdge = false;
                if (!mSwiping) {
                    return false;
                }
                mSwiping = false;
                int width = decorView.getWidth();
                // Only a lift past a third of the width finishes, e.g. beyond 360 px on a 1080 px
                // window; a cancel always slides back.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx > width / 3f) {
                    // The activity finishes only after the 200 ms slide ends; the cast needs the
                    // window's context to be that Activity.
                    content.animate().translationX(width).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity) mWindow.getContext()).finish();
                        }
                    });
                } else {
                    content.animate().translationX(0).setDuration(200);
                }
                return true;
        }
        return false;
    }
}
