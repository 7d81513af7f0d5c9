package com.lanrivel.pub.util.common;

import java.util.Random;

public class RandomUtil {

    private static final Random random = new Random();

    /**
     * [min, max) 内的随机整数，max <= min 时返回 min
     */
    public static int randomInt(int min, int max) {
        return max <= min ? min : min + random.nextInt(max - min);
    }

    public static int nextInt(int min, int max) {
        return randomInt(min, max);
    }
}
