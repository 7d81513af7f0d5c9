/*
 * Keeps the user's profile in the "userinfo" table through UserInfoDatabaseHelper. getUserInfo
 * maps the first row it reads to a UserInfo. saveUserInfo writes every field by updating all
 * existing rows, inserts only when nothing was updated, and then logs a fresh read. The helper is
 * created in the constructor and recreated with the application context only if it is null.
 */
package com.zenralor.stay.control.name;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivel.pub.device.PhoneInfo;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.control.data.db.UserInfoDatabaseHelper;
import com.zenralor.stay.model.userinfo.UserInfo;

public class UserInfoDao {
    private UserInfoDatabaseHelper helper;

    public UserInfoDao(Context ctx) {
        helper = new UserInfoDatabaseHelper(ctx);
    }

    public UserInfoDatabaseHelper getHelper() {
        if (helper == null) {
            helper = new UserInfoDatabaseHelper(MyApplication.getContext());
        }
        return helper;
    }

    public UserInfo getUserInfo() {
        String table = "userinfo";
        SQLiteDatabase db = getHelper().getReadableDatabase();
        Cursor cursor = null;
        // With no selection or ordering, which row comes first is up to SQLite; only that row is
        // read, and an empty table yields null.
        cursor = db.query(table, null, null, null, null, null, null);

        UserInfo ui = null;
        while (cursor.moveToNext()) {
            ui = new UserInfo();
            ui.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
            ui.setGold(cursor.getInt(cursor.getColumnIndex("gold")));
            ui.setGameInfos(cursor.getString(cursor.getColumnIndex("gameInfos")));
            ui.setName(cursor.getString(cursor.getColumnIndex("name")));
            ui.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
            ui.setQqOpenID(cursor.getString(cursor.getColumnIndex("qqOpenID")));
            ui.setWeiXinOpenID(cursor.getString(cursor.getColumnIndex("weiXinOpenID")));
            ui.setOtherInfos(cursor.getString(cursor.getColumnIndex("otherInfos")));
            ui.setDevice(cursor.getString(cursor.getColumnIndex("device")));
            ui.setVersion(cursor.getString(cursor.getColumnIndex("version")));
            ui.setSystemVersion(cursor.getString(cursor.getColumnIndex("systemVersion")));
            // The phone number is not read from the table and is always returned empty.
            ui.setPhoneNumber("");


            break;
        }
        cursor.close();
        Logger.debug("getUserInfo info=" + ui);
        return ui;
    }

    public boolean saveUserInfo(UserInfo ui) {
        boolean isSuccess = false;
        // A null argument returns false without touching the database.
        if(ui==null){
            return isSuccess;
        }

        Context ctx = MyApplication.getContext();
        // An empty device id is filled from PhoneInfo.getDeviceId3 and written back into the
        // caller's object before saving.
        if (TextUtils.isEmpty(ui.getDeviceId())) {
            ui.setDeviceId(PhoneInfo.getDeviceId3(ctx));
        }

        SQLiteDatabase db = getHelper().getWritableDatabase();
        if (db != null) {
            ContentValues values = new ContentValues();
            values.put("deviceId", ui.getDeviceId());
            values.put("gold", ui.getGold());
            values.put("gameInfos", ui.getGameInfos());
            values.put("name", ui.getName());
            values.put("uuid", ui.getUuid());
            values.put("qqOpenID", ui.getQqOpenID());
            values.put("weiXinOpenID", ui.getWeiXinOpenID());
            values.put("otherInfos", ui.getOtherInfos());
            values.put("device", ui.getDevice());
            values.put("version", ui.getVersion());
            values.put("systemVersion", ui.getSystemVersion());

            // 先尝试更新，没有记录时再插入
            int result = db.update("userinfo", values, null, null);
            // The update above has no where clause and changes every row, so once a row exists,
            // later saves overwrite it instead of adding rows.
            if (result > 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }

            if (!isSuccess) {
                // gameInfos is the null-column hack SQLite needs to insert a row when values would
                // otherwise be empty; insert returns -1 on error, which maps to false.
                long idResult = db.insert("userinfo", "gameInfos", values);

                if (idResult > 0) {
                    isSuccess = true;
                } else {
                    isSuccess = false;
                }
            }

        }

        // This log re-queries the table through getUserInfo on every save.
        Logger.debug(" updateUserInfo="+isSuccess+"  "+getUserInfo());
        return isSuccess;
    }

    public void close() {
        helper.close();
    }
}
