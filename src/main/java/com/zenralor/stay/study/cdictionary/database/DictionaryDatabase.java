/*
 * Lazily created singleton that gives read access to the bundled dictionary database. On first
 * access it copies the file from a raw resource into the storage db directory if the file is
 * absent. The first query opens the file read-only, and the handle is reused until close. Lookups
 * are delegated to CiZuQuery and SummaryQuery. They return null or empty lists when the file is
 * missing or fails to open. buildDictations assigns random cizu to single-character entries
 * without repeating a cizu within one batch, then adds bihuashu totals fetched in one batch from
 * DictionaryDatabase3.
 */
package com.zenralor.stay.study.cdictionary.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.study.cdictionary.dao.CiZuQuery;
import com.zenralor.stay.study.cdictionary.dao.SummaryQuery;
import com.zenralor.stay.study.cdictionary.model.ZcDictation;
import com.zenralor.stay.study.cdictionary.model.ZcWord;
import com.zenralor.stay.study.cdictionary.model.db.ZcCiZu;
import com.zenralor.stay.study.cdictionary.model.db.ZcSummary;
import com.zenralor.stay.study.cdictionary.voice.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DictionaryDatabase {

    private static final String TAG = "a";

    public static final String BASE_NAME = "ciku_yuwen";
    /**
     * The copied file is BASE_NAME with a ".database" suffix; the raw resource is looked up by the
     * bare name.
     */
    private static final String DB_FILE_NAME = BASE_NAME + ".database";

    private SQLiteDatabase database;
    /**
     * Lets openDatabase open the file only once; close resets it together with database.
     */
    private boolean isOpen;
    private static DictionaryDatabase instance;

    private DictionaryDatabase() {

    }

    /**
     * Creates the instance without locking. instance is assigned before copyDbFromRaw runs because
     * copyDbFromRaw calls getInstance again; assigning it afterwards would recurse without end.
     * The directory is made first so the copy has somewhere to write.
     */
    public static DictionaryDatabase getInstance() {
        if (instance == null) {
            instance = new DictionaryDatabase();
            File dir = new File(StoragePaths.getDbPath(MyApplication.getContext()));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            copyDbFromRaw(MyApplication.getContext());
        }
        return instance;
    }

    public String getDbDir() {
        return StoragePaths.getDbPath(MyApplication.getContext()) + File.separator;
    }

    public String getDbFileName() {
        return DB_FILE_NAME;
    }

    public boolean dbFileExists() {
        File file = new File(getDbDir() + getDbFileName());
        return file.exists();
    }

    /**
     * Copies only when the file is absent, so an existing file is kept as it is. The raw resource
     * is resolved by name at runtime, and a failed copy is only logged. When the file is still
     * absent, later queries return empty results because openDatabase fails.
     */
    public static void copyDbFromRaw(Context context) {
        DictionaryDatabase d = DictionaryDatabase.getInstance();
        String filePath = d.getDbDir() + d.getDbFileName();
        if (!d.dbFileExists()) {
            String packName = context.getPackageName();
            String resName = "ciku_yuwen";
            int redid = context.getResources().getIdentifier(resName, "raw", packName);
            boolean success = EvoAssetCopier.copyRawToFile(context, redid, filePath);
            if (success) {
                Logger.info(TAG, "initDbFile " + filePath + " success");
            } else {
                Logger.error(TAG, "initDbFile " + filePath + " fail");
            }
        }
    }

    /**
     * After close, the next query opens the file again through openDatabase.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        isOpen = false;
    }

    /**
     * Returns null when the database cannot be opened; otherwise the result of CiZuQuery.
     */
    public ZcCiZu queryCizu(String ci, long cb) {
        if (openDatabase()) {
            return CiZuQuery.queryCizu(database, ci, cb);
        }
        return null;
    }

    public List<ZcSummary> querySummaries(String key, long cb) {
        if (openDatabase()) {
            return SummaryQuery.querySummaries(database, key, cb);
        }
        return new ArrayList<>();
    }

    /**
     * Returns a new empty list for null or empty input or an unusable database. Otherwise it
     * returns the input entries in their original order, with cizu assigned and bihuashu totals
     * added.
     */
    public ArrayList<ZcDictation> buildDictations(ArrayList<ZcDictation> input, int zuNum, int zuClass, boolean ignoreClass, long cb) {
        ArrayList<ZcDictation> result;
        if (openDatabase()) {
            if (input != null && input.size() > 0) {
                result = assignCizu(input, zuNum, zuClass, cb, ignoreClass);
                fillBihuashu(result);
            } else {
                result = new ArrayList<>();
            }
        } else {
            result = new ArrayList<>();
        }
        return result;
    }

    private ArrayList<ZcDictation> assignCizu(ArrayList<ZcDictation> input, int zuNum, int zuClass, long cb, boolean ignoreClass) {
        // Shared across the whole input, so a cizu picked for one entry is excluded for all later
        // entries. Entries whose word has more than one character, or whose summary has no
        // cizuArr, are passed through unchanged.
        List<String> existCizu = new ArrayList<>();
        ArrayList<ZcDictation> outputs = new ArrayList<>();
        for (ZcDictation dic : input) {
            if (dic.mWordInfo.mWord.length() > 1) {
                outputs.add(dic);
                continue;
            }

            ZcSummary summary = SummaryQuery.querySummary(database, dic.mWordInfo.mWord, dic.mWordInfo.mWordPinyin, cb);
            if (summary.cizuArr == null) {
                outputs.add(dic);
                continue;
            }
            //过滤Type
            List<ZcSummary.SummaryCizu> filterZus = new ArrayList<>();
            for (ZcSummary.SummaryCizu info : summary.cizuArr) {
                // With ignoreClass true, a candidate also needs type no greater than zuClass. In
                // both branches type must be positive and the cizu must not already be used.
                if (ignoreClass) {
                    if (info.type <= zuClass && info.type > 0 && !existCizu.contains(info.cizu)) {
                        filterZus.add(info);
                    }
                } else if (info.type > 0 && !existCizu.contains(info.cizu)) {
                    filterZus.add(info);
                }
            }
            int zaNumber = filterZus.size();//词族词语个数
            // want never exceeds the candidate count, so the loop below can always find enough
            // distinct indices. Example: 5 candidates and zuNum 3 give want 3; draws in 0..4 are
            // kept until three different ones are held, such as 4, 0, 2. When want is 0, the entry
            // keeps whatever mCizuArr it already had.
            int want = Math.min(zaNumber, zuNum);
            if (want > 0) {
                List<Integer> wants = new ArrayList<>();
                dic.mCizuArr = new ZcWord[want];
                while (wants.size() < want) {
                    // Math.random is below 1, so the index is at most zaNumber minus 1.
                    Double random = Math.random() * zaNumber;
                    int index = random.intValue();
                    if (!wants.contains(index)) {
                        wants.add(index);
                    }
                }
                for (int i = 0; i < want; i++) {
                    int length = wants.get(i);
                    ZcSummary.SummaryCizu infoSelete = filterZus.get(length);
                    // Recording the pick here is what keeps it out of later entries' candidates.
                    existCizu.add(infoSelete.cizu);
                    dic.mCizuArr[i] = new ZcWord(infoSelete);
                    dic.mCizuArr[i].setKewenUnitBookInfo(dic.mWordInfo);
                }
            }
            outputs.add(dic);
        }
        return outputs;
    }

    /**
     * Collects each distinct character of every entry word and of its cizu, then fetches all
     * counts with one getCounts call. Each character's count is then added to the mBihuashu of
     * every word containing it. Example: entry "ab" with counts a=3 and b=5 gains 8. A failure for
     * one character is caught and logged, and the remaining characters are still added.
     */
    private void fillBihuashu(ArrayList<ZcDictation> dics) {
        List<String> queryWords = new ArrayList<>();
        for (ZcDictation word : dics) {
            if (word.mWordInfo != null) {
                char[] words = word.mWordInfo.mWord.toCharArray();
                for (char chars : words) {
                    // The distinct set is a List, so each contains check scans every character
                    // collected so far.
                    if (!queryWords.contains(chars + "")) {
                        queryWords.add(chars + "");
                    }
                }
                ZcWord[] cizus = word.mCizuArr;
                for (ZcWord cizu : cizus) {
                    char[] cicizus = cizu.mWord.toCharArray();
                    for (char chars : cicizus) {
                        if (!queryWords.contains(chars + "")) {
                            queryWords.add(chars + "");
                        }
                    }
                }
            }
        }
        Map<String, Integer> bihuashuMap = DictionaryDatabase3.getInstance().getCounts(queryWords);
        for (ZcDictation dictation : dics) {
            if (dictation.mWordInfo != null) {
                char[] words = dictation.mWordInfo.mWord.toCharArray();
                for (char chars : words) {
                    String c = chars + "";
                    try {
                        dictation.mWordInfo.mBihuashu = dictation.mWordInfo.mBihuashu + bihuashuMap.get(c);
                    } catch (Exception e) {
                        Logger.error(TAG, " this word is no selete bihuashu :" + c);
                    }
                }
                ZcWord[] cizus = dictation.mCizuArr;
                for (ZcWord cizu : cizus) {
                    char[] words2 = cizu.mWord.toCharArray();
                    for (char chars : words2) {
                        String c = chars + "";
                        try {
                            cizu.mBihuashu = cizu.mBihuashu + bihuashuMap.get(c);
                        } catch (Exception e) {
                            Logger.error(TAG, " this word is no selete bihuashu :" + c);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true at once when already open. It returns false without trying when the file is
     * absent. When opening throws it also returns false and leaves isOpen false, so a later call
     * tries again.
     */
    private boolean openDatabase() {
        if (isOpen) {
            return true;
        }
        String dbPath = getDbDir() + getDbFileName();
        File f = new File(dbPath);
        if (!f.exists()) {
            return false;
        }
        try {
            // CorruptionLogger is used as the corruption handler, so corruption produces only a
            // log line.
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY, new CorruptionLogger());
            isOpen = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
