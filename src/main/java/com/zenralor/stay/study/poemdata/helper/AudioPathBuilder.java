/*
 * Turns a filename into an mp3 path by hashing the filename joined with a salt and prefixing the
 * result; prefix and salt are public statics that start empty.
 */
package com.zenralor.stay.study.poemdata.helper;

import com.lanrivel.pub.util.hash.HashUtils;

/**
 * 类说明：音频路径创建工具
 */
public class AudioPathBuilder {
    /**
     * 音频路径前缀
     */
    public static  String pathPrefix = "";
    /**
     * 根据文件名和盐值的哈希生成mp3路径
     */
    public static String buildAudioPath(int languageVersion, String filename) {
        String path = "";
        // A language version of zero or below yields an empty path, and no hash is computed.
        if (languageVersion > 0) {
            final String keyHash = HashUtils.hash((filename + hashSalt).getBytes());
            path = pathPrefix + keyHash + ".mp3";
        }
        return path;
    }

    /**
     * 音频路径哈希用的盐值
     */
    public static  String hashSalt = "";
}
