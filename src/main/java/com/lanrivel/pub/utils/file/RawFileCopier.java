package com.lanrivel.pub.utils.file;

import android.content.Context;

import com.lanrivel.pub.util.common.EvoAssetCopier;

public class RawFileCopier {

    public static boolean copyToDatabase(Context context, int rawResId, String target) {
        return EvoAssetCopier.copy(context, rawResId, target);
    }
}
