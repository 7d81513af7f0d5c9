/*
 * Gives read-only access to movie.database in the app's database directory through one lazily
 * created instance. The file is opened on the first query, and its user version is cached until
 * close. isMovieExist gives false and getMovie gives an empty ZcMovie when the file is missing or
 * fails to open.
 */
package com.zenralor.stay.study.cdictionary.database;

import android.database.sqlite.SQLiteDatabase;

import com.zenralor.stay.MyApplication;
import com.zenralor.stay.study.cdictionary.dao.MovieQuery;
import com.zenralor.stay.study.cdictionary.model.db.ZcMovie;
import com.zenralor.stay.study.cdictionary.voice.StoragePaths;

import java.io.File;

public class MovieDatabase {
    private static final String MOVIE_FILE_NAME = "movie.database";
    private static MovieDatabase instance;
    private SQLiteDatabase database;
    private boolean isOpen;
    private int version;

    /**
     * Creates the instance and the database directory on the first call only; the file is opened
     * later by the first query.
     */
    public static MovieDatabase getInstance() {
        if (instance == null) {
            instance = new MovieDatabase();
            File dbFile = new File(StoragePaths.getDbPath(MyApplication.getContext()));
            if (!dbFile.exists()) {
                dbFile.mkdirs();
            }
        }
        return instance;
    }

    public static String getDatabaseDir() {
        return StoragePaths.getDbPath(MyApplication.getContext()) + File.separator;
    }

    public static String getDatabaseFileName() {
        return MOVIE_FILE_NAME;
    }

    public static boolean isDatabaseExist() {
        return new File(getDatabaseDir() + MOVIE_FILE_NAME).exists();
    }

    public boolean isMovieExist(int id) {
        boolean result = false;
        if (openDatabase()) {
            result = MovieQuery.isMovieExist(database, id);
        }
        return result;
    }

    /**
     * Starts from an empty ZcMovie but replaces it with MovieQuery's result whenever the file
     * opens, so a missing row yields whatever MovieQuery returns.
     */
    public ZcMovie getMovie(int id) {
        ZcMovie movie = new ZcMovie();
        if (openDatabase()) {
            movie = MovieQuery.getMovie(database, id);
        }
        return movie;
    }

    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
        isOpen = false;
    }

    public int getVersion() {
        if (openDatabase()) {
            return version;
        }
        return 0;
    }

    /**
     * The threshold is 2 here, unlike 1 for the book and detail files: an existing file at version
     * 1 still counts as needing init.
     */
    public boolean isInitRequired() {
        return isDatabaseExist() && getInstance().getVersion() < 2;
    }

    /**
     * @return false if the database file is missing or cannot be opened.
     */
    private boolean openDatabase() {
        if (isOpen) {
            return true;
        }
        String dbDir = getDatabaseDir() + MOVIE_FILE_NAME;
        File dbfile = new File(dbDir);
        if (!dbfile.exists()) {
            return false;
        }

        try {
            // isOpen is set only after the version is read, so a failed open leaves it false and
            // the next call retries.
            database = SQLiteDatabase.openDatabase(dbDir, null, SQLiteDatabase.OPEN_READONLY, new CorruptionLogger());
            version = database.getVersion();
            if (database == null) {
                return false;
            }
            isOpen = true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
