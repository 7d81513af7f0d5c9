package com.lanrivel.pub.utils.io;

import android.content.Context;

import com.lanrivel.pub.util.common.EvoAssetCopier;

public class AssetCopier {

    public static boolean copyRaw(Context context, int rawResId, String target) {
        return EvoAssetCopier.copy(context, rawResId, target);
    }
}
