package com.zenralor.stay.server;

/**
 * 重新请求回调
 */
public interface ReRequestCallback {
    void onReRequest();
}
