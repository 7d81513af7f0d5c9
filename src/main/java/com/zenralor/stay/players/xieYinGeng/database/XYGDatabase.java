/*
 * Serves xieyin puzzles by level from a SQLite file that openDatabase prepares through
 * EvoAssetCopier from a raw resource and then opens. Levels run continuously across the puzzle
 * tables in a fixed order: getXYGModel walks running totals of per-table counts from getTypeQaNum,
 * cached in a static map, to pick a table and a per-table id. queryModel then reads that row. Each
 * row's content is parsed as JSON into an XYGModel, which is given the row id and the type's
 * category id.
 */
package com.zenralor.stay.players.xieYinGeng.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.StringUtils;
import com.lanrivel.pub.util.common.Logger;
import com.lanrivel.pub.utils.crypto.CryptoUtils;
import com.lanrivel.pub.util.crypto.KeyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenralor.stay.R;
import com.zenralor.stay.control.config.AppSetup;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.xieYinGeng.model.XYGModel;
import com.zenralor.stay.players.xieYinGeng.model.XYGQaType;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库工具类，用于读取加密的sqlite数据库资源文件
 */
public class XYGDatabase {
    private static final String LOG_TAG = XYGDatabase.class.getSimpleName()+"__";
    private Context context;
    /**
     * Name of the file under the app's database directory that openDatabase prepares and opens.
     */
    public static final String DATABASE_FILE = "xieyin_en.db3";

    public static final String TABLE_XIEYIN = "xieyin"; //谐音梗
    public static final String TABLE_XINNIANZHUFU = "xinnianzhufu"; //新年祝福
    public static final String TABLE_REGENG = "regeng"; //热梗
    public static final String TABLE_MEISHI = "meishi"; //谐音美食
    public static final String TABLE_MANIANCHENGYU = "manianchengyu";//马年成语
    public static final String TABLE_GEMING = "geming";
    public static final String TABLE_DIMING = "diming";//谐音地名
    public static final String TABLE_CHENGYU = "chengyu";//成语
    public static final String TABLE_CHENGYUDAQUAN = "chengyudaquan";//成语大全

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ANSWER = "answer";
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_IMAGE_URL = "imageUrl";

    private SQLiteDatabase database;
    private static XYGDatabase instance;

    // 各题型题目数量缓存
    private static Map<XYGQaType,Integer> typeCountCache = new HashMap<>();

