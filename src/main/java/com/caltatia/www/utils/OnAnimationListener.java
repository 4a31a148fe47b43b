package com.caltatia.www.utils;

/**
 * Description:  动画回调
 */

public class OnAnimationListener {
    /**
     * 动画结束回调
     */
    public void onEnd(){

    }
}
