/*
 * Singleton front for the app database reached through ChineseDbHelper. It covers preference flags
 * and modes, stored kewen, download records, favourite words, exercises, search history and local
 * recordings. openHelper builds the helper on first use. Each method then asks the helper for a
 * readable database for lookups or a writable one for changes, and delegates to a query class.
 * When the helper cannot be built, lookups fall back to empty models or lists and writes report
 * false or 0; closeHelper drops the helper so the next call builds a new one.
 */
package com.zenralor.stay.study.cdictionary.database;

import android.text.TextUtils;

import com.zenralor.stay.MyApplication;
import com.zenralor.stay.study.cdictionary.dao.DownloadBookInfoQuery;
import com.zenralor.stay.study.cdictionary.dao.DownloadQuery;
import com.zenralor.stay.study.cdictionary.dao.ExerciseQuery;
import com.zenralor.stay.study.cdictionary.dao.FavoriteQuery;
import com.zenralor.stay.study.cdictionary.dao.KewenQuery;
import com.zenralor.stay.study.cdictionary.dao.LocalRecordQuery;
import com.zenralor.stay.study.cdictionary.dao.PreferenceQuery;
import com.zenralor.stay.study.cdictionary.dao.SearchHistoryQuery;
import com.zenralor.stay.study.cdictionary.database.helper.ChineseDbHelper;
import com.zenralor.stay.study.cdictionary.model.ZcResInfo;
import com.zenralor.stay.study.cdictionary.model.db.ZcDownload;
import com.zenralor.stay.study.cdictionary.model.db.ZcDownloadBookInfo;
import com.zenralor.stay.study.cdictionary.model.db.ZcExerciseView;
import com.zenralor.stay.study.cdictionary.model.db.ZcFavoriteInfo;
import com.zenralor.stay.study.cdictionary.model.db.ZcKewen;
import com.zenralor.stay.study.cdictionary.model.db.ZcLocalRecordInfo;
import com.zenralor.stay.study.cdictionary.model.db.ZcSearchHistory;

import java.util.ArrayList;
import java.util.List;

public class DictionaryDatabase2 {
    private static final String TAG = "d";

    private ChineseDbHelper helper;
    /**
     * Set once the helper is constructed; it does not mean a database has been opened, which
     * happens inside the later helper calls.
     */
    private boolean isOpen;
    private static DictionaryDatabase2 instance;

    /**
     * Lazily creates the single instance; nothing is constructed or opened until a method calls
     * openHelper.
     */
    public static DictionaryDatabase2 getInstance() {
        if (instance == null) {
            instance = new DictionaryDatabase2();
        }
        return instance;
    }

    private DictionaryDatabase2() {
    }

    /**
     * Gives 0 when the helper cannot be built, so 0 also stands for unavailable.
     */
    public int getReadVersion() {
        if (openHelper()) {
            return PreferenceQuery.getReadVersion(helper.getReadableDatabase());
        }
        return 0;
    }

    /**
     * Setters here use the writable database and return false when the helper is unavailable,
     * otherwise whatever PreferenceQuery reports.
     */
    public boolean setWriteVersion(int version) {
        if (openHelper()) {
            return PreferenceQuery.setWriteVersion(helper.getWritableDatabase(), version);
        }
        return false;
    }

    public boolean isReadable() {
        if (openHelper()) {
            return PreferenceQuery.isReadable(helper.getReadableDatabase());
        }
        return false;
    }

    public boolean setWritable(boolean val) {
        if (openHelper()) {
            return PreferenceQuery.setWritable(helper.getWritableDatabase(), val);
        }
        return false;
    }

    public boolean isFlagSet() {
        if (openHelper()) {
            return PreferenceQuery.isFlagSet(helper.getReadableDatabase());
        }
        return false;
    }

    public boolean setFlagWritable(boolean val) {
        if (openHelper()) {
            return PreferenceQuery.setFlagWritable(helper.getWritableDatabase(), val);
        }
        return false;
    }

    /**
     * The fallback here is 1, not the 0 or false used by the other preference getters.
     */
    public int getReadMode() {
        if (openHelper()) {
            return PreferenceQuery.getReadMode(helper.getReadableDatabase());
        }
        return 1;
    }

    public boolean setWriteMode(int val) {
        if (openHelper()) {
            return PreferenceQuery.setWriteMode(helper.getWritableDatabase(), val);
        }
        return false;
    }

    public boolean isReadMode() {
        if (openHelper()) {
            return PreferenceQuery.isReadMode(helper.getReadableDatabase());
        }
        return false;
    }

    public boolean setFlagReadable(boolean val) {
        if (openHelper()) {
            return PreferenceQuery.setFlagReadable(helper.getWritableDatabase(), val);
        }
        return false;
    }

