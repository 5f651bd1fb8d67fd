/*
 * Maps AsrErrorInfo objects to rows of ASR_ERROR_INFO for greenDAO. createTable and dropTable
 * build and remove the schema. bindValues writes an entity's seven fields into statement
 * parameters 1 to 7, and readEntity reads them back from cursor columns offset to offset+6 in the
 * same order. Because of this, the Properties ordinals, the column order, the bind indexes and the
 * cursor offsets must all change together. An insert with a null id lets SQLite assign the row id,
 * which updateKeyAfterInsert then stores in the entity.
 */
package com.evledex.asrsdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixbevio.DaoSession2;

import com.evledex.asrsdk.bean.AsrErrorInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ASR_ERROR_INFO": crash reports waiting for upload, keyed by the Long id in "_id".
 */
public class AsrErrorInfoDao extends AbstractDao<AsrErrorInfo, Long> {

    public static final String TABLENAME = "ASR_ERROR_INFO";

    /**
     * Properties of entity AsrErrorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; its Long type lets the key stay null before
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property StackTrace = new Property(3, String.class, "stackTrace", false, "STACK_TRACE");
        public final static Property VersionCode = new Property(4, String.class, "versionCode", false, "VERSION_CODE");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
        public final static Property TerminalType = new Property(6, String.class, "terminalType", false, "TERMINAL_TYPE");
    }

    public AsrErrorInfoDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "ASR_ERROR_INFO"
        // (…), so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite hands out increasing row ids and
        // does not reuse them after deletes; all other columns are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"ASR_ERROR_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP_ID\" TEXT," + // 1: appId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"STACK_TRACE\" TEXT," + // 3: stackTrace
                "\"VERSION_CODE\" TEXT," + // 4: versionCode
                "\"TIME\" TEXT," + // 5: time
                "\"TERMINAL_TYPE\" TEXT);"); // 6: terminalType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ASR_ERROR_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AsrErrorInfo entity) {
        // Clears earlier bindings first because the null checks below skip binding; otherwise a
        // reused statement would keep the previous entity's values in those slots instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Index 1 is "_id"; when id is null it stays unbound, which is NULL, and SQLite then
            // assigns the next row id on insert.
            stmt.bindLong(1, id);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String stackTrace = entity.getStackTrace();
        if (stackTrace != null) {
            stmt.bindString(4, stackTrace);
        }

        String versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindString(5, versionCode);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String terminalType = entity.getTerminalType();
        if (terminalType != null) {
            stmt.bindString(7, terminalType);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AsrErrorInfo entity) {
        // Same binding as the overload above, but for the platform SQLiteStatement; both overloads
        // must keep the same order and null handling.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String stackTrace = entity.getStackTrace();
        if (stackTrace != null) {
            stmt.bindString(4, stackTrace);
        }

        String versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindString(5, versionCode);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }

        String terminalType = entity.getTerminalType();
        if (terminalType != null) {
            stmt.bindString(7, terminalType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at offset, and it is null when "_id" is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AsrErrorInfo readEntity(Cursor cursor, int offset) {
        // Passes the columns to the AsrErrorInfo constructor in column order; a NULL column
        // becomes null rather than 0 or an empty string.
        AsrErrorInfo entity = new AsrErrorInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // stackTrace
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // versionCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // terminalType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AsrErrorInfo entity, int offset) {
        // Fills an existing entity instead of creating one, using the same offsets and null
        // handling as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStackTrace(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersionCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTerminalType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(AsrErrorInfo entity, long rowId) {
        // Copies the database row id into the entity, so after insert hasKey returns true and
        // later updates go to this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AsrErrorInfo entity) {
        // A null entity gives a null key rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AsrErrorInfo entity) {
        // Unlike getKey, this reads entity.getId() directly, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
