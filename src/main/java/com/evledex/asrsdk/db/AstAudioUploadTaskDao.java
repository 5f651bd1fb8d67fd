/*
 * Maps chunked upload progress rows between SQLite and UploadTask objects through greenDAO's
 * AbstractDao hooks. createTable and dropTable manage the schema. The two bindValues overloads
 * write an entity's five fields into an insert or update statement, and the readEntity pair builds
 * or refills an entity from a cursor row. The key lives in startTime: updateKeyAfterInsert stores
 * the generated row id there, and getKey and hasKey read it back.
 */
package com.evledex.asrsdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixbevio.DaoSession2;
import ixbevio.UploadTask;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AST_AUDIO_UPLOAD_TASK": chunked upload tasks. UploadTask reuses its fields:
 * startTime holds the row id ("_id"), endTime the upload task id and fileName the record id.
 */
public class AstAudioUploadTaskDao extends AbstractDao<UploadTask, Long> {

    public static final String TABLENAME = "AST_AUDIO_UPLOAD_TASK";

    /**
     * Properties of entity UploadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset, and bind
         * indexes are one higher; for example TOTAL_BYTES is ordinal 4, read at offset+4 and bound
         * at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "startTime", true, "_id");
        public final static Property TaskId = new Property(1, Long.class, "endTime", false, "TASK_ID");
        public final static Property RecordId = new Property(2, String.class, "fileName", false, "RECORD_ID");
        public final static Property UploadedBytes = new Property(3, long.class, "uploadedBytes", false, "UPLOADED_BYTES");
        public final static Property TotalBytes = new Property(4, long.class, "totalBytes", false, "TOTAL_BYTES");
    }

    public AstAudioUploadTaskDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, a plain CREATE TABLE fails when the table already exists; with
        // true, a repeated call does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AST_AUDIO_UPLOAD_TASK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: startTime
                "\"TASK_ID\" INTEGER," + // 1: endTime
                "\"RECORD_ID\" TEXT," + // 2: fileName
                "\"UPLOADED_BYTES\" INTEGER NOT NULL ," + // 3: uploadedBytes
                "\"TOTAL_BYTES\" INTEGER NOT NULL );"); // 4: totalBytes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AST_AUDIO_UPLOAD_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, UploadTask entity) {
        // The statement is reused across rows, so clearing it first makes every skipped null field
        // bind as SQL NULL instead of keeping the previous row's value.
        stmt.clearBindings();

        // A null startTime leaves _id as NULL, so AUTOINCREMENT assigns the next id on insert.
        Long startTime = entity.startTime;
        if (startTime != null) {
            stmt.bindLong(1, startTime);
        }

        Long endTime = entity.endTime;
        if (endTime != null) {
            stmt.bindLong(2, endTime);
        }

        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        // The byte counters are primitives mapped to NOT NULL columns, so they are bound
        // unconditionally; a fresh task stores 0, not NULL.
        stmt.bindLong(4, entity.uploadedBytes);
        stmt.bindLong(5, entity.totalBytes);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UploadTask entity) {
        // Same binding as the DatabaseStatement overload, for the framework statement type; the
        // two must be kept in step.
        stmt.clearBindings();

        Long startTime = entity.startTime;
        if (startTime != null) {
            stmt.bindLong(1, startTime);
        }

        Long endTime = entity.endTime;
        if (endTime != null) {
            stmt.bindLong(2, endTime);
        }

        String fileName = entity.fileName;
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        stmt.bindLong(4, entity.uploadedBytes);
        stmt.bindLong(5, entity.totalBytes);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, starting at offset so the same code works when this table's
        // columns follow another table's in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UploadTask readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first because getLong on NULL returns 0; the
        // NOT NULL byte columns are read directly.
        UploadTask entity = new UploadTask( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // startTime
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // endTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.getLong(offset + 3), // uploadedBytes
            cursor.getLong(offset + 4) // totalBytes
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadTask entity, int offset) {
        entity.startTime = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.endTime = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.fileName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.uploadedBytes = cursor.getLong(offset + 3);
        entity.totalBytes = cursor.getLong(offset + 4);
    }

    @Override
    protected Long updateKeyAfterInsert(UploadTask entity, long rowId) {
        // Writes the SQLite row id back into startTime so later updates and deletes of this object
        // reach the inserted row.
        entity.startTime = rowId;
        return rowId;
    }

    @Override
    public Long getKey(UploadTask entity) {
        if (entity != null) {
            return entity.startTime;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadTask entity) {
        // A task whose startTime is still null counts as not yet stored.
        return entity.startTime != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
