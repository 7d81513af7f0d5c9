package com.lanrivel.pub.util.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * 短音效：构造时加载 res/raw 里的声音，play 传同一个 raw id。
 */
public class SoundPlayer {

    private final SoundPool soundPool;
    private final SparseIntArray soundIds = new SparseIntArray();

    public SoundPlayer(Context context, int... rawIds) {
        soundPool = new SoundPool(rawIds.length, AudioManager.STREAM_MUSIC, 0);
        for (int rawId : rawIds) {
            soundIds.put(rawId, soundPool.load(context, rawId, 1));
        }
    }

    public void play(int rawId) {
        int soundId = soundIds.get(rawId);
        if (soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
        }
    }

    public void release() {
        soundPool.release();
    }
}
