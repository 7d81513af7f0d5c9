package com.lanrivel.pub.util.pref;

import android.content.Context;

import com.lanrivel.pub.utils.window.FloatWindowUtil;

public class PrefUtil {

    public static boolean needPayConfirm(Context context) {
        return FloatWindowUtil.needConfirm(context);
    }
}
