package com.lanrivel.pub.util.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageOptions {

    /**
     * Universal Image Loader 的显示参数：圆角 cornerRadius（px），加载中/失败显示 defaultImageRes
     */
    public static DisplayImageOptions create(boolean cacheInMemory, boolean cacheOnDisk, int cornerRadius,
                                             int defaultImageRes, Bitmap.Config config) {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .showImageOnLoading(defaultImageRes)
                .showImageForEmptyUri(defaultImageRes)
                .showImageOnFail(defaultImageRes)
                .bitmapConfig(config)
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .build();
    }
}
