package com.zenralor.stay.players.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.StringUtils;
import com.lanrivel.pub.util.crypto.CryptoUtil;
import com.lanrivel.pub.utils.crypto.KeyBuilder;
import com.zenralor.stay.control.config.AppSetup;

/**
 * 打开 res/raw 中打包的数据库：文件不存在或 flagKey 尚未标记时先复制到数据库目录；
 * 出错时清除标记，下次打开重新复制，返回 null。加密的列用 decrypt 读取
 */
public final class BundledDatabase {

    private BundledDatabase() {
    }

    public static SQLiteDatabase open(Context context, int rawResId, String dbName, String flagKey) {
        try {
            copyIfMissing(context, rawResId, dbName, flagKey);
            return SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(dbName).getAbsolutePath(), null);
        } catch (Exception e) {
            e.printStackTrace();
            OtherGamePrefs.putValue(context, flagKey, false);
            return null;
        }
    }

    /**
     * 文件不存在或 flagKey 尚未标记时，从 raw 资源复制到数据库目录并标记
     */
    public static void copyIfMissing(Context context, int rawResId, String dbName, String flagKey) {
        boolean isDbReady = OtherGamePrefs.getValue(context, flagKey, Boolean.class, false);
        if (!context.getDatabasePath(dbName).exists() || !isDbReady) {
            EvoAssetCopier.copyRawToDatabase(context, rawResId, dbName);
            OtherGamePrefs.putValue(context, flagKey, true);
        }
    }

    /**
     * 读取加密的列：空值原样返回，其余用 AppSetup.sessionId 生成的密钥解密后去掉首尾空白
     */
    public static String decrypt(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndex(column));
        if (!StringUtils.isNotEmpty(value)) {
            return value;
        }
        String decrypted = CryptoUtil.decrypt(value, KeyBuilder.buildKey(AppSetup.sessionId));
        return decrypted != null ? decrypted.trim() : decrypted;
    }
}
