/*
 * Returns paths to named subdirectories of the storage root from TimeUtil.getStoragePath, creating
 * each one on demand and logging it. All five getters take the same steps with a different folder
 * name: database, download, movie, voice and record_voice. A failed mkdirs is not reported, and
 * the path is returned either way.
 */
package com.zenralor.stay.study.cdictionary.voice;

import android.content.Context;

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.util.TimeUtil;

import java.io.File;

public class StoragePaths {
    private static final String TAG = "";
    public static String getDbPath(Context context){
        String dbPath = TimeUtil.getStoragePath(context) + File.separator + "database";
        File fDbPath = new File(dbPath);
        // Runs when the path is missing or is not a directory. mkdirs cannot turn an existing file
        // into a directory, so that case still returns the path.
        if (!fDbPath.exists() || !fDbPath.isDirectory()){
            fDbPath.mkdirs();
        }
        // The logged exists value is read after mkdirs, so it shows whether creation worked.
        Logger.log(TAG, "getDbPath path=" + dbPath+"  exists="+fDbPath.exists());
        return dbPath;
    }

    public static String getDownloadPath(Context context){
        String downloadPath = TimeUtil.getStoragePath(context) + File.separator + "download";
        File fDownloadPath = new File(downloadPath);
        if (!fDownloadPath.exists() || !fDownloadPath.isDirectory()){
            fDownloadPath.mkdirs();
        }
        Logger.log(TAG, "getDownloadPath path=" + downloadPath+"  exists="+fDownloadPath.exists());
        return downloadPath;
    }

    public static String getMoviePath(Context context){
        String moviePath = TimeUtil.getStoragePath(context) + File.separator + "movie";
        File fMoviePath = new File(moviePath);
        if (!fMoviePath.exists() || !fMoviePath.isDirectory()){
            fMoviePath.mkdirs();
        }
        Logger.log(TAG, "getMoviePath path=" + moviePath);
        return moviePath;
    }

    public static String getVoicePath(Context context){
        String voicePath = TimeUtil.getStoragePath(context) + File.separator + "voice";
        File fVoicePath = new File(voicePath);
        if (!fVoicePath.exists() || !fVoicePath.isDirectory()){
            fVoicePath.mkdirs();
        }
        Logger.log(TAG, "getVoicePath path=" + voicePath);
        return voicePath;
    }

    /**
     * The log line reuses the getVoicePath label, so its entries are told apart from
     * getVoicePath's only by the folder name in the path.
     */
    public static String getRecordVoicePath(Context context){
        String voicePath = TimeUtil.getStoragePath(context) + File.separator + "record_voice";
        File fVoicePath = new File(voicePath);
        if (!fVoicePath.exists() || !fVoicePath.isDirectory()){
            fVoicePath.mkdirs();
        }
        Logger.log(TAG, "getVoicePath path=" + voicePath);
        return voicePath;
    }
}