    public boolean setStringValue(String userInfo) {
        if (openHelper()) {
            return PreferenceQuery.setStringValue(helper.getWritableDatabase(), userInfo);
        }
        return false;
    }

    public boolean isFlagEnabled() {
        if (openHelper()) {
            return PreferenceQuery.isFlagEnabled(helper.getReadableDatabase());
        }
        return false;
    }

    public boolean setFlagEnabled(boolean val) {
        if (openHelper()) {
            return PreferenceQuery.setFlagEnabled(helper.getWritableDatabase(), val);
        }
        return false;
    }

    /**
     * A missing row and an unavailable helper both give an empty ZcKewen, so callers check its
     * fields rather than testing for null.
     */
    public ZcKewen getKewenByIds(int bookId, int id) {
        ZcKewen info = null;
        if (openHelper()) {
            info = KewenQuery.getKewenByIds(helper.getReadableDatabase(), bookId, id);
        }
        if (info == null) {
            info = new ZcKewen();
        }
        return info;
    }

    public ZcKewen getKewen(int id) {
        ZcKewen info = null;
        if (openHelper()) {
            info = KewenQuery.getKewen(helper.getReadableDatabase(), id);
        }
        if (info == null) {
            info = new ZcKewen();
        }
        return info;
    }

    /**
     * Not null: an empty list stands both for no rows and for no helper.
     */
    public List<ZcKewen> getKewenList(int bookId) {
        List<ZcKewen> infoList = null;
        if (openHelper()) {
            infoList = KewenQuery.getKewenList(helper.getReadableDatabase(), bookId);
        }
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        return infoList;
    }

    /**
     * False also when the helper cannot be built.
     */
    public boolean saveKewen(ZcKewen info) {
        boolean result = false;
        if (openHelper()) {
            result = KewenQuery.saveKewen(helper.getWritableDatabase(), info);
        }
        return result;
    }

    /**
     * Looked up by section, book and text id; falls back to an empty ZcDownloadBookInfo.
     */
    public ZcDownloadBookInfo getDownloadBookInfo(int sectionId, int bookId, int mTextId) {
        ZcDownloadBookInfo downloadBookInfo = null;
        if (openHelper()) {
            downloadBookInfo = DownloadBookInfoQuery.getDownloadBookInfo(helper.getReadableDatabase(), sectionId, bookId, mTextId);
        }
        if (downloadBookInfo == null) {
            downloadBookInfo = new ZcDownloadBookInfo();
        }
        return downloadBookInfo;
    }

    /**
     * Falls back to an empty ZcDownload, whose empty resourceName is what updateDownload uses to
     * choose an insert.
     */
    public ZcDownload getDownload(String key) {
        ZcDownload download = null;
        if (openHelper()) {
            download = DownloadQuery.getDownload(helper.getReadableDatabase(), key);
        }
        if (download == null) {
            download = new ZcDownload();
        }
        return download;
    }

    /**
     * Rewrites the stored record for key from resInfo. The version, size, md5, URL and update text
     * fields are all overwritten, and the local download version is set to resInfo.versionCode. It
     * does nothing when resInfo is null or the helper cannot be built, and it reports no result.
     */
    public void updateDownload(String key, ZcResInfo resInfo) {
        ZcDownload info = null;
        if (openHelper() && resInfo != null) {
            // The current record is read through the readable database; its resourceName decides
            // below between insert and update.
            info = DownloadQuery.getDownload(helper.getReadableDatabase(), key);

            info.serviceVersion = resInfo.versionCode;
            info.serviceUseVersion = resInfo.userVersion;
            info.supportVersion = resInfo.supportVersion;
            info.updateContent = resInfo.updateContent;
            info.downloadUrl = resInfo.downloadUrl;
            info.resourceSize = resInfo.size;
            info.resourceMd5 = resInfo.md5;
            info.localDownloadVersion = resInfo.versionCode;
            // Progress is reset, downloaded size 0 and unzipStatus false, so the record reads as
            // nothing fetched or unpacked for the new version.
            info.localDownloadedSize = 0;
            info.unzipStatus = false;

            // a record without resource name is inserted, otherwise updated by key
            if (TextUtils.isEmpty(info.resourceName)) {
                info.resourceName = resInfo.resName;
                DownloadQuery.insertDownload(helper.getWritableDatabase(), info);
            } else {
                info.resourceName = resInfo.resName;
                DownloadQuery.updateDownload(helper.getWritableDatabase(), key, info);
            }
        }
    }

    /**
     * Returns nothing, so callers cannot tell whether the write happened or the helper was
     * unavailable.
     */
    public void setDownloadVersion(String key, int version) {
        if (openHelper()) {
            DownloadQuery.setDownloadVersion(helper.getWritableDatabase(), key, version);
        }

    }

