/*
 * Reads idiom rows from the shared database obtained through DatabaseManager and turns each one
 * into an IdiomInfo via toIdiom. Every query goes through getDb, which refetches the handle if it
 * was closed, and each query closes its cursor before returning. List queries return null rather
 * than an empty list when nothing matches, and single lookups return null when no row matches.
 * Level queries cover an inclusive range of levels, either paged in level-then-randomId order or
 * in random order.
 */
package com.zenralor.stay.control.name;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.modelocal.idiom.IdiomInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 成语数据库访问对象
 */
public class IdiomDao {

    private SQLiteDatabase database;

    private Context context;

    /**
     * The database is fetched once here. getDb() fetches it again when the field is null or when
     * it was closed.
     */
    public IdiomDao(Context context) {
        this.context = context;
        this.database = DatabaseManager.getInstance().getDatabase(context);
    }

    public IdiomInfo findByRandomId(int randomId) {
        return null;
    }

    /**
     * Needed because DatabaseManager.release can close the shared handle while this DAO still
     * holds it.
     */
    private SQLiteDatabase getDb() {
        if (database == null || !database.isOpen()) {
            this.database = DatabaseManager.getInstance().getDatabase(context);
        }
        return database;
    }

    public int count2() {
        String sql = "idiomLib";
        String[] columns = {
                " count(id) as total "
        };
        // An aggregate count always yields exactly one row, so the loop reads total once; the
        // table name is the same literal as IdiomDatabase.TABLE.
        Cursor cursor = getDb().query(sql, columns, null, null, null, null, null);
        int total = 0;
        while (cursor.moveToNext()) {
            total = cursor.getInt(cursor.getColumnIndex("total"));
        }
        cursor.close();

        return total;
    }

    public IdiomInfo findById(int id) {
        String table = IdiomDatabase.TABLE;
        String selection = IdiomDatabase.COLUMN_ID + " = ?";
        // Only the first matching row is used; the break skips any others.
        Cursor cursor = getDb().query(table, null, selection, new String[]{ String.valueOf(id) }, null, null, null);
        IdiomInfo info = null;
        while (cursor.moveToNext()) {
            info = toIdiom(cursor);
            break;
        }
        cursor.close();

        return info;
    }
    public List<IdiomInfo> search(String keyword, Map<String,Integer> charPageMap) {
        String table = IdiomDatabase.TABLE;
        Cursor cursor = null;
        SQLiteDatabase database = getDb();
        // An empty or null keyword returns the whole table in id order.
        if (TextUtils.isEmpty(keyword)) {
             cursor = database.query(table, null, null, null, null, null, IdiomDatabase.COLUMN_ID + " asc");
        } else {
            String selection = IdiomDatabase.COLUMN_IDIOM + " like ? or "+IdiomDatabase.COLUMN_STANDING_INITIAL+" like ?";
            // The keyword matches as a substring of either the idiom text or its standingInitial,
            // so "ab" matches "xaby".
            String searchKey = "%"+keyword+"%";
            cursor = database.query(table, null, selection, new String[]{ searchKey, searchKey}, null, null, IdiomDatabase.COLUMN_ID + " asc");
        }
        // A null map is replaced by a local one the caller never sees, so callers must pass a map
        // to receive the positions.
        if(charPageMap==null){
            charPageMap = new HashMap<>();
        }
        charPageMap.clear();
        // Positions are 1-based and follow result order: results with initials "a…", "a…", "b…"
        // leave the map as {a=1, b=3}.
        int index = 1;

        List<IdiomInfo> idioms = null;
        if(cursor.getCount()>0){
            idioms = new ArrayList<IdiomInfo>();
            while (cursor.moveToNext()) {
                IdiomInfo jieQiInfoBean = toIdiom(cursor);
                idioms.add(jieQiInfoBean);

                // 记录每个首字母第一次出现的位置
                String standingInitial = jieQiInfoBean.getStandingInitial().substring(0,1);
                // The key is the first character of standingInitial, so that column must be
                // non-empty; only the first position for each key is kept.
                Integer pageIndex =  charPageMap.get(standingInitial);
                if(pageIndex==null){
                    charPageMap.put(standingInitial,index);
                }
                index+=1;
            }
        }
        cursor.close();
        return idioms;
    }
    public IdiomInfo findByIdiom(String idiom) {
        String table = IdiomDatabase.TABLE;
        String selection = IdiomDatabase.COLUMN_IDIOM + " = ?";
        Cursor cursor = getDb().query(table, null, selection, new String[]{ idiom }, null, null, null);

        IdiomInfo info = null;
        while (cursor.moveToNext()) {
            info = toIdiom(cursor);
            break;
        }
        cursor.close();

        return info;
    }

