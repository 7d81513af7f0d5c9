package com.lanrivel.pub.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.lanrivel.pub.config.AppConstants;
import com.lanrivel.pub.util.common.Logger;

/**
 * 循环播放 AppConstants.bgMusicPath 的背景音乐，stopService 时停止。
 */
public class MusService extends Service {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    /** 播放状态广播接收器的类名，由应用设置 */
    public static String receiverClassName;

    private MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (player == null) {
            player = new MediaPlayer();
            try {
                String path = AppConstants.bgMusicPath;
                if (path.startsWith(ASSET_PREFIX)) {
                    AssetFileDescriptor fd = getAssets().openFd(path.substring(ASSET_PREFIX.length()));
                    player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                } else {
                    player.setDataSource(path);
                }
                player.setLooping(true);
                player.prepare();
                player.start();
            } catch (Exception e) {
                Logger.error("MusService play failed: " + e);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
