/*
 * Callbacks for each stage of a resource download. Each one receives that download's
 * ZcDownloadInfo, and the trailing comments name the stage.
 */
package com.zenralor.stay.study.cdictionary.download;

import com.zenralor.stay.study.cdictionary.model.ZcResInfo;
import com.zenralor.stay.study.cdictionary.model.download.ZcDownloadInfo;

public interface DownloadListener {
    void onWaiting(ZcDownloadInfo dInfo); // 等待下载
    void onProgress(ZcDownloadInfo dInfo, int step); // 下载的进度
    void onStart(ZcDownloadInfo dInfo, ZcResInfo resInfo); // 开始
    void onFinished(ZcDownloadInfo dInfo, boolean success); // 结束
    void onPaused(ZcDownloadInfo dInfo); // 暂停
    void onRemoved(ZcDownloadInfo dInfo); // 移除
    void onDelete(ZcDownloadInfo dInfo); // 删除
    void onCancelled(ZcDownloadInfo dInfo); // 取消
}
