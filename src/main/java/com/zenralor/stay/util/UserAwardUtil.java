/*
 * Applies server-granted awards to the locally stored user, and parses the server's award JSON.
 * Each award holds a map from keys to values. A key names a UserInfo field, optionally followed by
 * keySeparator and a suffix. String fields are replaced, int fields are incremented, and keys of
 * the form gameInfos__<id> add to that game's count through UserManager. After each award the user
 * is saved, and the award's hint is toasted when show is set.
 */
package com.zenralor.stay.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lanrivel.pub.callback.HttpCallback;
import com.lanrivel.pub.util.common.ToastUtil;
import com.zenralor.stay.control.user.UserManager;
import com.zenralor.stay.model.userinfo.UserAward;
import com.zenralor.stay.model.userinfo.UserInfo;
import com.zenralor.stay.server.server.ServerUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAwardUtil {

    /**
     * Splits a field name from a suffix; for example, "gameInfos__42" names the field gameInfos
     * with game id "42".
     */
    public final static String keySeparator = "__";

    public static void applyUserAwards(final Activity activity) {
        ServerUtil.requestUserAward(activity, new HttpCallback() {
            @Override
            public void onSuccess(Object bean) {
                // bean is cast unchecked to a list of awards.
                applyAwards((List<UserAward>) bean);
            }
            public void applyAwards(List<UserAward> awards){
                // A null or empty list returns before the user is loaded or saved.
                if (awards == null || awards.size() <= 0) {//没有获得奖励
                    return;
                }
                UserInfo user = UserManager.getUserInfo();
                for (UserAward award : awards) {
                    Map<String, Object> modifies = award.getModifyMap();
                    if (null != modifies) {
                        for (Map.Entry<String, Object> entry : modifies.entrySet()) {
                            try {
                                String modifyKey = entry.getKey();
                                // Only the text before the first separator is used to look up the
                                // field; for example, "coin__a" looks up "coin".
                                if(modifyKey.contains(keySeparator)){
                                    modifyKey = modifyKey.substring(0, modifyKey.indexOf(keySeparator));
                                }
                                // getDeclaredField searches only fields declared on UserInfo's own
                                // class. An unknown name throws NoSuchFieldException, which is
                                // caught below and skips just that entry.
                                Field field = user.getClass().getDeclaredField(modifyKey);
                                if (null == field) {
                                    continue;
                                }
                                // toString gives "class java.lang.String" for String fields and
                                // "int" for primitive int fields. Fields of any other type fall to
                                // default and are left untouched.
                                String fieldType = field.getGenericType().toString();
                                switch (fieldType) {
                                    case "String":
                                    case "class java.lang.String":
                                        field.setAccessible(true);
                                        String curkey = entry.getKey();
                                        // A game key adds the value, parsed from a decimal string,
                                        // to the stored count; for example, a count of 3 and a
                                        // value of "2" give 5. The user object returned by
                                        // updateGameInfo replaces user for the rest of the loop.
                                        if (curkey.startsWith("gameInfos"+keySeparator)) {
                                            String gameId = curkey.substring("gameInfos".length() + keySeparator.length(),
                                                    curkey.length());
                                            int start = 0;
                                            int diCount = UserManager.getGameCount(gameId) + Integer.parseInt((String)entry.getValue());

                                            user = UserManager.updateGameInfo(user, gameId, diCount, start);
                                        } else {
                                            field.set(user, (String) entry.getValue());
                                        }
                                        break;
                                    case "int":
                                        field.setAccessible(true);
                                        // Adds the value to the current field, so 10 plus a value
                                        // of 5 gives 15. The value is unboxed as an Integer.
                                        field.set(user, field.getInt(user) + (int) entry.getValue());
                                        break;
                                    default:
                                        break;
                                }
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Saved once per award after all of its entries, so each award's changes are
                    // stored before its hint is shown.
                    UserManager.saveUserInfo(user, true);
                    if (award.isShow()) {
                        ToastUtil.show(activity, award.getHint());
                    }
                }
            }

            @Override
            public void onFailed(String tip, String reason) {
            }
        });
    }

    /**
     * Expects {"result":[{"hint","show","modify":[{"key","value"}]}]}. Empty content returns null.
     * Any parse error is caught, and the awards built so far are returned, or null if "result"
     * could not be read.
     */
    public static List<UserAward> parseUserAwards(String content){
        if(TextUtils.isEmpty(content)){
            return null;
        }
        List<UserAward> awards = null;
        try {
            JSONObject object = new JSONObject(content);
            JSONArray results = object.getJSONArray("result");
            if (null != results) {
                awards = new ArrayList<>();
                int length = results.length();
                for (int i = 0; i < length; i++) {
                    JSONObject temp = results.getJSONObject(i);
                    UserAward award = new UserAward();
                    award.setHint(temp.getString("hint"));
                    award.setShow(temp.getBoolean("show"));

                    JSONArray modifies = temp.getJSONArray("modify");
                    int modifyCount = modifies.length();
                    Map<String, Object> modifyMap = new HashMap<>();
                    for (int j = 0; j < modifyCount; j++) {
                        JSONObject modify = modifies.getJSONObject(j);
                        String key = modify.getString("key");
                        // The value keeps its JSON type, and applyAwards casts it according to the
                        // target field. If an award repeats a key, the later value overwrites the
                        // earlier one in the map.
                        Object value = modify.get("value");
                        modifyMap.put(key, value);
                    }
                    award.setModifyMap(modifyMap);
                    awards.add(award);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return awards;
    }

}
