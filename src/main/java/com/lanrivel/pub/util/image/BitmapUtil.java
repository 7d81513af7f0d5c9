package com.lanrivel.pub.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /**
     * 存成 PNG 到应用的图片目录，name 为空时按时间命名。成功返回目录，失败返回以 "error" 开头的说明
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        File file = new File(dir, (name == null || name.isEmpty() ? String.valueOf(System.currentTimeMillis()) : name) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return dir.getAbsolutePath();
        } catch (Exception e) {
            return "error:" + e.getMessage();
        }
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 本地路径转 file Uri，其它（网址、assets://、file:///android_asset/）原样解析
     */
    public static Uri toUri(String path) {
        return path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path);
    }
}
