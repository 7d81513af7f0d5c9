/*
 * Gives access to a bundled SQLite idiom database that is copied out of the app's raw resources on
 * first use and then kept open by one shared instance. Every query goes through getDb, which
 * reopens the database with the application context if the handle is missing or closed.
 * First-level categories are built in code, while second- and third-level categories, type links
 * and idiom records are read from the idiomCat2, idiomCat3, idiomTypeLink and idiomLib tables.
 * Rows are mapped field by field into model objects, and most idiom rows share the readIdiom
 * mapper.
 */
package com.zenralor.stay.classify.moreidiom.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanrivel.pub.util.common.EvoAssetCopier;
import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.R;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat1;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat2;
import com.zenralor.stay.classify.moreidiom.model.MIdiomCat3;
import com.zenralor.stay.classify.moreidiom.model.MIdiomLink;
import com.zenralor.stay.classify.moreidiom.model.MoreIdiomInfo;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.players.idiomclear.model.IdiomClear;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdiomDao {
    /**
     * Shared instance, created on the first getInstance call under a lock and reused by every
     * later call.
     */
    private static IdiomDao instance;
    /**
     * Holds the constructor's context until getInstance overwrites it with the application
     * context.
     */
    private Context context;
    /**
     * Open database handle, left null if opening fails; getDb reopens it when it is null or
     * closed.
     */
    private SQLiteDatabase db;

    /**
     * Opens the database right away with whatever context the first caller passes in.
     */
    private IdiomDao(Context context) {
        db = this.openDatabase(context);
        this.context = context;
    }

    public static IdiomDao getInstance(Context context) {
        if (instance == null) {
            synchronized (IdiomDao.class) {
                if (instance == null) {
                    instance = new IdiomDao(context);
                }
            }
        }
        // Runs on every call, so the stored context is always swapped for the application context,
        // even on the call that created the instance.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Copies the bundled file only when the database file is missing or the preference flag is
     * false, then opens it and stores the handle in the field. On any exception it returns null
     * and leaves the field unchanged.
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            File file = context.getDatabasePath("idiom_more.db3");

            // Copy the bundled database out of the raw resources if it is missing or not yet marked as copied
            boolean paramsIsCopy = OtherGamePrefs.getValue(context, "key_is_simple_idiom_2", Boolean.class, false);
            if (!file.exists() || !paramsIsCopy) {
                EvoAssetCopier.copyRawDatabase(context, R.raw.idiom_more, "idiom_more.db3");
                // The flag is written only after the copy returns without throwing, so a failed
                // copy leaves it false and the next open tries again.
                OtherGamePrefs.putValue(context, "key_is_simple_idiom_2", true);
            }
            String str = file.getAbsolutePath();
            // Reached only after the copy step succeeded or was skipped; the null factory selects
            // the default cursor type.
            this.db = SQLiteDatabase.openOrCreateDatabase(str, null);
            return this.db;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Looks up the column by name on each call; an unknown name gives index -1, and the cursor
     * read then fails.
     */
    public String readString(Cursor cursor, String str) {
        return cursor.getString(cursor.getColumnIndex(str));
    }

    public int readInt(Cursor cursor, String str) {
        return cursor.getInt(cursor.getColumnIndex(str));
    }

    /**
     * openDatabase's return value is ignored here because it assigns this.db itself, so the field
     * already holds the new handle.
     */
    public SQLiteDatabase getDb() {
        if (db == null || !db.isOpen()) {
            openDatabase(MyApplication.getContext());
        }
        return db;
    }

    /**
     * Built fresh on each call and not read from the database; list order is display order, so id
     * 4 comes first, then 1, 2, 3 and 5.
     */
    public List<MIdiomCat1> getCat1List() {
        List<MIdiomCat1> list = new ArrayList<>();
        list.add(new MIdiomCat1(4, "文人名著", 0));
        list.add(new MIdiomCat1(1, "与人相关", 0));
        list.add(new MIdiomCat1(2, "四季生态", 0));
        list.add(new MIdiomCat1(3, "社会生活", 0));
        list.add(new MIdiomCat1(5, "结构组词", 0));
        return list;
    }

    /**
     * Linear search over a freshly built list; an id not in it, such as 6, returns null.
     */
    public MIdiomCat1 findCat1ById(int categoryId) {
        List<MIdiomCat1> list = getCat1List();

        for (MIdiomCat1 mIdiomCat1 : list) {
            if (mIdiomCat1.getId() == categoryId) {
                return mIdiomCat1;
            }
        }
        return null;
    }

    /**
     * No ORDER BY is given, so rows come in the order SQLite returns them; the sort column is
     * copied into each object but not applied.
     */
    public List<MIdiomCat2> listCat2ByCategory(int categoryId) {

        List<MIdiomCat2> list = new ArrayList<>();

        Cursor cursor = getDb().query("idiomCat2"
                , null
                , "categoryId = ?", new String[]{categoryId + ""},
                null, null, null);

        while (cursor.moveToNext()) {
            MIdiomCat2 mIdiomCat2 = new MIdiomCat2();
            mIdiomCat2.setId(readInt(cursor, "id"));
            mIdiomCat2.setName(readString(cursor, "name"));
            mIdiomCat2.setCategoryId(readInt(cursor, "categoryId"));
            mIdiomCat2.setSort(readInt(cursor, "sort"));
            list.add(mIdiomCat2);
        }
        cursor.close();
        return list;
    }

    /**
     * Never returns null. With no matching row the result is a blank MIdiomCat2 with default
     * fields, and with several rows the last one wins.
     */
    public MIdiomCat2 getCat2ById(int id) {
        Cursor cursor = getDb().query("idiomCat2"
                , null
                , "id = ?", new String[]{id + ""},
                null, null, null);

        MIdiomCat2 mIdiomCat2 = new MIdiomCat2();
        while (cursor.moveToNext()) {
            mIdiomCat2.setId(readInt(cursor, "id"));
            mIdiomCat2.setName(readString(cursor, "name"));
            mIdiomCat2.setCategoryId(readInt(cursor, "categoryId"));
            mIdiomCat2.setSort(readInt(cursor, "sort"));
        }
        cursor.close();
        return mIdiomCat2;
    }

    /**
     * Filters idiomCat3 on groupId, using the parameter value as the group id.
     */
    public List<MIdiomCat3> listCat3ByGroup(int idiomCategory) {
        List<MIdiomCat3> list = new ArrayList<>();
        Cursor cursor = getDb().query("idiomCat3"
                , null
                , "groupId = ?", new String[]{idiomCategory + ""},
                null, null, null);

        while (cursor.moveToNext()) {
            MIdiomCat3 mIdiomCat3 = new MIdiomCat3();
            mIdiomCat3.setId(readInt(cursor, "id"));
            mIdiomCat3.setName(readString(cursor, "name"));
            mIdiomCat3.setGroupId(readInt(cursor, "groupId"));
            mIdiomCat3.setSort(readInt(cursor, "sort"));
            list.add(mIdiomCat3);
        }
        cursor.close();
        return list;
    }

    /**
     * Same pattern as getCat2ById: a blank object when nothing matches, and the last row when
     * several do.
     */
    public MIdiomCat3 getCat3ById(int cId) {
        Cursor cursor = getDb().query("idiomCat3", null,
                "id = ?", new String[]{cId + ""}, null,
                null, null);

        MIdiomCat3 mIdiomCat3 = new MIdiomCat3();
        while (cursor.moveToNext()) {
            mIdiomCat3.setId(readInt(cursor, "id"));
            mIdiomCat3.setName(readString(cursor, "name"));
            mIdiomCat3.setGroupId(readInt(cursor, "groupId"));
            mIdiomCat3.setSort(readInt(cursor, "sort"));
        }
        cursor.close();
        return mIdiomCat3;
    }

    /**
     * Returns one link object per idiomTypeLink row for the type; the list is empty when the type
     * has no links.
     */
    public List<MIdiomLink> listLinksByType(int typeId) {
        List<MIdiomLink> list = new ArrayList<>();

        Cursor cursor = getDb().query("idiomTypeLink",null,
                "typeId = ?", new String[]{typeId + ""}, null,
                null, null);

        while (cursor.moveToNext()) {
            MIdiomLink mIdiomLink = new MIdiomLink();
            mIdiomLink.setIdiomId(readInt(cursor, "idiomId"));
            mIdiomLink.setTypeId(readInt(cursor, "typeId"));
            list.add(mIdiomLink);
        }
        cursor.close();
        return list;
    }

    /**
     * Works in two steps: it collects idiom ids from idiomTypeLink, then loads them from idiomLib
     * through queryIdiomsByIds. The result follows idiomLib's row order, not link order, and a
     * type with no links gives an empty list.
     */
    public List<MoreIdiomInfo> listIdiomsByType(int type) {
        Cursor cursor = getDb().query("idiomTypeLink", null,
                "typeId = ?", new String[]{type + ""}, null, null, null);

        List<Integer> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            list.add(readInt(cursor, "idiomId"));
        }
        cursor.close();
        return queryIdiomsByIds(list);
    }

    /**
     * The idiom id comes from the parameter, not the row. If an idiom has several links the last
     * typeId is kept, and with none the returned object holds only default values.
     */
    public MIdiomLink getLinkByIdiomId(int idiomId) {
        Cursor cursor = getDb().query("idiomTypeLink", null,
                "idiomId = ?", new String[]{idiomId + ""}, null,
                null, null);
        MIdiomLink mIdiomLink = new MIdiomLink();

        while (cursor.moveToNext()) {
            mIdiomLink.setIdiomId(idiomId);
            mIdiomLink.setTypeId(readInt(cursor, "typeId"));
        }
        cursor.close();
        return mIdiomLink;
    }

    /**
     * Builds one placeholder per id and binds the ids as strings. A null or empty list returns an
     * empty list without querying.
     */
    public List<MoreIdiomInfo> queryIdiomsByIds(List<Integer> ids) {
        List<MoreIdiomInfo> list = new ArrayList<>();
        if (ids != null && ids.size() > 0) {
            String[] str = new String[ids.size()];
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            for (int i = 0, size = ids.size(); i < size; i++) {
                str[i] = ids.get(i) + "";
                sb.append("? ");
                sb.append(",");
            }
            // Drops the trailing comma. For three ids, "(? ,? ,? ," becomes "(? ,? ,? )", giving
            // the selection "id in (? ,? ,? )".
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
            String idsColumns = "id in " + sb.toString();

            Cursor cursor = getDb().query("idiomLib"
                    , null
                    , idsColumns, str,
                    null, null, null);

            while (cursor.moveToNext()) {
                MoreIdiomInfo mIdiomInfo = new MoreIdiomInfo();
                // Unlike readIdiom, this mapping leaves standingInitial unset on each record.
                mIdiomInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
                String idiom = cursor.getString(cursor.getColumnIndex("idiom")).trim();
                String pronounce = cursor.getString(cursor.getColumnIndex("pronounce")).trim();
                String explain = cursor.getString(cursor.getColumnIndex("explain"));
                // A null explanation becomes an empty string so the trim below can run; provenance
                // is stored as read, null included.
                if (explain == null) {
                    explain = "";
                }
                mIdiomInfo.setIdiom(idiom);
                mIdiomInfo.setPronounce(pronounce);
                mIdiomInfo.setExplain(explain.trim());
                mIdiomInfo.setProvenance(cursor.getString(cursor.getColumnIndex("provenance")));

                list.add(mIdiomInfo);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns null for an empty name or when no row matches. The name must match exactly, is not
     * trimmed, and only the first matching row is read.
     */
    public MoreIdiomInfo getIdiomByName(String idiom) {
        if (TextUtils.isEmpty(idiom)) {
            return null;
        }
        Cursor cursor = getDb().query("idiomLib"
                , null
                , "idiom = ?", new String[]{idiom},
                null, null, null);
        MoreIdiomInfo mIdiomInfo = null;
        if (cursor.moveToNext()) {
            mIdiomInfo = readIdiom(cursor);
        }
        cursor.close();
        return mIdiomInfo;
    }

    /**
     * Names are trimmed before binding, so " abc " matches the stored "abc". The result has one
     * entry per matching database row, in query order.
     */
    public List<MoreIdiomInfo> queryIdiomsByNames(List<String> names) {
        List<MoreIdiomInfo> list = new ArrayList<>();
        if (names != null && names.size() > 0) {
            String[] str = new String[names.size()];
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            for (int i = 0, size = names.size(); i < size; i++) {
                str[i] = names.get(i).trim();
                sb.append("? ");
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
            String idsColumns = "idiom in " + sb.toString();

            Cursor cursor = getDb().query("idiomLib"
                    , null
                    , idsColumns, str,
                    null, null, null);

            while (cursor.moveToNext()) {
                list.add(readIdiom(cursor));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * An empty query lists every idiom by id; otherwise it matches the text anywhere in idiom or
     * standingInitial. It returns null rather than an empty list when no rows match. The caller's
     * map is cleared and filled with each initial's first 1-based row position, and it is only
     * visible to the caller if the caller passes a non-null map.
     */
    public List<MoreIdiomInfo> searchIdioms(String idiom, Map<String, Integer> idiomsMap) {
        Cursor cursor;
        if (TextUtils.isEmpty(idiom)) {
            cursor = getDb().query("idiomLib", null, null, null, null, null, "id asc");
        } else {
            // Characters such as % or _ in the input are not escaped, so they also act as LIKE
            // wildcards.
            String s = "%" + idiom + "%";
            cursor = getDb().query("idiomLib", null, "idiom like ? or standingInitial like ?",
                    new String[]{s, s}, null, null, "id asc");
        }


        String key;
        if (idiomsMap == null) {
            idiomsMap = new HashMap<>();
        }
        idiomsMap.clear();

        List<MoreIdiomInfo> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<>();
            int position = 1;

            while (cursor.moveToNext()) {
                MoreIdiomInfo mIdiomInfo = readIdiom(cursor);
                list.add(mIdiomInfo);

                if (TextUtils.isEmpty(mIdiomInfo.getStandingInitial()) || mIdiomInfo.getStandingInitial().length() <= 0) {
                    key = null;
                } else {
                    // Uses the first character of standingInitial as the key; rows without an
                    // initial share the null key.
                    key = mIdiomInfo.getStandingInitial().substring(0, 1);
                }
                // Keeps only the first position per key. For rows whose initials start with a, a,
                // b in id order, the map becomes a→1 and b→3.
                if (idiomsMap.get(key) == null) {
                    idiomsMap.put(key, position);
                }
                position++;
            }
        }
        cursor.close();
        return list;
    }


    /**
     * Uses the same trimmed-name IN query as queryIdiomsByNames, but maps each row into an
     * IdiomClear instead.
     */
    public List<IdiomClear> queryClearIdiomsByNames(List<String> names) {
        List<IdiomClear> list = new ArrayList<>();
        if (names != null && names.size() > 0) {
            String[] str = new String[names.size()];
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            for (int i = 0, size = names.size(); i < size; i++) {
                str[i] = names.get(i).trim();
                sb.append("? ");
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
            String idsColumns = "idiom in " + sb.toString();

            Cursor cursor = getDb().query("idiomLib"
                    , null
                    , idsColumns, str,
                    null, null, null);

            while (cursor.moveToNext()) {
                IdiomClear idiomClear = new IdiomClear();
                idiomClear.setId(cursor.getInt(cursor.getColumnIndex("id")));
                String idiom = cursor.getString(cursor.getColumnIndex("idiom")).trim();
                idiomClear.setIdiom(idiom);
                idiomClear.setPronounce(cursor.getString(cursor.getColumnIndex("pronounce")).trim());
                idiomClear.setStandingInitial(cursor.getString(cursor.getColumnIndex("standingInitial")));
                String explain = cursor.getString(cursor.getColumnIndex("explain"));
                if (explain == null) {
                    explain = "";
                }
                idiomClear.setExplain(explain.trim());
                idiomClear.setProvenance(cursor.getString(cursor.getColumnIndex("provenance")));
                list.add(idiomClear);
            }
            cursor.close();
        }
        return list;
    }


    /**
     * Shared row mapper: idiom, pronounce and explain are trimmed, with a null explain turned into
     * an empty string, while standingInitial and provenance are stored as read.
     */
    private MoreIdiomInfo readIdiom(Cursor cursor) {
        MoreIdiomInfo mIdiomInfo = new MoreIdiomInfo();
        mIdiomInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
        String idiom = cursor.getString(cursor.getColumnIndex("idiom")).trim();
        String pronounce = cursor.getString(cursor.getColumnIndex("pronounce")).trim();
        mIdiomInfo.setIdiom(idiom);
        mIdiomInfo.setPronounce(pronounce);
        mIdiomInfo.setStandingInitial(cursor.getString(cursor.getColumnIndex("standingInitial")));
        String explain = cursor.getString(cursor.getColumnIndex("explain"));
        if (explain == null) {
            explain = "";
        }
        mIdiomInfo.setExplain(explain.trim());
        mIdiomInfo.setProvenance(cursor.getString(cursor.getColumnIndex("provenance")));
        return mIdiomInfo;
    }


    /**
     * Prefix match on the idiom text; for "一" the pattern is "一%". It returns null for empty
     * input, for input longer than four characters, and when nothing matches.
     */
    public List<MoreIdiomInfo> getIdiomsByStartText(String str) {
        if (TextUtils.isEmpty(str) || str.length() > 4) {
            return null;
        }
        String text = str + "%";
        Cursor cursor = getDb().query("idiomLib", null, "idiom like ? "
                , new String[]{text}, null, null, null);

        List<MoreIdiomInfo> list = null;
        if (cursor.getCount() > 0) {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                MoreIdiomInfo mIdiomInfo = readIdiom(cursor);
                list.add(mIdiomInfo);
            }
        }
        // Logs the pattern, row count and list after reading and before the cursor is closed.
        Logger.log(" getIdiomByStartText text=" + text + " cursor.count=" + cursor.getCount() + "  idiomInfoList=" + list);
        cursor.close();
        return list;
    }

    /**
     * Closing does not end the shared instance, because the next getDb call sees a closed handle
     * and reopens the database.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
    }
}
