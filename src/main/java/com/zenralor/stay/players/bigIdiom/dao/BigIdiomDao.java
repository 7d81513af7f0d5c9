/*
 * Gives single-instance access to a bundled SQLite database of level layouts for the big idiom
 * game. openDatabase copies the raw resource into the app's database directory when the file is
 * missing or a preference flag is unset, then opens it; on failure it clears the flag so the next
 * open copies again. getAllCount counts rows, capped at 3030. getLevel parses one row's text into
 * positioned word cells and attaches entries from IdiomDatabase for the idioms found in that
 * layout.
 */
package com.zenralor.stay.players.bigIdiom.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivel.pub.app.AppState;
import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.R;
import com.zenralor.stay.ad.AdManager;
import com.zenralor.stay.control.manager.AppConfigManager;
import com.zenralor.stay.control.name.IdiomDatabase;
import com.zenralor.stay.modelocal.idiom.IdiomInfo;
import com.zenralor.stay.players.bigIdiom.model.BigIdiom;
import com.zenralor.stay.players.bigIdiom.model.BigIdiomLevel;
import com.zenralor.stay.players.bigIdiom.model.WordItem;
import com.zenralor.stay.players.bigIdiom.view.BigIdiomViewHelper;
import com.zenralor.stay.players.config.OtherGamePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 从SQLite数据库读取大成语接龙的关卡数据 */
public class BigIdiomDao {

    // 数据库文件名
    public static final String DB_FILE_NAME = "idiom_big_solitaire.db3";
    public static final String TABLE_NAME = "idiomBigSolitaire";
    public static final String COLUMN_ID = "id";
    /**
     * Holds the level layout text that getLevel splits into lines and comma-separated fields.
     */
    public static final String COLUMN_CONTENT = "content";


    /**
     * Stays null if openDatabase failed; the query methods use it directly.
     */
    private SQLiteDatabase database;

    private static BigIdiomDao instance;

    private Context context;

    private BigIdiomDao(Context context) {
        database = openDatabase(context);
        this.context = context;
    }

    public static BigIdiomDao getInstance(Context context) {
        if (instance == null) {
            // Double-checked creation, locked on the AppConfigManager class object.
            synchronized (AppConfigManager.class) {
                if (instance == null) {
                    instance = new BigIdiomDao(context);
                }
            }
        }
        // Each call replaces the stored context with the application context, but the first
        // construction opens the database with whichever context was passed in.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * 复制raw中的数据库文件到data下，并打开SQLite数据库
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File idiomCollectDogFile = context.getDatabasePath(DB_FILE_NAME);
            // The file is copied when it is absent or when the flag is false, and the flag is set
            // to true after a copy, so later opens reuse the existing file.
            boolean isRefreshdDb = OtherGamePrefs.getValue(context, "key_is_big_solataire", Boolean.class, false);
            if (!idiomCollectDogFile.exists() || !isRefreshdDb) {
                // 复制raw中准备好的数据库文件到data目录下
                EvoAssetCopier.copyRawToDatabase(context, R.raw.idiom_big_solitaire, DB_FILE_NAME);
                OtherGamePrefs.putValue(context, "key_is_big_solataire", true);
            }
            database = SQLiteDatabase.openOrCreateDatabase(idiomCollectDogFile.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag forces a fresh copy on the next openDatabase call.
            OtherGamePrefs.putValue(context, "key_is_big_solataire", false);
        }
        return null;
    }

    /** 总共有多少关卡，最多3030关 */
    public int getAllCount() {
        int count = 0;
        try {
            Cursor cursor = database.query(TABLE_NAME, new String[]{"count(id) as total"}, null, null, null, null, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("total"));
            } else {
                count = 0;
            }
            cursor.close();
        }catch (Exception e ){
            e.printStackTrace();
            // A failed count also clears the copy flag, and the count stays 0.
            OtherGamePrefs.putValue(context, "key_is_big_solataire", false);
        }
        // Caps the result: 3100 rows gives 3030, and 2000 rows gives 2000.
        int finalCount = count<=3030?count:3030;
        Logger.info("ChainInfoDAO getAllCount count="+finalCount);
        return finalCount;
    }

    public BigIdiomLevel getLevel(int index) {
        // On the "huawei" channel, when ads are not shown, indices below 10 are shifted up by 10:
        // index 3 reads row 13, and the level number stored is 13.
        if (!AdManager.isShowADView() && index < 10 && AppState.getChannel().equals("huawei")) {
            index = 10 + index;
        }
        // The row is looked up by id equal to the (possibly shifted) index.
        Cursor levelCursor = database.query(TABLE_NAME, null, COLUMN_ID + " = ?", new String[]{String.valueOf(index + "")}, null, null, null);
        String levelStr = "";
        try {
            if (levelCursor.moveToNext()) {
                levelStr = levelCursor.getString(levelCursor.getColumnIndex(COLUMN_CONTENT));
            }
        } finally {
            levelCursor.close();
        }
        // A missing row or empty content returns null instead of a level.
        if (TextUtils.isEmpty(levelStr))
            return null;
        BigIdiomLevel level = new BigIdiomLevel();
        level.setLevel(index);
        List<WordItem> levelWrodItems = new ArrayList<>();
        // Each line is "x,y,text,show": "2,3,龙,1" gives xPos 2, yPos 3, text 龙 and isShow true.
        // Fields past the fourth are ignored, missing ones keep the WordItem defaults, and a
        // non-numeric x or y throws NumberFormatException.
        String[] stIdiomPos = levelStr.split("\n");
        for (String idiomStr : stIdiomPos) {
            WordItem item = new WordItem();
            String[] pos = idiomStr.split(",");
            for (int i = 0; i < pos.length; i++) {
                if (i == 0)
                    item.xPos = Integer.parseInt(pos[i]);
                else if (i == 1)
                    item.yPos = Integer.parseInt(pos[i]);
                else if (i == 2)
                    item.text = pos[i];
                else if (i == 3)
                    item.isShow = pos[i].equals("1");
            }
            levelWrodItems.add(item);
        }
        level.setLevelWrodItems(levelWrodItems);
        // 把成语拿出来查看是否存在对应成语库中，存在则添加进成语解释
        List<BigIdiom> idiomPPPS = new ArrayList<>();
        List<String> keys = BigIdiomViewHelper.extractIdioms(levelWrodItems);
        List<IdiomInfo> pppS = IdiomDatabase.getInstance(context).findByIdioms(keys);

        // For each extracted idiom in order, the first IdiomInfo with the same text is attached.
        // Idioms with no entry are skipped, so the list can be shorter than keys.
        for (String key : keys) {
            for (IdiomInfo ppp : pppS) {
                if (ppp.getIdiom().equals(key)) {
                    BigIdiom idp = new BigIdiom();
                    idp.setName(key);
                    idp.setIdiomInfo(ppp);
                    idiomPPPS.add(idp);
                    break;
                }
            }
        }
        level.setIdiomPPPList(idiomPPPS);
        return level;
    }

}
