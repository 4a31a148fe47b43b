/*
 * A self-dismissing banner that slides in from the top, stays briefly, then slides out and removes
 * itself. The slide-in is set as the view's pending animation, so it plays once the view is
 * attached and drawn. When the slide-in ends, onShow is posted for 500 ms and hide() for 2000 ms
 * later. hide() starts the slide-out only once. When the slide-out ends, a 500 ms delay leads to
 * removeFromParent, which removes the view after another 100 ms, and onHide is called right after
 * that removal is scheduled. Tapping the banner's root starts the exit early.
 */
package com.caltatia.www.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.caltatia.www.R;

/**
 * 自定义弹出式自消失提示
 */
public class Alert extends FrameLayout implements Animation.AnimationListener, View.OnClickListener {

    private FrameLayout mRootView;
    private CustomTextView mCtv;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    private OnAlertChangeListener listener;
    private boolean marginSet;


    public Alert(Context context) {
        super(context);
        initView(context);
    }

    public Alert(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Alert(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    private void initView(Context context) {
        inflate(context, R.layout.view_my_alert, this);
        setBackgroundColor(Color.TRANSPARENT);
        mRootView = findViewById(R.id.view_my_alert_rootlayout);
        mCtv = findViewById(R.id.view_my_alert_tv);
        mRootView.setOnClickListener(this);
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.alerter_slide_in_from_top);
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.alerter_slide_out_to_top);
        slideInAnimation.setAnimationListener(this);
        // The exit listener differs from this class's own listener methods, which handle the
        // slide-in.
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clicks are disconnected once the exit starts, so taps during the slide-out do
                // nothing.
                mRootView.setOnClickListener(null);
                mRootView.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onHide runs about 500 ms after the slide-out ends, which is before the 100 ms
                // removal post has fired.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeFromParent();
                        if (listener != null) {
                            listener.onHide();
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The slide-in is only set here, not started, so it begins on the first frame after the
        // alert is added to a parent.
        setAnimation(slideInAnimation);
    }

    private void removeFromParent() {
        postDelayed(new Runnable() {
            @Override
            public void run() {

                // A failed removal is ignored. An alert that was already detached is simply
                // skipped.
                try {
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(Alert.this);
                    }
                } catch (Exception e) {
                    //Do Nothing
                }
            }
        }, 100);
    }

    public void setText(@StringRes int resId) {
        setText(getContext().getResources().getString(resId));
    }

    public void setText(String text) {
        // A null string is shown as the literal text "null" rather than clearing the label.
        mCtv.setText(text != null ? text : "null");
    }



    public void hide() {
        // The exit runs once, whether the scheduled hide or a caller comes first.
        if (slideOutAnimation.hasStarted()) {
            return;
        }
        startAnimation(slideOutAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The layout editor preview skips the visibility change.
        if (!isInEditMode())
            setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Layout params exist only once the view has a parent, so the top margin is applied on the
        // first measure. requestLayout then reruns layout with the margin, and marginSet stops
        // later measures from applying it again. The parent must supply margin layout params, or
        // the cast fails.
        if (!marginSet) {
            marginSet = true;

            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            params.topMargin = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.alerter_alert_negative_margin_top);

            requestLayout();
        }
    }

    /**
     * After slide-in ends, onShow fires at 500 ms and the slide-out is scheduled at 2000 ms. Both
     * are posted even if hide() was already called; the scheduled hide then does nothing.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        // hide alert 2秒
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 2000);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow();
                }
            }
        }, 500);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the slide-in listener stops a detached alert from scheduling the hide and
        // onShow posts.
        slideInAnimation.setAnimationListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // performClick runs for every touch event, such as down, move and up, not only for a
        // finished tap, before the default handling.
        performClick();

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Reached from taps on the inner root layout, where this class is registered as the click
        // listener.
        hide();

    }

    /**
     * onShow fires 500 ms after the slide-in ends. onHide fires about 500 ms after the slide-out
     * ends.
     */
    public interface OnAlertChangeListener {
        void onShow();

        void onHide();
    }

    public void setOnAlertChangeListener(OnAlertChangeListener listener) {
        this.listener = listener;
    }
}
