/*
 * Generic response envelope with a state string, a message and a payload of type T, all readable
 * through getters only.
 */
package com.caltatia.www.base;

/**
 * 服务器返回的统一外层：state 为 "success"、"fail" 或 "10001".."10004"（登录过期）
 */
public class BaseBean<T> {

    private String state;
    private String message;
    private T data;

    public String getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
