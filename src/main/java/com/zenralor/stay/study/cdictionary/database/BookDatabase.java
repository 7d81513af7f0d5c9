/*
 * Gives per-book, read-only access to SQLite files named like "book_5.database" in the app's
 * database directory. getInstance keeps one BookDatabase per prefixed name in a static map. Each
 * instance opens its file lazily through openDatabase on the first query, then keeps the handle
 * and its user version until close. Every public query first calls openDatabase and then delegates
 * to a query helper; most fall back to an empty model or list when the file is missing or cannot
 * be opened. refreshVersion closes the handle so the next query reopens the file and reads its
 * version again.
 */
package com.zenralor.stay.study.cdictionary.database;

import android.database.sqlite.SQLiteDatabase;

import com.lanrivel.pub.util.common.Logger;
import com.zenralor.stay.MyApplication;
import com.zenralor.stay.study.cdictionary.dao.AudioQuery;
import com.zenralor.stay.study.cdictionary.dao.BookQuery;
import com.zenralor.stay.study.cdictionary.dao.ExplainsQuery;
import com.zenralor.stay.study.cdictionary.dao.NoteQuery;
import com.zenralor.stay.study.cdictionary.dao.PressQuery;
import com.zenralor.stay.study.cdictionary.dao.TextDao;
import com.zenralor.stay.study.cdictionary.model.ZcDictation;
import com.zenralor.stay.study.cdictionary.model.ZcWord;
import com.zenralor.stay.study.cdictionary.model.db.ZcAudio;
import com.zenralor.stay.study.cdictionary.model.db.ZcBook;
import com.zenralor.stay.study.cdictionary.model.db.ZcExplains;
import com.zenralor.stay.study.cdictionary.model.db.ZcKewen;
import com.zenralor.stay.study.cdictionary.model.db.ZcNote;
import com.zenralor.stay.study.cdictionary.model.db.ZcPress;
import com.zenralor.stay.study.cdictionary.model.db.ZcText;
import com.zenralor.stay.study.cdictionary.voice.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookDatabase {
    private static final String TAG = "c";

    public static final String BOOK_PREFIX = "book";
    /**
     * Instances keyed by the prefixed book name, so repeated getInstance calls with the same id
     * share one instance and one handle.
     */
    private static Map<String, BookDatabase> books = new HashMap<>();
    /**
     * Holds the instance returned by the most recent getInstance call.
     */
    private static BookDatabase currentBook = null;
    private final String bookName;
    /**
     * True only after a successful open; openDatabase skips all work while it is set, and close
     * clears it.
     */
    private boolean isOpen;
    private SQLiteDatabase database;
    /**
     * User version read once when the file is opened; getVersion returns this cached value until
     * the handle is closed and reopened.
     */
    private int version;

    private BookDatabase(String name) {
        bookName = name;
    }

    /**
     * The prefix is added only when the id does not contain "book" anywhere. For example, "_7"
     * becomes "book_7", which matches the file that isDatabaseFileExist(7) checks, while "book_7"
     * is used unchanged. A cache hit returns at once. On a miss the database directory is created
     * if absent and a new instance is cached. The database file itself is neither opened nor
     * created here.
     */
    public static BookDatabase getInstance(String searchId) {
        if (!searchId.contains(BOOK_PREFIX)) {
            searchId = BOOK_PREFIX + searchId;
        }

        currentBook = books.get(searchId);
        if (currentBook != null) {
            return currentBook;
        }
        File dbFile = new File(StoragePaths.getDbPath(MyApplication.getContext()));
        if (!dbFile.exists()) {
            dbFile.mkdirs();
        }
        currentBook = new BookDatabase(searchId);
        books.put(searchId, currentBook);
        return currentBook;
    }

    public String getDatabaseDir() {
        return StoragePaths.getDbPath(MyApplication.getContext()) + File.separator;
    }

    /**
     * 获取当前数据库的名称
     */
    public String getBookName() {
        return bookName;
    }

    /**
     * Builds the id part of a book name, e.g. 5 gives "_5"; an instance named "book_5" then uses
     * the file "book_5.database".
     */
    public static String bookIdSuffix(int bookId) {
        return "_" + bookId;
    }

    public String getDatabaseFileName() {
        return bookName + ".database";
    }

    /**
     * Only checks that the file is present; it does not open it, so a present but unreadable file
     * still gives true.
     */
    public boolean isDatabaseExist() {
        String dbDir = getDatabaseDir() + getDatabaseFileName();
        Logger.log(TAG, "isDatabaseExist: DB : " + dbDir);
        return new File(dbDir).exists();
    }

    /**
     * Static check that needs no instance. It builds the same path an instance named "book" plus
     * bookIdSuffix would use, e.g. id 7 gives ".../book_7.database".
     */
    public static boolean isDatabaseFileExist(int bookId) {
        String db = "book" + bookIdSuffix(bookId) + ".database";
        String dbDir = StoragePaths.getDbPath(MyApplication.getContext()) + File.separator + db;
        Logger.log(TAG, "isDatabaseExist: DB : " + dbDir);
        return new File(dbDir).exists();
    }

    /**
     * Nulls the handle and clears isOpen so the next query reopens the file; a second call finds
     * database null and only clears the flag again.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        isOpen = false;
    }

    /**
     * Loads the book row, then the book's texts with a fixed mask. For each kewen it sets the book
     * id and copies the write, read and CiZu dictation lists from the text with the same id. Only
     * the text lookup is inside the try, so a failure there leaves texts null; the book is then
     * returned without those lists and without setId. A kewen with no matching text keeps its
     * lists unchanged. An unopenable file or a null query result gives an empty ZcBook.
     */
    public ZcBook getBook(int id, long mask) {
        ZcBook book = null;
        List<ZcText> texts = null;
        if (openDatabase()) {
            book = BookQuery.getBook(database, id, mask);
            try {
                texts = TextDao.findByBookId(database, id, 33807);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (texts != null) {
                // Nested scan: the cost grows with kewens times texts, and the break stops at the
                // first text whose id matches.
                for (int i = 0; i < book.getKewenList().size(); i++) {
                    ZcKewen k = book.getKewenList().get(i);
                    k.mBookId = id;
                    for (ZcText text : texts) {
                        if (text.getId() == k.mKewenId) {
                            k.mKewenListWrites = text.getWriteDictationList();
                            k.mKewenListReads = text.getReadDictationList();
                            k.mKewenListCizus = text.getCiZuDictationList();
                            break;
                        }
                    }
                }
                book.setId(id);

            }
        }
        if (book == null) {
            book = new ZcBook();
        }
        return book;
    }

    /**
     * Exceptions from BookQuery are not caught here; an empty list is returned only when the file
     * cannot be opened.
     */
    public List<ZcBook> getBookList(int grade, long mask) {
        if (openDatabase()) {
            return BookQuery.getBookList(database, grade, mask);
        }
        return new ArrayList<>();
    }

    /**
     * 使用kewenId搜索新ID、写、读、词组
     */
    public ZcKewen fillKewen(ZcKewen kewen, long mask) {
        // Fills the given kewen in place from the text whose id is its mKewenId and returns that
        // same object. On an unopenable file, or on any exception while filling, it returns a new
        // empty ZcKewen instead. Fields already assigned before such an exception stay on the
        // argument, so callers should use the return value rather than the argument.
        if (!openDatabase()) {
            return new ZcKewen();
        }
        try {
            final ZcText text = TextDao.findById(database, kewen.mKewenId, mask);
            kewen.mKewenListWrites = text.writeDictationList;
            kewen.mKewenListReads = text.readDictationList;
            kewen.mKewenListExpressions = text.expressionsDictationList;
            kewen.mKewenListCizus = text.ciZuDictationList;
            kewen.mKewenText = text.text;
            kewen.mTypography = text.type;
            kewen.mIsVoice = text.hasVoice;
            //每个听、读、组中的词语使用本诗句作为查询
            for (ZcDictation z : kewen.mKewenListWrites) {
                z.mWordInfo.setKewenUnitBookInfo(kewen);
                for (ZcWord cizu : z.mCizuArr) {
                    cizu.setKewenUnitBookInfo(kewen);
                }
            }
            for (ZcDictation d : kewen.mKewenListReads) {
                d.mWordInfo.setKewenUnitBookInfo(kewen);
                for (ZcWord cizu : d.mCizuArr) {
                    cizu.setKewenUnitBookInfo(kewen);
                }
            }
            if (kewen.mKewenListExpressions != null) {
                for (ZcDictation d : kewen.mKewenListExpressions) {
                    d.mWordInfo.setKewenUnitBookInfo(kewen);
                    for (ZcWord cizu : d.mCizuArr) {
                        cizu.setKewenUnitBookInfo(kewen);
                    }
                }
            }
            if (kewen.mKewenListCizus != null) {
                for (ZcDictation d : kewen.mKewenListCizus) {
                    // CiZu entries are tagged from the ZcText itself, through the
                    // setKewenUnitBookInfo overload that takes a text, while the other three lists
                    // use the kewen.
                    d.mWordInfo.setKewenUnitBookInfo(text);
                    for (ZcWord cizu : d.mCizuArr) {
                        cizu.setKewenUnitBookInfo(text);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ZcKewen();
        }
        return kewen;
    }

    /**
     * Reads the book whose id is fragmentId with a fixed mask and fetches the texts for its whole
     * kewen list in one query. It then builds a new ZcKewen from each matching text, in the book's
     * kewen order. Kewens without a matching text are dropped, so the result can be shorter than
     * the book's list. An exception returns whatever was collected before it.
     */
    public List<ZcKewen> getKewenList(int fragmentId, long mask) {
        List<ZcKewen> result = new ArrayList<>();
        if (openDatabase()) {
            try {
                ZcBook book = BookQuery.getBook(database, fragmentId, 31);
                if (book.getKewenList() != null) {
                    List<ZcText> titles = TextDao.findByKewenList(database, book.getKewenList(), mask);
                    for (ZcKewen one : book.getKewenList()) {
                        for (ZcText title : titles) {
                            if (one.mKewenId == title.id) {
                                result.add(new ZcKewen(title));
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A null result or any exception becomes an empty ZcAudio, so this method does not return
     * null.
     */
    public ZcAudio getAudio(int audioId) {
        ZcAudio audio = null;
        if (openDatabase()) {
            try {
                audio = AudioQuery.getAudio(database, audioId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (audio == null) {
            audio = new ZcAudio();
        }
        return audio;
    }

    /**
     * Same fallback as getAudio: a missing file, an exception or a null result gives an empty
     * ZcText.
     */
    public ZcText getText(int id, long mask) {
        ZcText text = null;
        if (openDatabase()) {
            try {
                text = TextDao.findById(database, id, mask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (text == null) {
            text = new ZcText();
        }
        return text;
    }


    /**
     * All kewens are looked up in one query; a failure of any kind gives an empty list rather than
     * null.
     */
    public List<ZcText> getTextList(List<ZcKewen> kewenList, long mask) {
        List<ZcText> result = null;
        if (openDatabase()) {
            try {
                result = TextDao.findByKewenList(database, kewenList, mask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Keyword search; a failed search and a search with no hits both come back as an empty list.
     */
    public List<ZcText> getTextsByQuery(String query, long mask) {
        List<ZcText> result = null;
        if (openDatabase()) {
            try {
                result = TextDao.searchByKeyword(database, query, mask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    /**
     * Unlike getAudio, exceptions from PressQuery are not caught and its result is returned as is;
     * only an unopenable file gives the empty ZcPress.
     */
    public ZcPress getPress(int id) {
        if (openDatabase()) {
            return PressQuery.getPress(database, id);
        }
        return new ZcPress();
    }

    public List<ZcPress> getPressList(int grade) {
        if (openDatabase()) {
            return PressQuery.getPressList(database, grade);
        }
        return new ArrayList<>();
    }

    /**
     * An unopenable file gives an empty ZcNote. If the file opens but NoteQuery throws, or itself
     * yields null, null is returned, so callers must handle null here.
     */
    public ZcNote getNote(int kewenId) {
        ZcNote note = null;
        if (openDatabase()) {
            try {
                note = NoteQuery.getNote(database, kewenId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            note = new ZcNote();
        }
        return note;
    }

    /**
     * No try here: exceptions from NoteQuery reach the caller; an unopenable file gives an empty
     * ZcNote.
     */
    public ZcNote getNoteByIds(int id, int bookId, int unitId) {
        if (openDatabase()) {
            return NoteQuery.getNoteByIds(database, id, bookId, unitId);
        }
        return new ZcNote();
    }

    /**
     * Returns ExplainsQuery's list directly; an empty list stands for an unopenable file.
     */
    public List<ZcExplains> getExplainsList(int id, long mask) {
        if (openDatabase()) {
            return ExplainsQuery.getExplainsList(database, id, mask);
        }
        return new ArrayList<>();
    }

    /**
     * 获取结构范围
     */
    public List<ZcExplains> getExplainsByRange(int bookId, int kewenId, long mask) {
        // Same pattern as getExplainsList, filtered by book and kewen id.
        if (openDatabase()) {
            return ExplainsQuery.getExplainsByRange(database, bookId, kewenId, mask);
        }
        return new ArrayList<>();
    }

    /**
     * Opens the file if needed so the cached user version is filled; 0 means missing or
     * unopenable.
     */
    public int getVersion() {
        if (openDatabase()) {
            return version;
        }
        return 0;
    }

    /**
     * True for a file that exists with user version below 1, e.g. a present file at version 0. It
     * is also true when the file exists but cannot be opened, since getVersion then gives 0. A
     * missing file gives false, because the existence check comes first.
     */
    public boolean isInitRequired() {
        return isDatabaseExist() && getVersion() < 1;
    }

    // refresh makes the next access open the database file again
    public int refreshVersion(boolean refresh) {
        // The old handle is closed here. The next openDatabase opens a new one.
        if (refresh) {
            close();
        }
        // Without refresh, this returns the version cached when the current handle was opened.
        return getVersion();
    }

    /**
     * @return false if the database file is missing or cannot be opened.
     */
    private boolean openDatabase() {
        // Logged on every call, including when the handle is already open.
        Logger.log(TAG, "initDatabase init with DB: " + bookName + ".database");
        if (isOpen) {
            return true;
        }
        // A missing file returns false early, so every caller takes its fallback without an open
        // attempt.
        String dbDir = getDatabaseDir() + getDatabaseFileName();
        File file = new File(dbDir);
        if (!file.exists()) {
            return false;
        }
        try {
            // Opened read-only, with a CorruptionLogger passed as the error handler argument of
            // SQLiteDatabase.openDatabase.
            database = SQLiteDatabase.openDatabase(dbDir, null, SQLiteDatabase.OPEN_READONLY, new CorruptionLogger());
            version = database.getVersion();
            // isOpen is set only after the open and the version read succeed, so a failed attempt
            // is retried on the next query.
            isOpen = true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
