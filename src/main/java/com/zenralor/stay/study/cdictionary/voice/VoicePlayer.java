/*
 * Plays recorded pronunciations looked up by id in VoiceDatabase, and offers to download or
 * upgrade that database when it is absent or needs init. play and playList share one static
 * MediaPlayer and one background VoiceLoadThread. The thread writes each clip's bytes to a cache
 * file, waits for the previous clip to stop, then plays the file. A list sent while the thread
 * runs replaces the rest of its queue once the current clip is done.
 */
package com.zenralor.stay.study.cdictionary.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.lanrivel.pub.util.common.ToastUtil;
import com.lanrivel.pub.util.network.DeviceStateUtil;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.study.cdictionary.download.DownloadHelper;
import com.zenralor.stay.study.cdictionary.database.VoiceDatabase;
import com.zenralor.stay.study.cdictionary.model.db.ZcVoice;
import com.zenralor.stay.study.cdictionary.view.ConfirmDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VoicePlayer {

    /**
     * Created lazily by the first play call and reused for every clip after that.
     */
    private static MediaPlayer player;
    private static VoiceLoadThread loadThread;

    private static final String VOICE_DIR = "/voice/";

    /**
     * If a load thread is still alive, the id is dropped rather than queued, so a single play
     * never interrupts a running list.
     */
    public static synchronized void play(String id) {
        if (player == null) {
            player = new MediaPlayer();
        }

        if (loadThread == null || !loadThread.isAlive()) {
            List<String> voiceIds = new ArrayList<>();
            voiceIds.add(id);
            loadThread = new VoiceLoadThread(voiceIds);
            loadThread.start();
        }
    }

    public static synchronized void playList(List<String> playList) {
        if (player == null) {
            player = new MediaPlayer();
        }
        ArrayList<String> voiceIds = new ArrayList<>(playList);
        // tryRestart fails when the thread has already decided to finish even though isAlive is
        // still true. In that gap, and when no thread is alive, a fresh thread takes the list.
        if (loadThread == null || !loadThread.isAlive() || !loadThread.tryRestart(voiceIds)) {
            loadThread = new VoiceLoadThread(voiceIds);
            loadThread.start();
        }
    }

    /**
     * 检查语音包
     *
     * @return false：不能提供语音--未下载或需升级;
     *          true:可以提供语音功能
     */
    public static boolean checkVoicePackage(Context context) {
        // Each false result first hands over to the download or upgrade flow, so callers only need
        // to skip the voice feature.
        if (!VoiceDatabase.getInstance().exists2()) { //未下载
            downloadVoicePackage(context);
            return false;
        } else if (VoiceDatabase.getInstance().needsInit()){ //已下载，需升级
            upgradeVoicePackage(context);
            return false;
        }

        return true;
    }

	/*
	 * 下载语音包
	 * */
    private static void downloadVoicePackage(final Context context) {
        // A download already under way only gets a toast, so no second dialog can start a parallel
        // download.
        if(DownloadHelper.isDownloading("voice")){
            ToastUtil.show(context, context.getString(R.string.package_downloading_before_dialog));
            return;
        }

        if (DeviceStateUtil.isNetworkAvailable(context)) {//当前有网络
            int msgRes = DeviceStateUtil.isWifi(context)? R.string.wifi_download_voice:
                    R.string.mobiledata_download_voice_package;

            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage(msgRes);
            dialog.setNegativeText(R.string.zc_no);
            dialog.setPositiveText(R.string.zc_yes);
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadHelper.startDownload(context, "voice", false);
                    ToastUtil.show(context, context.getString(R.string.package_download_start));
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {//用户没链接网络
            ToastUtil.show(context, context.getString(R.string.without_network_to_download));
        }
    }

    /*
     * 升级语音包
     * */
    private static void upgradeVoicePackage(final Context context) {
        if(DownloadHelper.isDownloading("voice")){
            ToastUtil.show(context, context.getString(R.string.package_downloading_before_dialog));
            return;
        }

        int msgRes;

        // The checks run in the reverse order from downloadVoicePackage: Wi-Fi first, then any
        // network. With no network the method shows a toast and no dialog.
        if (DeviceStateUtil.isWifi(context)) {
            msgRes = R.string.wifi_upgrade_voice;
        } else {
            if (DeviceStateUtil.isNetworkAvailable(context)) {
                msgRes = R.string.mobiledata_upgrade_voice_package;
            } else {
                ToastUtil.show(context, context.getString(R.string.without_network_to_download));
                return;
            }
        }

        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(msgRes);
        dialog.setNegativeText(R.string.zc_no);
        dialog.setPositiveText(R.string.zc_yes);
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadHelper.startDownload(context, "voice", false);
                ToastUtil.show(context, context.getString(R.string.package_download_start));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * to load and play
     */
    private static class VoiceLoadThread extends Thread {
        /**
         * queue is the list being played. pendingList and restartRequested hold a replacement
         * list, and finished marks that the thread takes no more lists. These last three are
         * touched only under the thread object's lock.
         */
        private List<String> queue;
        private List<String> pendingList;
        private boolean restartRequested;
        private boolean finished;

        public VoiceLoadThread(List<String> queue) {
            this.queue = queue;
        }

        /**
         * A later call overwrites an earlier pending list that has not been taken yet, so only the
         * newest list plays.
         */
        public synchronized void setPendingList(List<String> pending) {
            this.pendingList = pending;
            restartRequested = true;
        }

        /**
         * finished is checked and the list is stored under one lock, so a list is never handed to
         * a thread that has stopped taking lists.
         */
        private synchronized boolean tryRestart(List<String> pending) {
            if (finished) {
                return false;
            }
            setPendingList(pending);
            return true;
        }

        private synchronized boolean takePending() {
            if (!restartRequested) {
                return false;
            }
            restartRequested = false;
            queue = pendingList;
            return true;
        }

        /**
         * Sets finished in the same locked step that finds no pending list, which closes the
         * window that tryRestart checks.
         */
        private synchronized boolean takePendingOrFinish() {
            finished = !takePending();
            return !finished;
        }

        @Override
        public void run() {
            super.run();
            processQueue();
        }

        /**
         * Each switch to a new list recurses one level and then returns. For example, while [a, b,
         * c] plays, a playList([x, y]) call arriving during a plays a, then x and y; b and c are
         * skipped.
         */
        private void processQueue() {
            for (String id : queue) {
                downloadAndPlay(id);
                // a newer list was queued: continue with it instead
                if (takePending()) {
                    processQueue();
                    return;
                }
            }
            // a list queued after the last clip still plays; otherwise the thread is finished
            if (takePendingOrFinish()) {
                processQueue();
            }
        }

        private void downloadAndPlay(String voiceId) {
            // dir of storage
            String cacheDir = MyApplication.getInstance().getCacheDir()
                    .getAbsolutePath() + VOICE_DIR;
            File dir = new File(cacheDir);
            if (!dir.exists()) { dir.mkdirs(); }

            File voice = new File(cacheDir + voiceId);
            // Any leftover file for this id is deleted, so the clip is always rewritten from the
            // database.
            if (voice.exists()) { voice.delete(); }

            ZcVoice zcVoice = VoiceDatabase.getInstance().getVoice(voiceId);

            // With no data nothing is written or played, and the clip is skipped.
            if (zcVoice.data != null) {
                try {
                    FileOutputStream fos = new FileOutputStream(voice);
                    try {
                        fos.write(zcVoice.data);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // start returns before a clip ends, so this polls every 10 ms until the previous
                // clip stops, which keeps clips from cutting each other off.
                while (player.isPlaying()) {
                    try {
                        Thread.sleep(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    player.reset();
                    FileInputStream voiceFile = new FileInputStream(voice);
                    try {
                        player.setDataSource(voiceFile.getFD());
                    } finally {
                        // Closing the stream right after setDataSource is allowed, because the
                        // player keeps its own copy of the descriptor.
                        voiceFile.close();
                    }
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            voice.deleteOnExit();
        }
    }
}
