package com.zenralor.stay.server;

/**
 * 服务器操作结果回调
 */
public interface ServerCallback<T> {
    void onResult(T data, String code, String msg);
}
