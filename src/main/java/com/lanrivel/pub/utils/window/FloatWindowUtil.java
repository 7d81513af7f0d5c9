package com.lanrivel.pub.utils.window;

import android.app.Activity;
import android.content.Context;

import com.lanrivel.pub.prefs.PrefsStore;

/**
 * 扣学分前是否弹确认框（"不再提示"勾选后为 false）。各 getter 同义。
 */
public class FloatWindowUtil {

    private static final String KEY_SHOW_AGAIN = "key_pay_tip_show_again";

    public static boolean needConfirm(Context context) {
        return PrefsStore.get(context, KEY_SHOW_AGAIN, Boolean.class, true);
    }

    public static boolean hasPermission(Context context) {
        return needConfirm(context);
    }

    public static boolean hasFloatPermission(Context context) {
        return needConfirm(context);
    }

    public static boolean isEnabled(Context context) {
        return needConfirm(context);
    }

    public static boolean isNeedTip(Context context) {
        return needConfirm(context);
    }

    public static boolean isOpen(Context context) {
        return needConfirm(context);
    }

    public static boolean isShowAll(Context context) {
        return needConfirm(context);
    }

    public static void saveShowAgain(Activity activity, boolean showAgain) {
        PrefsStore.put(activity, KEY_SHOW_AGAIN, showAgain);
    }
}
