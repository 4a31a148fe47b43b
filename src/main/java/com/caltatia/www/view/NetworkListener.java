/*
 * Callback base for an async result: subclasses must implement onNext, and the other hooks do
 * nothing.
 */
package com.caltatia.www.view;

public abstract class NetworkListener<T> {
    public abstract void onNext(T t);
    public void onError() {}
    public void onResultFail(T t) {}
    public void onComplete() {}
    public void onStart() {}
}
