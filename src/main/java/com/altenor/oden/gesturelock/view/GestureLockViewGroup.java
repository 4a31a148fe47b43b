/*
 * Turns a finger drag across a 3x3 grid of circles into a trace string and either checks it
 * against the stored password or, in setting mode, asks for it twice and saves it when both traces
 * match. onTouchEvent collects cell indexes in mChoose, cellAt maps a point to a cell through
 * centerX and centerY, and onDraw redraws rings, dots and lines from the same list. When the
 * finger lifts, onTraceComplete builds the string and reports to whichever listener fits the mode.
 * The password sits in SharedPreferences, so savePassword and removePassword change what later
 * checks compare against.
 */
package com.altenor.oden.gesturelock.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.altenor.oden.gesturelock.view.listener.GestureEventListener;
import com.altenor.oden.gesturelock.view.listener.GesturePasswordSettingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture lock. Cell i (0..8) is at column i % 3, row i / 3 of a centred square whose side is
 * min(width, height); a trace is the string of the cell indexes touched, e.g. "0124".
 */
public class GestureLockViewGroup extends View {
    private static final int NORMAL_COLOR = 0xffcccccc;
    private static final int SELECTED_COLOR = 0xfff08a23;
    private static final String PASSWORD_KEY = "password";

    private SharedPreferences mPreferences;
    private Paint mPaint;
    /**
     * Selected cell indexes in touch order, each at most once; both drawing and the trace string
     * come from this list.
     */
    private List<Integer> mChoose = new ArrayList<>();
    private boolean mTouching;
    private float mMoveX, mMoveY;

    private boolean mSettingMode;
    /**
     * First trace in setting mode; null means the next finished trace counts as a first input.
     */
    private String mFirstPassword;
    private GestureEventListener mGestureEventListener;
    private GesturePasswordSettingListener mSettingListener;

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The password is kept in the "gesture_lock" file under "password" as the trace string
        // itself.
        mPreferences = context.getSharedPreferences("gesture_lock", Context.MODE_PRIVATE);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public void savePassword(String password) {
        mPreferences.edit().putString(PASSWORD_KEY, password).apply();
    }

    public void removePassword() {
        mPreferences.edit().remove(PASSWORD_KEY).apply();
    }

    public void setPasswordSettingMode(boolean settingMode) {
        mSettingMode = settingMode;
        // Changing mode drops any pending first input, so setting always begins with a first
        // trace.
        mFirstPassword = null;
        resetView();
    }

    public void resetView() {
        mChoose.clear();
        mTouching = false;
        invalidate();
    }

    public void setGestureEventListener(GestureEventListener listener) {
        mGestureEventListener = listener;
    }

    public void setGesturePasswordSettingListener(GesturePasswordSettingListener listener) {
        mSettingListener = listener;
    }

    /**
     * For example, a 600x900 view gives cells of 200.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int i) {
        // The grid is centred in the view: for 600x900, cell 4 has x = 0 + 1.5 * 200 = 300 and y =
        // 150 + 1.5 * 200 = 450.
        return (getWidth() - 3 * cellSize()) / 2 + (i % 3 + 0.5f) * cellSize();
    }

    private float centerY(int i) {
        return (getHeight() - 3 * cellSize()) / 2 + (i / 3 + 0.5f) * cellSize();
    }

    private int cellAt(float x, float y) {
        // The hit radius is 0.35 of a cell, slightly wider than the ring drawn at 0.3; two hit
        // circles together span 0.7 of a cell, which is less than the distance between centres, so
        // at most one cell can match.
        float radius = cellSize() * 0.35f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // No break: a down falls through to the move handling, so the touch-down point can
                // select a cell too.
                mChoose.clear();
            case MotionEvent.ACTION_MOVE:
                mTouching = true;
                mMoveX = event.getX();
                mMoveY = event.getY();
                int cell = cellAt(mMoveX, mMoveY);
                if (cell >= 0 && !mChoose.contains(cell)) {
                    mChoose.add(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                mTouching = false;
                // A lift with nothing selected reports nothing; otherwise the list is kept, so the
                // finished trace stays drawn until the next down or resetView.
                if (!mChoose.isEmpty()) {
                    onTraceComplete();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                resetView();
                break;
        }
        invalidate();
        return true;
    }

    private void onTraceComplete() {
        StringBuilder sb = new StringBuilder();
        for (int i : mChoose) {
            sb.append(i);
        }
        String password = sb.toString();
        if (!mSettingMode) {
            if (mGestureEventListener != null) {
                // With no stored password getString returns null, equals gives false, and every
                // trace reports a mismatch; the second argument is the number of cells in the
                // trace.
                mGestureEventListener.onGestureEvent(password.equals(mPreferences.getString(PASSWORD_KEY, null)), mChoose.size());
            }
            return;
        }
        if (mSettingListener == null) {
            return;
        }
        if (mFirstPassword == null) {
            // The listener decides from the cell count whether to accept the first trace; if it
            // returns false, the next trace is again treated as a first input.
            if (mSettingListener.onFirstInputComplete(mChoose.size())) {
                mFirstPassword = password;
            }
        } else if (mFirstPassword.equals(password)) {
            mFirstPassword = null;
            savePassword(password);
            mSettingListener.onSuccess(password);
        } else {
            // A mismatch also clears the first trace, so after onFail input starts over with a
            // first trace.
            mFirstPassword = null;
            mSettingListener.onFail();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is one eighth of the ring radius, and the connecting lines below use the same
        // width.
        float radius = cellSize() * 0.3f;
        mPaint.setStrokeWidth(radius / 8);
        mPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 9; i++) {
            boolean selected = mChoose.contains(i);
            mPaint.setColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(centerX(i), centerY(i), radius, mPaint);
            if (selected) {
                // A selected cell also gets a filled dot a third of the ring radius; the style
                // goes back to STROKE so the next ring is drawn as an outline.
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), radius / 3, mPaint);
                mPaint.setStyle(Paint.Style.STROKE);
            }
        }
        mPaint.setColor(SELECTED_COLOR);
        // Joins consecutive cells in trace order, e.g. "0124" draws 0-1, 1-2 and 2-4.
        for (int i = 1; i < mChoose.size(); i++) {
            int a = mChoose.get(i - 1), b = mChoose.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), mPaint);
        }
        // While the finger is down, a line runs from the last selected cell to the finger.
        if (mTouching && !mChoose.isEmpty()) {
            int last = mChoose.get(mChoose.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mMoveX, mMoveY, mPaint);
        }
    }
}
