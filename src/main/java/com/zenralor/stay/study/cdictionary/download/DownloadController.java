/*
 * Runs resource downloads on a thread pool and relays their events to one listener through a
 * Handler. start builds a ZcDownloadInfo, registers it through the internal dispatcher and hands
 * it to a ResourceDownloader on ThreadPool; the downloader reports back to the dispatcher. The
 * dispatcher updates the static bookkeeping at once, then posts a message that the handler
 * forwards to the current listener. Two static collections are shared by all controllers: the
 * queue of resources not yet started and the map of in-flight downloads. pause and cancel only set
 * flags on the shared ZcDownloadInfo that the task was given.
 */
package com.zenralor.stay.study.cdictionary.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.geek.thread.ThreadPool;
import com.zenralor.stay.study.cdictionary.model.ZcResInfo;
import com.zenralor.stay.study.cdictionary.model.download.ZcDownloadInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadController {
    /**
     * Message codes run from 1 to 8 in order; the handler switches on them.
     */
    private static final int MSG_WAITING = 1;
    private static final int MSG_START = MSG_WAITING + 1;
    private static final int MSG_STEP = MSG_START + 1;
    private static final int MSG_PAUSE = MSG_STEP + 1;
    private static final int MSG_CANCEL = MSG_PAUSE + 1;
    private static final int MSG_DELETE = MSG_CANCEL + 1;
    private static final int MSG_FINISH = MSG_DELETE + 1;
    private static final int MSG_REMOVE = MSG_FINISH + 1;

    private static final String TMP_SUFFIX = ".tmp";
    /**
     * Resources registered by onWaiting whose onStart has not yet come. The list is synchronized
     * because both start's caller and the download task change it.
     */
    private static List<String> pendingResources = Collections.synchronizedList(new LinkedList<String>());
    /**
     * In-flight downloads keyed by resource name. An entry is added in onWaiting and removed on
     * finish, removal or cancel, so an entry's presence is what isDownloading reports.
     */
    private static Map<String, ZcDownloadInfo> downloadInfos = new ConcurrentHashMap<String, ZcDownloadInfo>();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the controller, so
     * listener callbacks run on that thread and not on download threads.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case MSG_WAITING:
                    // Reads the listener field when the message is handled, so a later start,
                    // pause or cancel that passes a different listener also redirects messages
                    // already queued.
                    listener.onWaiting((ZcDownloadInfo)msg.obj);
                    break;
                case MSG_START:
                    Object[] objs = (Object[])msg.obj;
                    listener.onStart((ZcDownloadInfo)objs[0], (ZcResInfo)objs[1]);
                    break;
                case MSG_STEP:
                    listener.onProgress((ZcDownloadInfo)msg.obj, msg.arg1);
                    break;
                case MSG_FINISH:
                    // arg1 carries the success flag, with 1 for true and 0 for false.
                    listener.onFinished((ZcDownloadInfo)msg.obj, msg.arg1 > 0);
                    break;
                case MSG_PAUSE:
                    listener.onPaused((ZcDownloadInfo)msg.obj);
                    break;
                case MSG_REMOVE:
                    listener.onRemoved((ZcDownloadInfo)msg.obj);
                    break;
                case MSG_CANCEL:
                    listener.onCancelled((ZcDownloadInfo)msg.obj);
                    break;
                case MSG_DELETE:
                    listener.onDelete((ZcDownloadInfo)msg.obj);
                    break;
            }
        }
    };
    private DownloadListener listener;
    /**
     * Each method changes the shared collections synchronously before it posts, so the bookkeeping
     * is already current when the listener hears of the event.
     */
    private DownloadListener dispatcher = new DownloadListener() {
        @Override
        public void onWaiting(ZcDownloadInfo dInfo) {
            pendingResources.add(dInfo.resource);
            downloadInfos.put(dInfo.resource, dInfo);

            Message msg = new Message();
            msg.what = MSG_WAITING;
            msg.obj  = dInfo;
            handler.sendMessage(msg);
        }

        @Override
        public void onProgress(ZcDownloadInfo dInfo, int step) {
            Message msg = new Message();
            msg.what = MSG_STEP;
            msg.arg1 = step;
            msg.obj  = dInfo;
            handler.sendMessage(msg);
        }

        @Override
        public void onStart(ZcDownloadInfo dInfo, ZcResInfo resInfo) {
            // Leaves the pending queue only; the entry stays in downloadInfos until finish,
            // removal or cancel.
            pendingResources.remove(dInfo.resource);
            Object[] objs = new Object[2];
            objs[0] = dInfo;
            objs[1] = resInfo;
            Message msg = new Message();
            msg.what = MSG_START;
            msg.obj  = objs;
            handler.sendMessage(msg);
        }

        @Override
        public void onFinished(ZcDownloadInfo dInfo, boolean success) {
            downloadInfos.remove(dInfo.resource);

            Message msg = new Message();
            msg.what = MSG_FINISH;
            msg.arg1 = success ? 1 : 0;
            msg.obj  = dInfo;
            handler.sendMessage(msg);
        }

        // A pause keeps the entry in downloadInfos, so isDownloading stays true for a paused
        // resource.
        @Override
        public void onPaused(ZcDownloadInfo dInfo) {
            Message msg = new Message();
            msg.what = MSG_PAUSE;
            msg.obj  = dInfo;
            handler.sendMessage(msg);
        }

        @Override
        public void onRemoved(ZcDownloadInfo dInfo) {
            downloadInfos.remove(dInfo.resource);
            Message msg = new Message();
            msg.what = MSG_REMOVE;
            msg.obj = dInfo;
            handler.sendMessage(msg);
        }

        @Override
        public void onDelete(ZcDownloadInfo dInfo) {
            Message msg = new Message();
            msg.what = MSG_DELETE;
            msg.obj = dInfo;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancelled(ZcDownloadInfo dInfo) {
            downloadInfos.remove(dInfo.resource);
            Message msg = new Message();
            msg.what = MSG_CANCEL;
            msg.obj  = dInfo;
            handler.sendMessage(msg);
        }
    };

    public void start(Context context, String app, String salt
            , String resource, int versionCode, int supportVersion
            , int downloadSize, String downloadPath, String dbPath
            , Object obj, DownloadListener listener){
        // Does nothing unless the context and listener are non-null and all five strings are
        // non-empty.
        if (context != null && !TextUtils.isEmpty(app) && !TextUtils.isEmpty(salt)
                && !TextUtils.isEmpty(resource) && !TextUtils.isEmpty(downloadPath)
                && !TextUtils.isEmpty(dbPath) && listener != null){
            // A second start for a resource that is still in flight is dropped, and the listener
            // is not replaced.
            if (isDownloading(resource)) return;

            this.listener = listener;
            // The temp path is dbPath plus ".tmp": "/x/book.db" gives "/x/book.db.tmp".
            String tmpPath = dbPath + TMP_SUFFIX;
            ZcDownloadInfo dInfo = new ZcDownloadInfo();
            dInfo.app = app;
            dInfo.salt = salt;
            dInfo.resource = resource;
            dInfo.versionCode = versionCode;
            dInfo.supportVersion = supportVersion;
            dInfo.downloadSize = downloadSize;
            dInfo.downloadPath = downloadPath;
            dInfo.tmpPath = tmpPath;
            dInfo.dbPath = dbPath;
            dInfo.obj = obj;

            dInfo.stop = false;
            // Registers before queuing the task, so isDownloading is already true for any call
            // that follows.
            dispatcher.onWaiting(dInfo);
            ResourceDownloader task = new ResourceDownloader(context, dInfo, dispatcher);
            ThreadPool.execute(task);
        }
    }

    /**
     * Sets stop and posts the pause message straight to the handler, bypassing the dispatcher. A
     * resource not in flight is ignored.
     */
    public void pause(String resource, DownloadListener listener){
        if (!TextUtils.isEmpty(resource) && listener != null){
            ZcDownloadInfo dInfo = downloadInfos.get(resource);
            if (dInfo != null){
                dInfo.stop = true;
                this.listener = listener;
                Message msg = new Message();
                msg.what = MSG_PAUSE;
                msg.obj = dInfo;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Sets stop and abort but posts nothing. Any cancel callback has to come from the task through
     * the dispatcher.
     */
    public void cancel(String resource, DownloadListener listener){
        if (!TextUtils.isEmpty(resource) && listener != null){
            ZcDownloadInfo dInfo = downloadInfos.get(resource);
            if (dInfo != null){
                dInfo.stop = true;
                dInfo.abort = true;
                this.listener = listener;
            }
        }
    }

    public static boolean isDownloading(String resource){
        return downloadInfos.get(resource) != null;
    }
    /**
     * Returns the live shared list, not a copy. Iterating a synchronized list requires
     * synchronizing on the list.
     */
    public static List<String> getPendingResources(){
        return pendingResources;
    }
    /**
     * Copies the keys at call time, so later changes to the map do not show in the result.
     */
    public static List<String> getDownloadingResources(){
        List<String> list = new ArrayList<>();
        list.addAll(downloadInfos.keySet());
        return list;
    }
    /**
     * Returns null for a resource that is not in flight. setAttachedObject does nothing in that
     * case.
     */
    public static Object getAttachedObject(String resource){
        ZcDownloadInfo dInfo = downloadInfos.get(resource);
        if (dInfo != null){
            return dInfo.obj;
        }
        return null;
    }
    /**
     * Replaces the obj that DownloadBroadcaster casts to DownloadFlags, so the new value must be
     * of that type.
     */
    public static void setAttachedObject(String resource, Object obj){
        ZcDownloadInfo dInfo = downloadInfos.get(resource);
        if (dInfo != null){
            dInfo.obj = obj;
        }
    }
}
