package com.zenralor.stay.study.cdictionary.download;

import android.content.Context;

import com.zenralor.stay.study.cdictionary.database.BookDatabase;
import com.zenralor.stay.study.cdictionary.database.DetailDatabase;
import com.zenralor.stay.study.cdictionary.database.MovieDatabase;
import com.zenralor.stay.study.cdictionary.database.VoiceDatabase;
import com.zenralor.stay.study.cdictionary.voice.StoragePaths;

import java.io.File;

/**
 * 离线包下载入口。资源名：detail_yuwen（详解）、voice（语音）、movie（笔顺动画），其余为课本
 */
public class DownloadHelper {
    private static final String APP = "chinese";
    private static DownloadController controller;

    /**
     * Attached to each download as ZcDownloadInfo.obj.
     */
    public static class DownloadFlags {
        public boolean enabled;     // 后台自动下载，界面不显示进度
        public boolean pending;     // 升级已有的离线包
    }

    /**
     * Must be called on the main thread: the controller's handler binds to it.
     */
    public static void startDownload(Context context, String resource, boolean auto) {
        if (controller == null) {
            controller = new DownloadController();
        }
        String dbPath = StoragePaths.getDbPath(context) + File.separator + getDbFileName(resource);
        DownloadFlags flags = new DownloadFlags();
        flags.enabled = auto;
        flags.pending = new File(dbPath).exists();
        String downloadPath = StoragePaths.getDownloadPath(context) + File.separator + resource + ".zip";
        // the salt is a per-request value that keeps the info request from being cached
        controller.start(context, APP, String.valueOf(System.currentTimeMillis()), resource,
                getLocalVersion(resource), getSupportVersion(resource), 0, downloadPath, dbPath,
                flags, new DownloadBroadcaster());
    }

    public static boolean isDownloading(String resource) {
        return DownloadController.isDownloading(resource);
    }

    public static boolean isWaiting(String resource) {
        return DownloadController.getPendingResources().contains(resource);
    }

    /**
     * Turns a running background download into a foreground one, so the screens show its
     * progress.
     */
    public static void clearAutoFlag(String resource) {
        Object obj = DownloadController.getAttachedObject(resource);
        if (obj instanceof DownloadFlags) {
            ((DownloadFlags) obj).enabled = false;
        }
    }

    /**
     * True when the package file is there and its version needs no upgrade.
     */
    public static boolean isInstalled(String resource) {
        switch (resource) {
            case "detail_yuwen":
                return DetailDatabase.isDatabaseExist() && !DetailDatabase.getInstance().isInitRequired();
            case "voice":
                return VoiceDatabase.exists2() && !VoiceDatabase.getInstance().needsInit();
            case "movie":
                return MovieDatabase.isDatabaseExist() && !MovieDatabase.getInstance().isInitRequired();
            default:
                BookDatabase book = BookDatabase.getInstance(resource);
                return book.isDatabaseExist() && !book.isInitRequired();
        }
    }

    private static String getDbFileName(String resource) {
        switch (resource) {
            case "detail_yuwen":
                return DetailDatabase.getDatabaseFileName();
            case "voice":
                return VoiceDatabase.getDbName();
            case "movie":
                return MovieDatabase.getDatabaseFileName();
            default:
                return BookDatabase.getInstance(resource).getDatabaseFileName();
        }
    }

    private static int getLocalVersion(String resource) {
        switch (resource) {
            case "detail_yuwen":
                return DetailDatabase.getInstance().getVersion();
            case "voice":
                return VoiceDatabase.getInstance().getVersion();
            case "movie":
                return MovieDatabase.getInstance().getVersion();
            default:
                return BookDatabase.getInstance(resource).getVersion();
        }
    }

    /**
     * The lowest package version this code reads, as checked by the databases' init tests.
     */
    private static int getSupportVersion(String resource) {
        return "movie".equals(resource) ? 2 : 1;
    }
}
