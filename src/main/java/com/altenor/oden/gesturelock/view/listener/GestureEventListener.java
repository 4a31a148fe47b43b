package com.altenor.oden.gesturelock.view.listener;

/**
 * @description: 监听GesturePasswordView的手势事件
 */

public interface GestureEventListener {

    /**
     * 单次检测事件
     *
     * @param matched 与设置的密码是否一致
     * @param pointCount 本次连接的点数
     */
    void onGestureEvent(boolean matched, int pointCount);

}
