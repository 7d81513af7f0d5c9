package com.zenralor.stay.control.teen.state;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.teen.lock.TeenMsg;

/**
 * 青少年模式的本地状态(密码、有效期、每天可用时长)，保存在偏好设置中
 */
public class TeenModeManager {

    private static final String KEY_TEEN_MSG = "key_teen_msg";

    public static TeenMsg loadModel() {
        String json = PrefsStore.getString(KEY_TEEN_MSG, "");
        TeenMsg msg = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, TeenMsg.class);
        return msg != null ? msg : new TeenMsg();
    }

    public static void saveModel(TeenMsg msg) {
        PrefsStore.putString(MyApplication.getContext(), KEY_TEEN_MSG, new Gson().toJson(msg));
    }

    /**
     * 开启：设置密码，有效期从startMillis起validDay天
     */
    public static TeenMsg openTeenMode(String password, int validDay, long startMillis) {
        TeenMsg msg = loadModel();
        msg.setPassword(password);
        msg.setEndTime(startMillis + validDay * 24L * 60 * 60 * 1000);
        saveModel(msg);
        return msg;
    }

    /**
     * 已设密码且未到期
     */
    public static boolean isTeenModeOpen() {
        TeenMsg msg = loadModel();
        return !TextUtils.isEmpty(msg.getPassword()) && msg.getEndTime() > System.currentTimeMillis();
    }

    /**
     * 关闭：清除密码、有效期和时长设置
     */
    public static void closeTeenMode() {
        saveModel(new TeenMsg());
    }

    /**
     * 分钟数显示为时长，如 210 为 "3小时30分钟"，45 为 "45分钟"
     */
    public static String formatDuration(int minutes) {
        if (minutes < 60) {
            return minutes + "分钟";
        }
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }
}
