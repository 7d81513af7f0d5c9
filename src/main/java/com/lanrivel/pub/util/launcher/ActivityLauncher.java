package com.lanrivel.pub.util.launcher;

import android.content.Context;
import android.content.Intent;

import com.lanrivel.pub.prefs.PrefsStore;
import com.lanrivel.pub.service.MusService;

/**
 * 背景音乐开关与停止（播放由 MusService 负责）。
 */
public class ActivityLauncher {

    private static final String KEY_MUSIC_ON = "key_music_on";

    public static boolean isMusicOn(Context context) {
        return PrefsStore.get(context, KEY_MUSIC_ON, Boolean.class, true);
    }

    public static boolean isMusicEnabled(Context context) {
        return isMusicOn(context);
    }

    /**
     * 音乐已关时停掉服务
     */
    public static void checkMusic(Context context) {
        if (!isMusicOn(context)) {
            stopMusic(context);
        }
    }

    public static void onMusicReady(Context context) {
        checkMusic(context);
    }

    public static void stopMusic(Context context) {
        context.stopService(new Intent(context, MusService.class));
    }

    public static void releaseMusic(Context context) {
        stopMusic(context);
    }

    public static void clear(Context context) {
        stopMusic(context);
    }
}
