/*
 * Opens download_info.db through a SQLiteOpenHelper and wraps it in one DaoSession held by a
 * process-wide instance. DownloadManager reads both the session and the context from here, so init
 * must run before any download.
 */
package com.solvimex.emoa.net.download.filedownlibrary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 文件下载库入口：init once from the Application; it opens the download-record database.
 */
public class FileDownloader {
    private static FileDownloader instance;
    private final Context context;
    private final DaoSession daoSession;

    private FileDownloader(Context context) {
        this.context = context;
        // Version 1 with an empty onUpgrade: onCreate builds the table on a fresh database only.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "download_info.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                DownloadInfoDao.createTable(new StandardDatabase(db), false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        daoSession = new DaoSession(new StandardDatabase(helper.getWritableDatabase()));
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is kept, so the instance does not hold an Activity.
            instance = new FileDownloader(context.getApplicationContext());
        }
    }

    /**
     * Null until init has run.
     */
    public static FileDownloader getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Context getContext() {
        return context;
    }
}
