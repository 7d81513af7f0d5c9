/*
 * Turns download lifecycle callbacks into app-local broadcasts and keeps each resource's download
 * state in DictionaryDatabase2 in step with them. Each callback casts the download info's obj to
 * DownloadHelper.DownloadFlags and sends its pending and enabled values as the upgrade and
 * background extras, together with the resource name. Start, progress and finish write to the
 * database before they broadcast. Delete closes or removes the resource's local database. Every
 * ZcDownloadInfo routed here must carry a DownloadFlags in obj, or the cast fails.
 */
package com.zenralor.stay.study.cdictionary.download;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenralor.stay.MyApplication;
import com.zenralor.stay.study.cdictionary.database.BookDatabase;
import com.zenralor.stay.study.cdictionary.database.DetailDatabase;
import com.zenralor.stay.study.cdictionary.database.DictionaryDatabase2;
import com.zenralor.stay.study.cdictionary.database.MovieDatabase;
import com.zenralor.stay.study.cdictionary.database.VoiceDatabase;
import com.zenralor.stay.study.cdictionary.model.ZcResInfo;
import com.zenralor.stay.study.cdictionary.model.download.ZcDownloadInfo;

import java.io.File;

public class DownloadBroadcaster implements DownloadListener {
    /**
     * Highest step broadcast so far by this instance. Nothing shown resets it, so one instance
     * only reports a step that exceeds every earlier step it has seen, whichever resource sent it.
     */
    private int lastProgress;

    @Override
    public void onWaiting(ZcDownloadInfo dInfo) {
        // Any other object in obj makes this cast throw ClassCastException, and a null obj makes
        // the next line throw NullPointerException. The same holds in every callback below.
        DownloadHelper.DownloadFlags flags = (DownloadHelper.DownloadFlags) dInfo.obj;
        boolean pending = flags.pending;
        boolean background = flags.enabled;

        Intent intent = new Intent("com.yjhf.chinese.action.broadcast_download_waiting");
        intent.putExtra("param_download_resname", dInfo.resource);
        intent.putExtra("param_download_upgrade", pending);
        intent.putExtra("param_download_background", background);
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void onProgress(ZcDownloadInfo dInfo, int step) {
        // Drops repeated or backward steps: after steps 10 and 20, a second 20 or a 15 is ignored,
        // so neither the database nor the receivers see it.
        if (step > lastProgress){
            this.lastProgress = step;

            String resName = dInfo.resource;
            // Stores dInfo.downloadSize, not the step, as the resource's download version each
            // time a new step arrives.
            DictionaryDatabase2.getInstance().setDownloadVersion(resName, dInfo.downloadSize);

            DownloadHelper.DownloadFlags flags = (DownloadHelper.DownloadFlags) dInfo.obj;
            boolean pending = flags.pending;
            boolean background = flags.enabled;

            Intent intent = new Intent("com.yjhf.chinese.action.broadcast_download_step");
            intent.putExtra("param_download_resname", resName);
            intent.putExtra("param_download_step", step);
            intent.putExtra("param_download_upgrade", pending);
            intent.putExtra("param_download_background", background);
            LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
        }
    }

    @Override
    public void onStart(ZcDownloadInfo dInfo, ZcResInfo resInfo) {
        String resName = dInfo.resource;
        // Writes the resource info to the database before the start broadcast is sent.
        DictionaryDatabase2.getInstance().updateDownload(resName, resInfo);

        DownloadHelper.DownloadFlags flags = (DownloadHelper.DownloadFlags) dInfo.obj;
        boolean pending = flags.pending;
        boolean background = flags.enabled;

        Intent intent = new Intent("com.yjhf.chinese.action.broadcast_download_start");
        intent.putExtra("param_download_resname", resName);
        intent.putExtra("param_download_upgrade", pending);
        intent.putExtra("param_download_background", background);
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void onFinished(ZcDownloadInfo dInfo, boolean success) {
        String resName = dInfo.resource;
        // Success only sets the downloaded flag. Failure also resets the stored download version
        // to 0 before it clears the flag.
        if (success){
            DictionaryDatabase2.getInstance().setDownloadFlag(resName, true);
        }else {
            DictionaryDatabase2.getInstance().setDownloadVersion(resName, 0);
            DictionaryDatabase2.getInstance().setDownloadFlag(resName, false);
        }

        DownloadHelper.DownloadFlags flags = (DownloadHelper.DownloadFlags) dInfo.obj;
        boolean pending = flags.pending;
        boolean background = flags.enabled;

        Intent intent = new Intent("com.yjhf.chinese.action.broadcast_download_finished");
        intent.putExtra("param_download_resname", resName);
        // Receivers tell success from failure by this extra.
        intent.putExtra("param_download_result", success);
        intent.putExtra("param_download_upgrade", pending);
        intent.putExtra("param_download_background", background);
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void onPaused(ZcDownloadInfo dInfo) {
        DownloadHelper.DownloadFlags flags = (DownloadHelper.DownloadFlags) dInfo.obj;
        boolean pending = flags.pending;
        boolean background = flags.enabled;

        Intent intent = new Intent("com.yjhf.chinese.action.broadcast_download_paused");
        intent.putExtra("param_download_resname", dInfo.resource);
        // Pause reuses the result extra and always sends false.
        intent.putExtra("param_download_result", false);
        intent.putExtra("param_download_upgrade", pending);
        intent.putExtra("param_download_background", background);
        LocalBroadcastManager.getInstance(MyApplication.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void onRemoved(ZcDownloadInfo dInfo) {
    }

    @Override
    public void onDelete(ZcDownloadInfo dInfo) {
        // Only deletion touches local data here; removal and cancellation do nothing in this
        // listener.
        deleteLocalFile(dInfo.resource);
    }

    /**
     * Three fixed names only close their singleton database. Any other name is treated as a book,
     * and its database file is deleted if it exists. For example, "voice" closes VoiceDatabase,
     * while "abc" deletes the file of BookDatabase.getInstance("abc").
     */
    private void deleteLocalFile(String resName){
        switch (resName){
            case "detail_yuwen":
                DetailDatabase.getInstance().close();
                break;
            case "voice":
                VoiceDatabase.getInstance().close();
                break;
            case "movie":
                MovieDatabase.getInstance().close();
                break;
            default:
                BookDatabase bookDatabase = BookDatabase.getInstance(resName);
                // The directory and the file name are joined with no separator, so the directory
                // string has to end with one.
                File db = new File(bookDatabase.getDatabaseDir() + bookDatabase.getDatabaseFileName());
                if (db.exists()){
                    db.delete();
                }
                break;
        }
    }

    @Override
    public void onCancelled(ZcDownloadInfo dInfo) {

    }
}
