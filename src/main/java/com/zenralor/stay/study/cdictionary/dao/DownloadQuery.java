package com.zenralor.stay.study.cdictionary.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.study.cdictionary.model.db.ZcDownload;

/**
 * 离线包下载记录，chinese数据库download表，以resource_name为键
 */
public class DownloadQuery {
    private static final String TABLE = "download";

    /**
     * Never returns null: an unknown key gives an empty ZcDownload.
     */
    public static ZcDownload getDownload(SQLiteDatabase db, String key) {
        ZcDownload info = new ZcDownload();
        Cursor cursor = db.query(TABLE, null, "resource_name = ?", new String[]{key}, null, null, null);
        if (cursor.moveToNext()) {
            info.id = cursor.getInt(cursor.getColumnIndex("_id"));
            info.resourceName = cursor.getString(cursor.getColumnIndex("resource_name"));
            info.serviceVersion = cursor.getInt(cursor.getColumnIndex("service_version"));
            info.serviceUseVersion = cursor.getString(cursor.getColumnIndex("service_userversion"));
            info.supportVersion = cursor.getInt(cursor.getColumnIndex("support_version"));
            info.updateContent = cursor.getString(cursor.getColumnIndex("update_content"));
            info.downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
            info.resourceSize = cursor.getInt(cursor.getColumnIndex("resource_size"));
            info.resourceMd5 = cursor.getString(cursor.getColumnIndex("resource_md5"));
            info.localDownloadVersion = cursor.getInt(cursor.getColumnIndex("local_download_version"));
            info.localDownloadedSize = cursor.getInt(cursor.getColumnIndex("local_downloaded_size"));
            info.unzipStatus = cursor.getInt(cursor.getColumnIndex("unzip_status")) > 0;
        }
        cursor.close();
        return info;
    }

    public static void insertDownload(SQLiteDatabase db, ZcDownload info) {
        db.insert(TABLE, null, toValues(info));
    }

    public static void updateDownload(SQLiteDatabase db, String key, ZcDownload info) {
        db.update(TABLE, toValues(info), "resource_name = ?", new String[]{key});
    }

    /**
     * DownloadBroadcaster passes the downloaded byte count here (0 after a failure).
     */
    public static void setDownloadVersion(SQLiteDatabase db, String key, int size) {
        ContentValues values = new ContentValues();
        values.put("local_downloaded_size", size);
        db.update(TABLE, values, "resource_name = ?", new String[]{key});
    }

    public static void setDownloadFlag(SQLiteDatabase db, String key, boolean flag) {
        ContentValues values = new ContentValues();
        values.put("unzip_status", flag ? 1 : 0);
        db.update(TABLE, values, "resource_name = ?", new String[]{key});
    }

    private static ContentValues toValues(ZcDownload info) {
        ContentValues values = new ContentValues();
        values.put("resource_name", info.resourceName);
        values.put("service_version", info.serviceVersion);
        values.put("service_userversion", info.serviceUseVersion);
        values.put("support_version", info.supportVersion);
        values.put("update_content", info.updateContent);
        values.put("download_url", info.downloadUrl);
        values.put("resource_size", info.resourceSize);
        values.put("resource_md5", info.resourceMd5);
        values.put("local_download_version", info.localDownloadVersion);
        values.put("local_downloaded_size", info.localDownloadedSize);
        values.put("unzip_status", info.unzipStatus ? 1 : 0);
        return values;
    }
}
