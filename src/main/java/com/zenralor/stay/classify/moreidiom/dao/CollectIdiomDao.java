/*
 * Keeps the user's collected idioms in the local SQLite table "idiomcollect", opened lazily
 * through IdiomCollectDbHelper. collect resolves the full idiom info, looking it up by name
 * through IdiomDao when none is passed. It then follows the link, cat3, cat2 and cat1 chain to
 * record the category ids and names, and updates the row with that idiom name if one exists,
 * otherwise it inserts one. The readers filter by name, cat2id or cat3id and sort by collect time
 * (newest first) or by idiomId. Every list reader builds its results through readList and
 * readIdiom, which close the cursor.
 */
package com.zenralor.stay.classify.moreidiom.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.classify.moreidiom.db.helper.IdiomCollectDbHelper;
import com.zenralor.stay.classify.moreidiom.model.CollectIdiom;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat1;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat2;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat3;
import com.zenralor.stay.classify.moreidiom.model.MIdiomLink;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;

import java.util.ArrayList;
import java.util.List;

public class CollectIdiomDao {
    private SQLiteDatabase database;
    private Context context;
    private final static String TAG = "a";
    private static CollectIdiomDao instance;

    private CollectIdiomDao(final Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the stored context with the application context of the one passed, so the
     * helper never keeps the caller's own context.
     */
    public static CollectIdiomDao getInstance(final Context context) {
        if (instance == null) {
            synchronized (CollectIdiomDao.class) {
                if (instance == null) {
                    instance = new CollectIdiomDao(context);
                }
            }
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Opens the writable database on first use and keeps it for every later call on the singleton.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null) {
            IdiomCollectDbHelper dbOpenHelper = new IdiomCollectDbHelper(context);
            database = dbOpenHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Returns -1 when only a name is given and it is empty or not found. Otherwise it returns the
     * update's affected-row count (for example 1) when the name is already collected, or the
     * insert's row id cast to int, which is -1 if the insert fails.
     */
    public int collect(final String idiomName, final MoreIdiomInfo idiomInfo) {
        // This local context shadows the field and is used only for IdiomDao lookups.
        Context context = MyApplication.getAppContext();
        MoreIdiomInfo moreIdiomInfo;
        if (idiomInfo == null) {
            if (TextUtils.isEmpty(idiomName)) {
                return -1;
            }
            moreIdiomInfo = IdiomDao.getInstance(context).getIdiomByName(idiomName);
            if (moreIdiomInfo == null || TextUtils.isEmpty(moreIdiomInfo.getIdiom())) {
                return -1;
            }
        } else {
            // With idiomInfo given, the idiomName argument is ignored.
            moreIdiomInfo = idiomInfo;
        }
        ContentValues values = new ContentValues();
        // The row's name, the existence check and the update key below all use the name from
        // moreIdiomInfo. A null name is bound as the text
        // "null".
        values.put("idiomId", moreIdiomInfo.getId());
        values.put("idiomName", moreIdiomInfo.getIdiom());
        values.put("standingInitial", moreIdiomInfo.getStandingInitial());
        // The time is stored as a decimal string of epoch milliseconds; readIdiom reads it back as
        // a long.
        values.put("collecttime", System.currentTimeMillis() + "");

        IdiomDao idiomDao = IdiomDao.getInstance(context);

        // Each category level is added only when the level above it was found. Missing levels
        // leave their columns out of the values, so an update keeps that row's earlier category
        // data, while an insert leaves them to the table's defaults.
        MIdiomLink idiomLink = idiomDao.getLinkByIdiomId(moreIdiomInfo.getId());
        if (idiomLink != null) {
            MIdiomCat3 idiomCat3 = idiomDao.getCat3ById(idiomLink.getTypeId());
            if (idiomCat3 != null) {
                values.put("cat3id", idiomCat3.getId());
                values.put("cat3name", idiomCat3.getName());
                MIdiomCat2 idiomCat2 = idiomDao.getCat2ById(idiomCat3.getGroupId());
                if (idiomCat2 != null) {
                    values.put("cat2id", idiomCat2.getId());
                    values.put("cat2name", idiomCat2.getName());
                    MIdiomCat1 idiomCat1 = idiomDao.findCat1ById(idiomCat2.getCategoryId());
                    if (idiomCat1 != null) {
                        values.put("cat1id", idiomCat1.getId());
                        values.put("cat1name", idiomCat1.getName());
                    }
                }
            }
        }
        // The cursor is closed on both the update and the insert path before any return.
        Cursor cursor = getDatabase().query("idiomcollect", null, "idiomName =?", new String[]{moreIdiomInfo.getIdiom() + ""}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            Logger.log("collectIdiom***********update");
            cursor.close();
            return getDatabase().update("idiomcollect", values, "idiomName = ? ", new String[]{moreIdiomInfo.getIdiom() + ""});
        }
        if (cursor != null) {
            cursor.close();
        }
        Logger.log("collectIdiom***********insert");
        return (int) getDatabase().insert("idiomcollect", null, values);
    }

    /**
     * True when at least one row has this name; a null name is queried as the text "null".
     */
    public boolean isCollected(String idiomName) {
        Cursor cursor = getDatabase().query("idiomcollect", null, "idiomName =?", new String[]{idiomName + ""}, null, null, null);
        boolean isAny = (cursor != null && cursor.getCount() > 0);
        if (cursor != null) {
            cursor.close();
        }
        return isAny;
    }

    /**
     * Returns the first row matching the name, or null when none does.
     */
    public CollectIdiom getByName(String idiomName) {
        Cursor cursor = getDatabase().query("idiomcollect", null, "idiomName =?", new String[]{idiomName + ""}, null, null, null);
        CollectIdiom idiom = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            idiom = readIdiom(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return idiom;
    }

    public List<CollectIdiom> getAllRecent() {
        Cursor cursor = getDatabase().query("idiomcollect", null, null, null, null, null, "collecttime desc ");
        return readList(cursor);
    }

    public List<CollectIdiom> getAllById() {
        Cursor cursor = getDatabase().query("idiomcollect", null, null, null, null, null, "idiomId asc ");
        return readList(cursor);
    }


    /**
     * The int id goes in as a string selection argument; this method and the next three differ
     * only in the filter column and the order.
     */
    public List<CollectIdiom> getByCat2Recent(int cat2Id) {
        Cursor cursor = getDatabase().query("idiomcollect", null, "cat2id =?", new String[]{cat2Id + ""}, null, null, "collecttime desc ");
        return readList(cursor);
    }

    public List<CollectIdiom> getByCat2Id(int cat2Id) {
        Cursor cursor = getDatabase().query("idiomcollect", null, "cat2id =?", new String[]{cat2Id + ""}, null, null, "idiomId asc ");
        return readList(cursor);
    }

    public List<CollectIdiom> getByCat3Recent(int cat3Id) {
        Cursor cursor = getDatabase().query("idiomcollect", null, "cat3id =?", new String[]{cat3Id + ""}, null, null, "collecttime desc ");
        return readList(cursor);
    }

    public List<CollectIdiom> getByCat3Id(int cat3Id) {
        Cursor cursor = getDatabase().query("idiomcollect", null, "cat3id =?", new String[]{cat3Id + ""}, null, null, "idiomId asc ");
        return readList(cursor);
    }

    /**
     * moveToNext starts before the first row, so every row is read. An empty or null cursor gives
     * an empty list, never null.
     */
    private List<CollectIdiom> readList(Cursor cursor) {
        List<CollectIdiom> tupleList = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                CollectIdiom collectIdiom = readIdiom(cursor);
                tupleList.add(collectIdiom);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return tupleList;
    }


    /**
     * Reads the row the cursor is on, so the caller must position it first, as getByName does with
     * moveToFirst and readList does with moveToNext. It needs a query that selects every column
     * read here.
     */
    public CollectIdiom readIdiom(Cursor cursor) {
        CollectIdiom collectIdiom = new CollectIdiom();
        collectIdiom.setId(cursor.getInt(cursor.getColumnIndex("id")));
        collectIdiom.setIdiomId(cursor.getInt(cursor.getColumnIndex("idiomId")));
        collectIdiom.setIdiomName(cursor.getString(cursor.getColumnIndex("idiomName")));
        collectIdiom.setStandingInitial(cursor.getString(cursor.getColumnIndex("standingInitial")));
        collectIdiom.setCat1id(cursor.getInt(cursor.getColumnIndex("cat1id")));
        collectIdiom.setCat1name(cursor.getString(cursor.getColumnIndex("cat1name")));
        collectIdiom.setCat2id(cursor.getInt(cursor.getColumnIndex("cat2id")));
        collectIdiom.setCat2name(cursor.getString(cursor.getColumnIndex("cat2name")));
        collectIdiom.setCat3id(cursor.getInt(cursor.getColumnIndex("cat3id")));
        collectIdiom.setCat3name(cursor.getString(cursor.getColumnIndex("cat3name")));
        collectIdiom.setCollecttime(cursor.getLong(cursor.getColumnIndex("collecttime")));
        Logger.log("parseCursorToModel collectIdiom=" + collectIdiom.toString());
        return collectIdiom;
    }

    /**
     * Returns the number of rows deleted, which is 0 when the name is not collected.
     */
    public int remove(String idiomName) {
        return getDatabase().delete("idiomcollect", "idiomName = ? ", new String[]{idiomName + ""});
    }

}
