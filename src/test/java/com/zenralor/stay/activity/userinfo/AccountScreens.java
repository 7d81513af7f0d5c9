package com.zenralor.stay.activity.userinfo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.lanrivel.pub.callback.HttpCallback;
import com.zenralor.stay.TestUsers;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.wxlogin.WXLoginManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared steps of the account-screen tests. */
public class AccountScreens {

    /** Drops the user and login state that statics keep from an earlier test. */
    public static void resetState() throws Exception {
        TestUsers.newUser();
        Field instance = WXLoginManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The local user is known to the server, as the start-up sync leaves it. */
    public static void syncUser() {
        boolean[] done = {false};
        UserManager.updateUser(UserManager.getUserInfo(), new HttpCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                done[0] = true;
            }

            @Override
            public void onFailed(String code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        waitUntil(() -> done[0]);
    }

    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