    /**
     * Lazily created once per process. Later calls replace the stored context; a database that
     * opened successfully is kept, and a failed open is tried again.
     */
    public static XYGDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (XYGDatabase.class) {
                if (instance == null) {
                    instance = new XYGDatabase(context);
                }
            }
        }
        // Stores the application context rather than the caller's, so the singleton does not keep
        // an Activity or other short-lived context.
        instance.context = context.getApplicationContext();
        if (instance.database == null) {
            instance.database = instance.openDatabase(context);
        }
        return instance;
    }

    private XYGDatabase(Context context) {
        database = openDatabase(context);
        // Holds the raw caller context only until getInstance swaps in the application context
        // right after construction.
        this.context = context;
    }

    /**
     * Prepares the file when it is missing or the prefs flag key_isdb_xygeng_2 is false, then sets
     * the flag so later opens reuse the file. Besides returning the database, it also writes it to
     * the database field.
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File file = context.getDatabasePath(DATABASE_FILE);
            Boolean isReInstall = OtherGamePrefs.getValue(context,"key_isdb_xygeng_2",Boolean.class,false);
            if (!file.exists()||!isReInstall) {
                EvoAssetCopier.copyRawFile(context, R.raw.xieyin_en, DATABASE_FILE);
                OtherGamePrefs.putValue(context,"key_isdb_xygeng_2",true);
            }
           database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
           return database;
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag on any failure forces the file to be prepared again on the next
            // open; the caller gets null, and getInstance retries on its next call.
            OtherGamePrefs.putValue(context,"key_isdb_xygeng_2",false);
            return null;
        }
    }

    public int getTypeQaNum(XYGQaType qaType){
        // Only a positive cached count is trusted; a table that counted 0 is queried again on each
        // call.
        if(typeCountCache.containsKey(qaType)&&typeCountCache.get(qaType)!=null
                &&typeCountCache.get(qaType)>0){
            return typeCountCache.get(qaType);
        }
        String table = qaType.getTableName();
        // Counts by fetching every row of the table, which the cache spares from being repeated.
        Cursor cursor = database.query(table, null, null, null, null, null, null);
        int totalNum = cursor.getCount();
        cursor.close();
        typeCountCache.put(qaType,totalNum);
        Logger.debug(LOG_TAG+"getTypeQaNum query qaType="+qaType+" totalNum="+totalNum);
        return totalNum;
    }

    /**
     * Sums the per-type counts over every XYGQaType value, so the first call may query each table
     * once.
     */
    public int getTotalQaNum(){
        XYGQaType[] qaTypes = XYGQaType.values();
        int totalNum = 0;
        for (XYGQaType type : qaTypes){
            totalNum += getTypeQaNum(type);
        }
        return totalNum;
    }

    // 关卡按各表顺序连续编号，换算为对应表中的 id
    public XYGModel getXYGModel(int level) {
        // Each later branch adds one table's count to the running total; a level in (previous
        // total, new total] maps to per-table id level minus previous total. E.g. with 100 xieyin
        // rows and 50 regeng rows, level 120 is past 100 and within 150, so regeng id 20 is read.
        // This relies on each table's ids running from 1 to its row count.
        int xieyinNum = getTypeQaNum(XYGQaType.xieyin);
        // A level of 0 or below also takes this branch and looks up that id in xieyin unchanged.
        if(level<=xieyinNum){
            XYGModel xygModel = queryModel(XYGQaType.xieyin,level);
            Logger.debug(LOG_TAG+"getXYGModel level="+level+" TABLE_xieyin xygModel="+xygModel);
            return xygModel;
        }

        int regengNum = getTypeQaNum(XYGQaType.regeng)+xieyinNum;
        boolean isInRegeng = level>xieyinNum&&level<=regengNum;
        if(isInRegeng){
            XYGModel xygModel = queryModel(XYGQaType.regeng,level-xieyinNum);
            Logger.debug(LOG_TAG+"getXYGModel level="+level+" TABLE_regeng xygModel="+xygModel);
            return xygModel;
        }

        int dimingNum = getTypeQaNum(XYGQaType.diming)+regengNum;
        boolean isInDiming = level>regengNum&&level<=dimingNum;
        if(isInDiming){
            XYGModel xygModel = queryModel(XYGQaType.diming,level-regengNum);
            Logger.debug(LOG_TAG+"getXYGModel level="+level+" TABLE_diming xygModel="+xygModel);
            return xygModel;
        }

        int gemingNum = getTypeQaNum(XYGQaType.geming)+dimingNum;
        boolean isInGeming = level>dimingNum&&level<=gemingNum;
        if(isInGeming){
            XYGModel xygModel = queryModel(XYGQaType.geming,level-dimingNum);
            Logger.debug(LOG_TAG+"getXYGModel level="+level+" TABLE_geming xygModel="+xygModel);
            return xygModel;
        }

        int meishiNum = getTypeQaNum(XYGQaType.meishi)+gemingNum;
        boolean isInMeishi = level>gemingNum&&level<=meishiNum;
        if(isInMeishi){
            XYGModel xygModel = queryModel(XYGQaType.meishi,level-gemingNum);
            Logger.debug(LOG_TAG+"getXYGModel level="+level+" TABLE_meishi xygModel="+xygModel);
            return xygModel;
        }

        int xinnianNum = getTypeQaNum(XYGQaType.xinnianzhufu)+meishiNum;
        boolean isInXinnianzhufu = level>meishiNum&&level<=xinnianNum;
        if(isInXinnianzhufu){
            XYGModel xygModel = queryModel(XYGQaType.xinnianzhufu,level-meishiNum);
            Logger.debug(LOG_TAG+"getXYGModel level="+level+" TABLE_xinnianzhufu xygModel="+xygModel);
            return xygModel;
        }

        int manianNum = getTypeQaNum(XYGQaType.manianchengyu)+xinnianNum;
        boolean isInManianchengyu = level>xinnianNum&&level<=manianNum;
        if(isInManianchengyu){
            XYGModel xygModel = queryModel(XYGQaType.manianchengyu,level-xinnianNum);
            Logger.debug(LOG_TAG+"getXYGModel level="+level+" TABLE_manianchengyu xygModel="+xygModel);
            return xygModel;
        }

        int chengyuNum = getTypeQaNum(XYGQaType.chengyu)+manianNum;
        boolean isInChengyu = level>manianNum&&level<=chengyuNum;
        if(isInChengyu){
            XYGModel xygModel = queryModel(XYGQaType.chengyu,level-manianNum);
            Logger.debug(LOG_TAG+"getXYGModel level="+level+" TABLE_chengyu xygModel="+xygModel);
            return xygModel;
        }

        int daquanNum = getTypeQaNum(XYGQaType.chengyudaquan)+chengyuNum;
        boolean isInDaquan = level>chengyuNum&&level<=daquanNum;
        if(isInDaquan){
            XYGModel xygModel = queryModel(XYGQaType.chengyudaquan,level-chengyuNum);
            Logger.debug(LOG_TAG+"getXYGModel level="+level+" TABLE_chengyudaquan xygModel="+xygModel);
            return xygModel;
        }

        // Reached when level is past the combined count of all nine tables.
        return null;
    }


    /**
     * Reads the single row whose id equals the given per-table id and tags it with the type's
     * category id; returns null when no row has that id.
     */
    public XYGModel queryModel(XYGQaType qaType,int level){
        XYGModel model = null;

        String table = qaType.getTableName();
        Cursor cursor = database.query(table, null, COLUMN_ID + " == ? ", new String[]{level+""}, null, null, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                model = parseModel(cursor);
                if (model != null) {
                    model.setCategoryId(qaType.getCategoryId());
                }
                // parseModel has already closed the cursor, so the loop has to stop after the
                // first row instead of calling moveToNext again.
                break;
            }
        }
        cursor.close();
        return model;
    }


    /**
     * The content column holds the puzzle as JSON, read through getColumnValue and mapped onto
     * XYGModel by Gson; the id is taken separately from the id column, not from the JSON.
     */
    private XYGModel parseModel(Cursor cursor) {
        String desContent = getColumnValue(cursor, COLUMN_CONTENT);
        Logger.debug(LOG_TAG+"parseCurseModel desContent="+desContent);
        Gson gson = new Gson();
        Type type = new TypeToken<XYGModel>() {
        }.getType();
        XYGModel xygModel = gson.fromJson(desContent, type);
        xygModel.setId(getIntColumn(cursor, COLUMN_ID));

        Logger.debug(LOG_TAG+"parseCurseModel xygModel="+xygModel);
        cursor.close();
        return xygModel;
    }

    private String getStringColumn(Cursor cursor, String columnName) {
        // getColumnIndex gives -1 for a name the result lacks, so columnName must be one of the
        // table's columns.
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        return value;
    }

    private int getIntColumn(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    private String getColumnValue(Cursor cursor, String columnName) {
        String data = getStringColumn(cursor, columnName);
        if (!StringUtils.isEmpty(data))
            return data;

        byte[] key = KeyUtils.getKeyBytes(AppSetup.sessionId);
        String value = CryptoUtils.decrypt(data, key);
        return value != null ? value.trim() : value;
    }
}
