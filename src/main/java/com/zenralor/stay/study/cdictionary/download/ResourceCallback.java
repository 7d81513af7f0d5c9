/*
 * Callbacks that report, by resource name, that it finished with a success flag, was removed or
 * was stopped.
 */
package com.zenralor.stay.study.cdictionary.download;

public interface ResourceCallback {
    void onResourceFinished(String res, boolean succ);
    void onResourceRemoved(String res);
    void onResourceStopped(String res);
}