    public void setDownloadFlag(String key, boolean flag) {
        if (openHelper()) {
            DownloadQuery.setDownloadFlag(helper.getWritableDatabase(), key, flag);
        }
    }

    /**
     * False both when the word is not a favourite and when the helper is unavailable.
     */
    public boolean isFavoriteWord(int searchId, int type, String queryWord) {
        boolean result = false;
        if (openHelper()) {
            result = FavoriteQuery.isFavoriteWord(helper.getReadableDatabase(), searchId, type, queryWord);
        }
        return result;
    }

    /**
     * Returns FavoriteQuery's result, or false when the helper cannot be built.
     */
    public boolean saveFavoriteWord(ZcFavoriteInfo.FavoriteWord info) {
        boolean result = false;
        if (openHelper()) {
            result = FavoriteQuery.saveFavoriteWord(helper.getWritableDatabase(), info);
        }
        return result;
    }

    /**
     * Removal uses the same searchId, type and word triple that isFavoriteWord checks.
     */
    public boolean removeFavoriteWord(int searchId, int type, String queryWord) {
        boolean result = false;
        if (openHelper()) {
            result = FavoriteQuery.removeFavoriteWord(helper.getWritableDatabase(), searchId, type, queryWord);
        }
        return result;
    }

    /**
     * Not null: an empty list stands for no rows or no helper.
     */
    public List<ZcExerciseView> getExerciseList() {
        List<ZcExerciseView> infoList = null;
        if (openHelper()) {
            infoList = ExerciseQuery.getExerciseList(helper.getReadableDatabase());
        }
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        return infoList;
    }

    /**
     * Argument order is id, searchId, bookId, while removeExercise takes searchId first.
     */
    public boolean saveExercise(int id, int searchId, int bookId) {
        boolean result = false;
        if (openHelper()) {
            result = ExerciseQuery.saveExercise(helper.getWritableDatabase(), id, searchId, bookId);
        }
        return result;
    }

    public boolean removeExercise(int searchId, int id, int type) {
        boolean result = false;
        if (openHelper()) {
            result = ExerciseQuery.removeExercise(helper.getWritableDatabase(), searchId, id, type);
        }
        return result;
    }

    public List<ZcSearchHistory> getSearchHistoryList() {
        List<ZcSearchHistory> infoList = null;
        if (openHelper()) {
            infoList = SearchHistoryQuery.getSearchHistoryList(helper.getReadableDatabase());
        }
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        return infoList;
    }

    /**
     * Returns false when the helper cannot be built; otherwise the result of SearchHistoryQuery.
     */
    public boolean saveSearchHistory(String searchParam, int TextCaption) {
        boolean result = false;
        if (openHelper()) {
            result = SearchHistoryQuery.saveSearchHistory(helper.getWritableDatabase(), searchParam, TextCaption);
        }
        return result;
    }

    public boolean clearSearchHistory() {
        boolean result = false;
        if (openHelper()) {
            result = SearchHistoryQuery.clearSearchHistory(helper.getWritableDatabase());
        }
        return result;
    }

    /**
     * Not null: an empty list stands for no rows or no helper.
     */
    public List<ZcLocalRecordInfo> getLocalRecordList() {
        List<ZcLocalRecordInfo> infoList = null;
        if (openHelper()) {
            infoList = LocalRecordQuery.getLocalRecordList(helper.getReadableDatabase());
        }
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        return infoList;
    }

    /**
     * Returns the int from LocalRecordQuery, or 0 when the helper cannot be built.
     */
    public int saveLocalRecord(ZcLocalRecordInfo info) {
        int result = 0;
        if (openHelper()) {
            result = LocalRecordQuery.saveLocalRecord(helper.getWritableDatabase(), info);
        }
        return result;
    }

    public boolean updateLocalRecord(int id, String recordFileName) {
        boolean result = false;
        if (openHelper()) {
            result = LocalRecordQuery.updateLocalRecord(helper.getWritableDatabase(), id, recordFileName);
        }
        return result;
    }

    /**
     * Only constructs the helper. Databases are opened later by the getReadableDatabase and
     * getWritableDatabase calls, which sit outside this try, so failures there reach the caller. A
     * constructor failure leaves isOpen false, and the next call tries again.
     */
    private boolean openHelper() {
        if (isOpen) {
            return true;
        }
        try {
            helper = new ChineseDbHelper(MyApplication.getContext());
            isOpen = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Closes the helper and clears isOpen; the next call to any method constructs a new helper.
     */
    public void closeHelper() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        isOpen = false;
    }
}
