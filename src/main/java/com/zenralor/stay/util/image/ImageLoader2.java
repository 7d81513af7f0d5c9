package com.zenralor.stay.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lanrivel.pub.util.image.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 加载网络或assets图片
 */
public class ImageLoader2 {

    public static void load(Context context, String url, ImageView imageView, boolean cacheInMemory, boolean cacheOnDisk) {
        load(context, url, imageView, cacheInMemory, cacheOnDisk, 0);
    }

    /**
     * @param defaultRes 加载中及失败时显示的图片，0为不显示
     */
    public static void load(Context context, String url, ImageView imageView, boolean cacheInMemory, boolean cacheOnDisk, int defaultRes) {
        // ImageLoader 的assets地址写作 assets://
        if (url != null && url.startsWith("file:///android_asset/")) {
            url = "assets://" + url.substring("file:///android_asset/".length());
        }
        ImageLoader.getInstance().displayImage(url, imageView,
                ImageOptions.create(cacheInMemory, cacheOnDisk, 0, defaultRes, Bitmap.Config.RGB_565));
    }
}
