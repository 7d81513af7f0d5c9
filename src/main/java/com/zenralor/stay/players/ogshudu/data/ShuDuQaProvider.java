package com.zenralor.stay.players.ogshudu.data;

import android.app.Activity;

import com.zenralor.stay.players.ogshudu.model.ShuDuQa;
import com.zenralor.stay.players.ogshudu.puzzle.PuzzleGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * 数独题目：按关卡和难度由 PuzzleGenerator 生成，生成后保留，重置后重新生成。
 */
public class ShuDuQaProvider {
    private static ShuDuQaProvider instance;
    private final PuzzleGenerator generator = new PuzzleGenerator();
    private final Map<String, ShuDuQa> qaMap = new HashMap<>();

    public static synchronized ShuDuQaProvider getInstance(Activity activity) {
        if (instance == null) {
            instance = new ShuDuQaProvider();
        }
        return instance;
    }

    public ShuDuQa getQa(int level, int hardType) {
        String key = level + "_" + hardType;
        ShuDuQa qa = qaMap.get(key);
        if (qa == null) {
            qa = generator.generate(level, hardType);
            qaMap.put(key, qa);
        }
        return qa;
    }

    public void resetQa(int level, int hardType) {
        qaMap.remove(level + "_" + hardType);
    }
}
