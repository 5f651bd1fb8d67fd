/*
 * Maps DownloadInfo2 objects to rows of a six-column SQLite table keyed by the url text. The
 * Properties ordinals, the column order in createTable, the bind indices (one higher) and the
 * cursor offsets all follow the same order, so a column added or moved must change all four
 * together. Writes bind url, path, the two lengths, the completed flag as 0 or 1 and the time;
 * reads turn them back.
 */
package com.solvimex.emoa.net.download.filedownlibrary;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_INFO": one download record per url, the primary key.
 */
public class DownloadInfoDao extends AbstractDao<DownloadInfo2, String> {

    public static final String TABLENAME = "DOWNLOAD_INFO";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark URL as the primary key; each ordinal is the column's
         * position in reads.
         */
        public final static Property Url = new Property(0, String.class, "url", true, "URL");
        public final static Property LocalPath = new Property(1, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property CurrentLength = new Property(2, long.class, "currentLength", false, "CURRENT_LENGTH");
        public final static Property TotalLength = new Property(3, long.class, "totalLength", false, "TOTAL_LENGTH");
        public final static Property Completed = new Property(4, boolean.class, "completed", false, "COMPLETED");
        public final static Property LastModified = new Property(5, long.class, "lastModified", false, "LAST_MODIFIED");
    }

    public DownloadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false the statement fails when the table already exists; FileDownloader
     * calls it only from onCreate.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DOWNLOAD_INFO\" (" +
                "\"URL\" TEXT PRIMARY KEY NOT NULL ," +
                "\"LOCAL_PATH\" TEXT," +
                "\"CURRENT_LENGTH\" INTEGER NOT NULL ," +
                "\"TOTAL_LENGTH\" INTEGER NOT NULL ," +
                "\"COMPLETED\" INTEGER NOT NULL ," +
                "\"LAST_MODIFIED\" INTEGER NOT NULL );");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, DownloadInfo2 entity) {
        // Clearing first matters because a null local path binds nothing at index 2; without it a
        // reused statement would keep the previous entity's path.
        stmt.clearBindings();
        stmt.bindString(1, entity.getUrl());
        if (entity.getLocalPath() != null) {
            stmt.bindString(2, entity.getLocalPath());
        }
        stmt.bindLong(3, entity.getCurrentLength());
        stmt.bindLong(4, entity.getTotalLength());
        // The boolean is stored as 1 or 0, and readEntity reads any non-zero value back as true.
        stmt.bindLong(5, entity.isCompleted() ? 1L : 0L);
        stmt.bindLong(6, entity.getLastModified());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DownloadInfo2 entity) {
        stmt.clearBindings();
        // Same bindings as the DatabaseStatement version, for the platform statement type; both
        // must change together.
        stmt.bindString(1, entity.getUrl());
        if (entity.getLocalPath() != null) {
            stmt.bindString(2, entity.getLocalPath());
        }
        stmt.bindLong(3, entity.getCurrentLength());
        stmt.bindLong(4, entity.getTotalLength());
        stmt.bindLong(5, entity.isCompleted() ? 1L : 0L);
        stmt.bindLong(6, entity.getLastModified());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset);
    }

    @Override
    public DownloadInfo2 readEntity(Cursor cursor, int offset) {
        DownloadInfo2 entity = new DownloadInfo2();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadInfo2 entity, int offset) {
        entity.setUrl(cursor.getString(offset));
        // A NULL LOCAL_PATH comes back as a null path, which DownloadManager treats as no file
        // yet.
        entity.setLocalPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrentLength(cursor.getLong(offset + 2));
        entity.setTotalLength(cursor.getLong(offset + 3));
        entity.setCompleted(cursor.getShort(offset + 4) != 0);
        entity.setLastModified(cursor.getLong(offset + 5));
    }

    /**
     * The key is the url itself, so the SQLite rowId is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(DownloadInfo2 entity, long rowId) {
        return entity.getUrl();
    }

    @Override
    public String getKey(DownloadInfo2 entity) {
        return entity != null ? entity.getUrl() : null;
    }

    @Override
    public boolean hasKey(DownloadInfo2 entity) {
        // An entity counts as keyed only once its url is set.
        return entity.getUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
