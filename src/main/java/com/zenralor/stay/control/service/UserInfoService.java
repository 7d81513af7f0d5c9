/*
 * Android service that periodically uploads the locally stored user info to the server once it has
 * been marked changed. setDataChanged sets a static flag and mirrors it into preferences. A
 * background thread started in onCreate wakes every syncInterval, clears the flag and uploads
 * through ServerUtil. onDestroy uploads once more if the flag is still set, then stops the loop
 * and closes the DAO. Binding is not supported.
 */
package com.zenralor.stay.control.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.lanrivel.pub.util.common.Logger2;
import com.zenralor.stay.MyApplication;
import com.lanrivel.pub.prefs.PrefsStore;
import com.zenralor.stay.control.name.UserInfoDao;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.server.server.ServerUtil;

public class UserInfoService extends Service {
    private final String tag = UserInfoService.class.getSimpleName();

    private UserInfoDao userInfoStore;
    /**
     * 同步间隔 单位：毫秒
     */
    private static int syncInterval = 2 * 60 * 1000;

    private UserInfo userInfo;


    /**
     * Static and volatile, so that setDataChanged calls from any thread are seen by the sync
     * thread.
     */
    private static volatile boolean dataChanged;

    private boolean running;

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.log(tag, "onUnbind");
        return super.onUnbind(intent);
    }


    // 参数单位：秒，小于10秒时按30秒
    public static void setSyncInterval(int syncInterval) {
        // Converts seconds to milliseconds: 60 gives 60000, while 5 gives 30000. The sync thread
        // picks up a new value only on its next sleep.
        UserInfoService.syncInterval = syncInterval >= 10 ? syncInterval * 1000 : 30 * 1000;
    }

    public static boolean isDataChanged() {
        return dataChanged;
    }

    public static void setDataChanged(boolean dataChanged) {
        Logger2.log("UserInfoService setDataChanged=" + dataChanged);
        UserInfoService.dataChanged = dataChanged;

        // Stores the flag under key_has_userinfo_unupload. This class never reads it back, so the
        // in-memory flag starts false in each process.
        PrefsStore.put(MyApplication.getContext(), "key_has_userinfo_unupload", Boolean.valueOf(dataChanged));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.log(tag + " onCreate");
        this.running = true;
        userInfoStore = new UserInfoDao(this);

        new Thread() {

            @Override
            public void run() {
                super.run();
                // running is checked again right after each sleep, so a stop that happens during
                // the sleep skips the upload.
                while (running) {
                    try {
                        // An interrupt is only printed. The loop then goes on to the running check
                        // and may upload earlier than the interval.
                        Thread.sleep(UserInfoService.syncInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (!running) {
                        return;
                    }

                    Logger2.log(tag + " sync isDataChanged=" + dataChanged);

                    if (dataChanged) {
                        // Cleared before the upload, so a change made during it is uploaded on the
                        // next pass. Cleared even when the upload fails, because uploadUserInfo
                        // catches and only prints exceptions.
                        dataChanged = false;
                        uploadUserInfo();
                    }
                }
            }
        }.start();
    }

    private void uploadUserInfo() {
        // getUserInfo is called twice, once for the log and once for the upload, so the store is
        // read each time.
        Logger2.log(tag + " sync updateToServer=" + getUserInfo());
        try {
            ServerUtil.updateUserInfo(getUserInfo(), true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        Logger2.log(tag + " onDestroy isDataChanged=" + dataChanged);
        // The final upload runs inside onDestroy itself, before the loop flag is cleared, and it
        // leaves dataChanged unchanged.
        if (dataChanged) {
            uploadUserInfo();
        }

        super.onDestroy();
        running = false;
        // Takes a local copy so that the null check and close act on the same reference.
        UserInfoDao userInfoStore = this.userInfoStore;
        if (userInfoStore != null)
            userInfoStore.close();
    }

    /**
     * Reads fresh from the DAO on each call and caches the result in userInfo. It needs onCreate
     * to have run, because the DAO is created there.
     */
    public UserInfo getUserInfo() {
        userInfo = userInfoStore.getUserInfo();
        return userInfo;
    }
}
