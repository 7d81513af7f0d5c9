package com.zenralor.stay;

import com.zenralor.stay.control.user.UserManager;

import java.lang.reflect.Field;

/**
 * UserManager keeps the user in memory across tests: a test that needs a new user drops it.
 */
public final class TestUsers {

    private TestUsers() {
    }

    public static void newUser() throws Exception {
        for (String name : new String[]{"userInfo", "userInfoDao"}) {
            Field field = UserManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
