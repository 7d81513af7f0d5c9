package com.lanrivel.pub.callback;

/**
 * 网络请求结果回调。
 */
public interface HttpCallback<T> {

    void onSuccess(T data);

    void onFailed(String code, String msg);
}
