package com.altenor.oden.gesturelock.view.listener;

/**
 * @description: 手势设置监听接口
 */

public interface GesturePasswordSettingListener {

    /**
     * 手势密码第一次输入完成
     *
     * @param passwordLength 密码长度
     * @return false：不符合要求则不会进入下一步验证，
     * true：输入符合要求会进入确认手势流程
     */
    boolean onFirstInputComplete(int passwordLength);

    /**
     * 密码设置成功
     *
     * @param password 输出密码
     */
    void onSuccess(String password);

    /**
     * 密码设置失败
     */
    void onFail();

}
