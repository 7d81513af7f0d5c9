package com.lanrivel.pub.util.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 res/raw 里打包的数据库复制到位，覆盖已有文件。target 是文件名时放到 getDatabasePath(target)，
 * 以 / 开头时是绝对路径。是否需要复制由调用方判断。
 */
public class EvoAssetCopier {

    public static boolean copy(Context context, int rawResId, String target) {
        File file = target.startsWith("/") ? new File(target) : context.getDatabasePath(target);
        file.getParentFile().mkdirs();
        try (InputStream in = context.getResources().openRawResource(rawResId);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            Logger.error("EvoAssetCopier copy " + target + " failed: " + e);
            return false;
        }
    }

    public static boolean copyAsset(Context context, int rawResId, String target) {
        return copy(context, rawResId, target);
    }

    public static boolean copyRawDatabase(Context context, int rawResId, String target) {
        return copy(context, rawResId, target);
    }

    public static boolean copyRawFile(Context context, int rawResId, String target) {
        return copy(context, rawResId, target);
    }

    public static boolean copyRawResource(Context context, int rawResId, String target) {
        return copy(context, rawResId, target);
    }

    public static boolean copyRawToDatabase(Context context, int rawResId, String target) {
        return copy(context, rawResId, target);
    }

    public static boolean copyRawToFile(Context context, int rawResId, String target) {
        return copy(context, rawResId, target);
    }
}
