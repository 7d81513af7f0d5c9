/*
 * Opens the idiom_more.db3 idiom library database and names its tables and columns. onCreate and
 * onUpgrade do nothing, so this helper creates no tables itself and only gives access to the ones
 * named here. The constants describe a three-level category tree, a link table from type ids to
 * idiom ids, and the idiom library table.
 */
package com.zenralor.stay.classify.moreidiom.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class IdiomDbHelper extends SQLiteOpenHelper {
    
    public static final String DB_NAME = "idiom_more.db3";
    
    public IdiomDbHelper(Context context) {
        // The version is fixed at 1 and onUpgrade is empty, so a change of version would not alter
        // the file.
        super(context, DB_NAME, null, 1);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    
    }
    
    public static final String TABLE_CAT1 = "idiomCat1";
    // 一级类型表字段
    public static final String CAT1_ID = "id";          // 一级id
    public static final String CAT1_NAME = "name";      // 一级名字
    public static final String CAT1_SORT = "sort";      // 排序
    
    public static final String TABLE_CAT2 = "idiomCat2";
    // 二级类型表字段
    public static final String CAT2_ID = "id";                  // 二级id
    public static final String CAT2_NAME = "name";              // 二级名字
    /**
     * Second-level rows point to their parent first-level row through this column.
     */
    public static final String CAT2_CATEGORY_ID = "categoryId"; // 一级id
    public static final String CAT2_SORT = "sort";              // 排序
    
    public static final String TABLE_CAT3 = "idiomCat3";
    // 三级类型表字段
    public static final String CAT3_ID = "id";                  // 三级id
    public static final String CAT3_NAME = "name";              // 三级名字
    /**
     * Third-level rows point to their parent second-level row, which completes the chain from
     * first to third level.
     */
    public static final String CAT3_GROUP_ID = "groupId";       // 二级id
    public static final String CAT3_SORT = "sort";              // 排序
    
    /**
     * Each link row pairs one type id with one idiom id, so an idiom can appear under more than
     * one type id.
     */
    public static final String TABLE_TYPE_LINK = "idiomTypeLink";
    // 成语类型关联表字段
    public static final String LINK_TYPE_ID = "typeId";         // 类型id
    public static final String LINK_IDIOM_ID = "idiomId";       // 成语id
    
    /**
     * The library table holds each idiom's text, pronunciation, explanation, source, first
     * character and level.
     */
    public static final String TABLE_LIB = "idiomLib";
    // 成语库表字段
    public static final String LIB_ID = "id";                  // id
    public static final String LIB_RANDOM_ID = "randomId";     // 随机id
    public static final String LIB_IDIOM = "idiom";            // 成语
    public static final String LIB_PRONOUNCE = "pronounce";    // 拼音
    public static final String LIB_EXPLAIN = "explain";        // 解释
    public static final String LIB_PROVENANCE = "provenance";  // 出处
    public static final String LIB_STANDING_INITIAL = "standingInitial"; // 开头字
    public static final String LIB_LEVEL = "level";            // 难度
}
