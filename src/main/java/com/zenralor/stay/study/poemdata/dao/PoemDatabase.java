/*
 * Keeps one shared connection to a bundled poem SQLite database and turns its rows into model
 * objects for lists, searches and detail pages. On first use, or when a preference flag is unset,
 * openDatabase copies the database from a raw resource into the app's database folder before
 * opening it. Callers should get the object through getInstance, which also reopens the connection
 * if it is missing or closed. Each query method opens its own cursor, reads every matching row,
 * closes the cursor and returns new objects, so callers never hold a cursor.
 */
package com.zenralor.stay.study.poemdata.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.utils.io.AssetCopier;
import com.zenralor.stay.R;
import com.zenralor.stay.players.config.OtherGamePrefs;
import com.zenralor.stay.study.poemdata.helper.PoemAuthors;
import com.zenralor.stay.study.poemdata.model.ChaoDai;
import com.zenralor.stay.study.poemdata.model.ClassifyType;
import com.zenralor.stay.study.poemdata.model.FenLei;
import com.zenralor.stay.study.poemdata.model.KeBen;
import com.zenralor.stay.study.poemdata.model.PoemDetailInfo;
import com.zenralor.stay.study.poemdata.model.PoemSearchType;
import com.zenralor.stay.study.poemdata.model.SearchAuthor;
import com.zenralor.stay.study.poemdata.model.SearchResult;
import com.zenralor.stay.study.poemdata.model.ShiJi;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PoemDatabase {

    /**
     * Overwritten by getInstance on every call, so only the latest caller's application context is
     * kept.
     */
    private Context context;
    /**
     * The one connection that every query uses; openDatabase assigns it as well as returning it.
     */
    private SQLiteDatabase database;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    private static volatile PoemDatabase instance;
    private PoemDatabase(Context context) {
        // openDatabase returns null when the copy or the open fails, so the field can start out
        // null.
        database = openDatabase(context);
        this.context=context;
    }
    public static PoemDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (PoemDatabase.class) {
                if (instance == null) {
                    instance = new PoemDatabase(context);
                }
            }
        }
        // The context is replaced on every call, so the instance keeps the most recent caller's
        // application context.
        instance.context=context.getApplicationContext();
        // Covers a connection that failed to open or was shut by close(). The return value is not
        // needed here because openDatabase sets the field itself.
        if(instance.database == null || !instance.database.isOpen()){
            instance.openDatabase(context);
        }
        return instance;
    }


    /**
     * The flag is set to true only after a copy, so a missing file or an unset flag both lead to a
     * fresh copy that overwrites whatever is in the database folder.
     */
    public SQLiteDatabase openDatabase(Context context) {
        try {
            //判断数据库存不存在
            File file = context.getDatabasePath("poem_new_client.db3");
            boolean db1 = OtherGamePrefs.getValue(context, "key_is_poemnew_db_1", Boolean.class, false);
            if (!file.exists() || !db1) {
                AssetCopier.copyRaw(context, R.raw.poem_new_client, "poem_new_client.db3");
                OtherGamePrefs.putValue(context, "key_is_poemnew_db_1", true);
            }
            // Opens the file at its absolute path, with no cursor factory.
            database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the flag makes the next call copy the resource again rather than reuse a
            // file that may be partial.
            OtherGamePrefs.putValue(context, "key_is_poemnew_db_1", false);
            return null;
        }
    }

    /**
     * Reads the whole table. sort is taken from id, and the final order comes from ChaoDai's
     * natural ordering, because Collections.sort needs Comparable elements.
     */
    public List<ChaoDai> getChaoDaiList() {
        List<ChaoDai> chaoDaiList = new ArrayList<>();
        Cursor cursor = database.query("chaodai", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ChaoDai chaoDai = new ChaoDai();
            chaoDai.setId(cursor.getInt(cursor.getColumnIndex("id")));
            chaoDai.setText(cursor.getString(cursor.getColumnIndex("text")));
            chaoDai.setSort(cursor.getInt(cursor.getColumnIndex("id")));
            chaoDaiList.add(chaoDai);
        }
        cursor.close();
        Collections.sort(chaoDaiList);
        return chaoDaiList;
    }
    /**
     * Same pattern as getChaoDaiList, but it reads the congshu table into ShiJi objects.
     */
    public List<ShiJi> getShiJiList() {
        List<ShiJi> shiJiList = new ArrayList<>();
        Cursor cursor = database.query("congshu", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ShiJi shiJi = new ShiJi();
            shiJi.setId(cursor.getInt(cursor.getColumnIndex("id")));
            shiJi.setText(cursor.getString(cursor.getColumnIndex("text")));
            shiJi.setSort(cursor.getInt(cursor.getColumnIndex("id")));
            shiJiList.add(shiJi);
        }
        cursor.close();
        Collections.sort(shiJiList);
        return shiJiList;
    }

    /**
     * Same pattern as getChaoDaiList, applied to the fenlei table.
     */
    public List<FenLei> getFenLeiList() {
        List<FenLei> fenLeiList = new ArrayList<>();
        Cursor cursor = database.query("fenlei", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            FenLei fenLei = new FenLei();
            fenLei.setId(cursor.getInt(cursor.getColumnIndex("id")));
            fenLei.setText(cursor.getString(cursor.getColumnIndex("text")));
            fenLei.setSort(cursor.getInt(cursor.getColumnIndex("id")));
            fenLeiList.add(fenLei);
        }
        cursor.close();
        Collections.sort(fenLeiList);
        return fenLeiList;
    }

    /**
     * Same pattern as getChaoDaiList, applied to the keben table.
     */
    public List<KeBen> getKeBenList() {
        List<KeBen> keBenList = new ArrayList<>();
        Cursor cursor = database.query("keben", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            KeBen keBen = new KeBen();
            keBen.setId(cursor.getInt(cursor.getColumnIndex("id")));
            keBen.setText(cursor.getString(cursor.getColumnIndex("text")));
            keBen.setSort(cursor.getInt(cursor.getColumnIndex("id")));
            keBenList.add(keBen);
        }
        cursor.close();
        Collections.sort(keBenList);
        return keBenList;
    }

    /**
     * Loads every author, sorts them by SearchAuthor's natural ordering, then moves the names from
     * PoemAuthors.getCommonAuthors to the front.
     */
    public List<SearchAuthor> getAuthorList() {
        List<SearchAuthor> authorList = new ArrayList<>();
        Cursor cursor = database.query("author", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            SearchAuthor author = new SearchAuthor();
            author.setId(cursor.getInt(cursor.getColumnIndex("id")));
            author.setXingming(cursor.getString(cursor.getColumnIndex("xingming")));
            author.setXingpy(cursor.getString(cursor.getColumnIndex("xingpy")));
            author.setRenpin(cursor.getInt(cursor.getColumnIndex("renpin")));
            author.setChenghao(cursor.getString(cursor.getColumnIndex("chenghao")));
            author.setJianjie(cursor.getString(cursor.getColumnIndex("jianjie")));
            author.setJieshao(cursor.getString(cursor.getColumnIndex("jieshao")));
            author.setShengping(cursor.getString(cursor.getColumnIndex("shengping")));
            author.setNianpu(cursor.getString(cursor.getColumnIndex("nianpu")));
            author.setXingming(cursor.getString(cursor.getColumnIndex("xingming")));
            author.setNiandai(cursor.getString(cursor.getColumnIndex("niandai")));
            author.setGuoji(cursor.getString(cursor.getColumnIndex("guoji")));
            authorList.add(author);
        }
        cursor.close();
        Collections.sort(authorList);
        List<String> commonAuthors = PoemAuthors.getCommonAuthors();
        // Reversing is needed because each match is put at index 0. For a common list [A, B, C], C
        // is moved first, then B, then A, so the final order starts A, B, C, followed by the rest
        // in sorted order.
        Collections.reverse(commonAuthors);
        for(String poem:commonAuthors){
            for(int i=0;i<authorList.size();i++){
                SearchAuthor author = authorList.get(i);
                // Only the first author with a matching name is moved, because of the break. Names
                // with no matching author are skipped.
                if(author.getXingming().equals(poem)){
                    authorList.remove(i);
                    authorList.add(0,author);
                    break;
                }
            }
        }
        return authorList;
    }


    /**
     * type is upper-cased and mapped with PoemSearchType.valueOf, so a name that matches no
     * constant throws IllegalArgumentException. Every branch sorts results by shipin in descending
     * order.
     */
    public List<SearchResult> searchPoems(String type, String keyword) {
        List<SearchResult> searchResultList = new ArrayList<>();
        Cursor cursor = null;
        // Wraps the keyword for a substring LIKE match. For example, keyword "月" becomes "%月%",
        // which matches any title, author or text that contains it. The keyword is passed as a
        // bound argument, not spliced into the SQL.
        keyword = "%" + keyword + "%";
        switch (PoemSearchType.valueOf(type.toUpperCase())) {
            case ALL:
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"}, "mingcheng like ? or zuozhe like ? or yuanwen like ?", new String[]{keyword, keyword, keyword}, null, null, "shipin desc");
                break;
            case TITLE:
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"}, "mingcheng like ?", new String[]{keyword}, null, null, "shipin desc");
                break;
            case ZUOZHE:
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"}, "zuozhe like ?", new String[]{keyword}, null, null, "shipin desc");
                break;
            case YUANWEN:
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"}, "yuanwen like ?", new String[]{keyword}, null, null, "shipin desc");
                break;
        }
        // cursor stays null only when no case matched, and then the empty list is returned.
        if (cursor != null) {
            searchResultList = toSearchResults(cursor);
            cursor.close();
        }
        return searchResultList;
    }

    /**
     * 搜索诗文列表
     *
     * @param type  chaodai zuozhe jiaocai  =
     *              leixing shiji  like
     * @param value 李白
     * @return 匹配的诗文列表
     */
    public List<SearchResult> searchPoemsByClassify(String type, String value) {
        List<SearchResult> searchResultList = new ArrayList<>();
        Cursor cursor = null;
        // Unknown type names throw from valueOf, as in searchPoems. chaodai, zuozhe and keben must
        // match exactly.
        switch (ClassifyType.valueOf(type.toUpperCase())) {

            case CHAODAI:
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"}, "chaodai = ?", new String[]{value}, null, null, "shipin desc");
                break;
            case ZUOZHE:
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"}, "zuozhe = ?", new String[]{value}, null, null, "shipin desc");
                break;
            case LEIXING:
                // The pattern needs the value to sit between # marks. For example, a fenlei value
                // of "#A#B#" matches value B, but a value that only contains B inside a longer
                // entry does not match.
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"}, "fenlei like ?", new String[]{"%#" + value + "#%"}, null, null, "shipin desc");
                break;
            case SHIJI:
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"}, "congshu like ?", new String[]{"%#" + value + "#%"}, null, null, "shipin desc");
                break;
            case JIAOCAI:
                cursor = database.query("poem", new String[]{"id", "mingcheng", "chaodai", "zhaiyao", "zuozhe", "voice"}, "keben = ?", new String[]{value}, null, null, "shipin desc");
                break;
        }
        if (cursor != null) {
            searchResultList = toSearchResults(cursor);
            cursor.close();
        }
        return searchResultList;
    }

    /**
     * Reads the six columns chosen by the callers, with id read as a string. It does not close the
     * cursor; each caller closes it once this returns.
     */
    private List<SearchResult> toSearchResults(Cursor cursor) {
        List<SearchResult> searchResultList = new ArrayList<>();
        while (cursor.moveToNext()) {
            SearchResult searchResult = new SearchResult();
            searchResult.setId(cursor.getString(cursor.getColumnIndex("id")));
            searchResult.setMingcheng(cursor.getString(cursor.getColumnIndex("mingcheng")));
            searchResult.setChaodai(cursor.getString(cursor.getColumnIndex("chaodai")));
            searchResult.setZhaiyao(cursor.getString(cursor.getColumnIndex("zhaiyao")));
            searchResult.setZuozhe(cursor.getString(cursor.getColumnIndex("zuozhe")));
            searchResult.setVoice(cursor.getInt(cursor.getColumnIndex("voice")));
            searchResultList.add(searchResult);
        }
        return searchResultList;
    }

    /**
     * Returns null when no poem has this id. Otherwise it fills the poem columns, then adds
     * translation, appreciation, notes and the author's jieshao from other tables, each only if a
     * row exists.
     */
    public PoemDetailInfo getPoemDetail(String id) {
        PoemDetailInfo poemDetailInfo = null;
        Cursor cursor = database.query("poem", null, "id = ?", new String[]{id}, null, null, null);
        if (cursor.moveToNext()) {
            poemDetailInfo = new PoemDetailInfo();
            poemDetailInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
            poemDetailInfo.setMingcheng(cursor.getString(cursor.getColumnIndex("mingcheng")));
            poemDetailInfo.setZuozhe(cursor.getString(cursor.getColumnIndex("zuozhe")));
            poemDetailInfo.setChaodai(cursor.getString(cursor.getColumnIndex("chaodai")));
            poemDetailInfo.setVoice(cursor.getInt(cursor.getColumnIndex("voice")));
            poemDetailInfo.setZhaiyao(cursor.getString(cursor.getColumnIndex("zhaiyao")));

            poemDetailInfo.setYuanwen(cursor.getString(cursor.getColumnIndex("yuanwen")));
            // Each lookup closes the previous cursor before the same variable is reused, so only
            // one cursor is open at a time.
            cursor.close();
            cursor = database.query("yiwen", null, "id = ?", new String[]{id}, null, null, null);
            if (cursor.moveToNext()) {
                poemDetailInfo.setYiwen(cursor.getString(cursor.getColumnIndex("yiwen")));
            }
            cursor.close();
            cursor = database.query("shangxi", null, "id = ?", new String[]{id}, null, null, null);
            if (cursor.moveToNext()) {
                poemDetailInfo.setShangxi(cursor.getString(cursor.getColumnIndex("shangxi")));
            }
            cursor.close();
            cursor = database.query("zhujie", null, "id = ?", new String[]{id}, null, null, null);

            if (cursor.moveToNext()) {
                poemDetailInfo.setZhujie(cursor.getString(cursor.getColumnIndex("zhujie")));
            }
            cursor.close();
            //获取诗人的表数据 添加到此表信息
            cursor = database.query("author", null, "xingming = ?", new String[]{poemDetailInfo.getZuozhe()}, null, null, null);
            if (cursor.moveToNext()) {
                poemDetailInfo.setAuthorDetail(cursor.getString(cursor.getColumnIndex("jieshao")));
            }
        }
        // Closes the poem cursor when nothing was found, or the author cursor when a poem was
        // found.
        cursor.close();
        return poemDetailInfo;
    }

    /**
     * Returns null when no poem has this id. It fills the same fields as toSearchResults, from a
     * single row.
     */
    public SearchResult getPoemBrief(String id) {
        SearchResult searchResult = null;
        Cursor cursor = database.query("poem", null, "id = ?", new String[]{id}, null, null, null);
        if (cursor.moveToNext()) {
            searchResult = new SearchResult();
            searchResult.setId(cursor.getString(cursor.getColumnIndex("id")));
            searchResult.setMingcheng(cursor.getString(cursor.getColumnIndex("mingcheng")));
            searchResult.setZuozhe(cursor.getString(cursor.getColumnIndex("zuozhe")));
            searchResult.setChaodai(cursor.getString(cursor.getColumnIndex("chaodai")));
            searchResult.setVoice(cursor.getInt(cursor.getColumnIndex("voice")));
            searchResult.setZhaiyao(cursor.getString(cursor.getColumnIndex("zhaiyao")));
        }
        cursor.close();
        return searchResult;
    }

    /**
     * After this, the next getInstance call finds the connection closed and opens it again.
     */
    public void close() {
        database.close();
    }
}