    /**
     * 获取等级范围内的成语总个数
     */
    public int countByLevel(int minLevel, int maxLevel) {
        String sql = IdiomDatabase.TABLE;
        String[] columns = {
                " count(id) as total "
        };
        // Both bounds are inclusive; for example, 3 and 5 counts levels 3, 4 and 5.
        String selection = IdiomDatabase.COLUMN_LEVEL + " >= ? and " + IdiomDatabase.COLUMN_LEVEL + " <= ?";
        Cursor cursor = getDb().query(sql, columns, selection, new String[] { String.valueOf(minLevel), String.valueOf(maxLevel) }, null, null, null);
        int total = 0;
        while (cursor.moveToNext()) {
            total = cursor.getInt(cursor.getColumnIndex("total"));
        }
        cursor.close();

        return total;
    }

    /**
     * 获取level内的成语列表
     */
    public List<IdiomInfo> findByLevelOrdered(int minLevel, int maxLevel, int offset, int limit) {
        String table = IdiomDatabase.TABLE;
        String selection = IdiomDatabase.COLUMN_LEVEL + " >= ? and " + IdiomDatabase.COLUMN_LEVEL + " <= ?";
        // SQLite reads "offset, limit" as skip offset rows, then return up to limit rows; offset
        // 20 and limit 10 gives rows 21–30 in level-then-randomId order.
        Cursor cursor = getDb().query(table, null, selection, new String[] { String.valueOf(minLevel), String.valueOf(maxLevel) }, null, null, IdiomDatabase.COLUMN_LEVEL + ", " + IdiomDatabase.COLUMN_RANDOM_ID,
                offset + ", " + limit);

        List<IdiomInfo> idioms = null;
        if(cursor.getCount()>0){
            idioms = new ArrayList<IdiomInfo>();
            while (cursor.moveToNext()) {
                idioms.add(toIdiom(cursor));
            }
        }

        cursor.close();

        return idioms;
    }

    public List<IdiomInfo> findRandomByLevel(int minLevel, int maxLevel, int limit) {
        String table = IdiomDatabase.TABLE;
        String selection = IdiomDatabase.COLUMN_LEVEL + " >= ? and " + IdiomDatabase.COLUMN_LEVEL + " <= ?";
        // Ordering by random() gives a different sample on each call, of up to limit rows from the
        // range.
        Cursor cursor = getDb().query(table, null, selection, new String[] { String.valueOf(minLevel), String.valueOf(maxLevel) }, null, null, "random()",
                String.valueOf(limit));

        List<IdiomInfo> idioms = null;
        if(cursor.getCount()>0){
            idioms = new ArrayList<IdiomInfo>();
            while (cursor.moveToNext()) {
                idioms.add(toIdiom(cursor));
            }
        }

        cursor.close();

        return idioms;
    }



    /**
     * Needs the columns id, idiom, randomId, pronounce, explain, standingInitial and provenance,
     * which the queries above select by passing null columns.
     */
    private IdiomInfo toIdiom(Cursor cursor) {
        IdiomInfo info = new IdiomInfo();
        info.setId(cursor.getInt(cursor.getColumnIndex(IdiomDatabase.COLUMN_ID)));
        info.setIdiom(cursor.getString(cursor.getColumnIndex(IdiomDatabase.COLUMN_IDIOM)).trim());
        info.setRandomId(cursor.getInt(cursor.getColumnIndex(IdiomDatabase.COLUMN_RANDOM_ID)));
        info.setPronounce(cursor.getString(cursor.getColumnIndex(IdiomDatabase.COLUMN_PRONOUNCE)).trim());
        // Only explain and provenance may be null; they become empty strings. The idiom, pronounce
        // and standingInitial values are trimmed directly, so they must be non-null.
        String explain = cursor.getString(cursor.getColumnIndex(IdiomDatabase.COLUMN_EXPLAIN));
        if (explain == null) {
            Logger.debug("IdiomInfo", "explain is null! id : " + info.getId());
            explain = "";
        }
        info.setExplain(explain.trim());
        info.setStandingInitial(cursor.getString(cursor.getColumnIndex(IdiomDatabase.COLUMN_STANDING_INITIAL)).trim());
        String provenance = cursor.getString(cursor.getColumnIndex(IdiomDatabase.COLUMN_PROVENANCE));
        if (provenance == null) {
            provenance = "";
        }
        info.setProvenance(provenance.trim());
        return info;
    }


    public void release() {
    }
}
