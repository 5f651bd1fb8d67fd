/*
 * Stores locally cached recordings in SQLite through greenDAO's AbstractDao hooks, one row per
 * AudioRecordCache. The bindValues overloads write fifteen columns for inserts and updates,
 * turning the AstResult list into JSON text and isNew into 1 or 0. The readEntity pair reverses
 * this, building or refilling an entity from a cursor row and parsing the JSON through the
 * astResultConverter field. After an insert, updateKeyAfterInsert copies the generated Long row id
 * into the entity, and getKey and hasKey read it from there.
 */
package com.evledex.asrsdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixbevio.AstResultConverter;
import ixbevio.DaoSession2;

import com.evledex.asrsdk.bean.ast.AstResult;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AUDIO_RECORD_CACHE": the local cache of recordings, keyed by the Long id in "_id".
 */
public class AudioRecordCacheDao extends AbstractDao<AudioRecordCache, Long> {

    public static final String TABLENAME = "AUDIO_RECORD_CACHE";

    /**
     * Properties of entity AudioRecordCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the column order in createTable and the cursor offsets, and bind indexes
         * are one higher; AstResultList is ordinal 11, offset+11 and bind index 12, and IsNew is
         * ordinal 14 and bind index 15.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VoiceName = new Property(1, String.class, "voiceName", false, "VOICE_NAME");
        public final static Property AppFileId = new Property(2, String.class, "appFileId", false, "APP_FILE_ID");
        public final static Property UploadStartTime = new Property(3, long.class, "uploadStartTime", false, "UPLOAD_START_TIME");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UploadEndTime = new Property(5, long.class, "uploadEndTime", false, "UPLOAD_END_TIME");
        public final static Property LanStatus = new Property(6, String.class, "lanStatus", false, "LAN_STATUS");
        public final static Property VoiceId = new Property(7, String.class, "voiceId", false, "VOICE_ID");
        public final static Property VoiceTime = new Property(8, long.class, "voiceTime", false, "VOICE_TIME");
        public final static Property FileSize = new Property(9, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property UserId = new Property(10, String.class, "userId", false, "USER_ID");
        /**
         * Typed as String because the column holds JSON text, while the entity exposes the value
         * as List<AstResult>.
         */
        public final static Property AstResultList = new Property(11, String.class, "astResultList", false, "AST_RESULT_LIST");
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property FileType = new Property(13, int.class, "fileType", false, "FILE_TYPE");
        /**
         * Kept in an INTEGER column as 1 or 0.
         */
        public final static Property IsNew = new Property(14, boolean.class, "isNew", false, "IS_NEW");
    }

    /**
     * Used only on the read path; this one instance parses the JSON column of every row this DAO
     * loads.
     */
    private final AstResultConverter astResultConverter = new AstResultConverter();

    public AudioRecordCacheDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Eight TEXT columns accept NULL; the six INTEGER columns besides _id are NOT NULL and
        // match the primitive getters that bindValues binds unconditionally.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_RECORD_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VOICE_NAME\" TEXT," + // 1: voiceName
                "\"APP_FILE_ID\" TEXT," + // 2: appFileId
                "\"UPLOAD_START_TIME\" INTEGER NOT NULL ," + // 3: uploadStartTime
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"UPLOAD_END_TIME\" INTEGER NOT NULL ," + // 5: uploadEndTime
                "\"LAN_STATUS\" TEXT," + // 6: lanStatus
                "\"VOICE_ID\" TEXT," + // 7: voiceId
                "\"VOICE_TIME\" INTEGER NOT NULL ," + // 8: voiceTime
                "\"FILE_SIZE\" TEXT," + // 9: fileSize
                "\"USER_ID\" TEXT," + // 10: userId
                "\"AST_RESULT_LIST\" TEXT," + // 11: astResultList
                "\"TYPE\" INTEGER NOT NULL ," + // 12: type
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 13: fileType
                "\"IS_NEW\" INTEGER NOT NULL );"); // 14: isNew
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_RECORD_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, AudioRecordCache entity) {
        // Clearing first makes every null field skipped below bind as SQL NULL instead of keeping
        // the value from the previous row this statement bound.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id as NULL, so AUTOINCREMENT picks the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String voiceName = entity.getVoiceName();
        if (voiceName != null) {
            stmt.bindString(2, voiceName);
        }

        String appFileId = entity.getAppFileId();
        if (appFileId != null) {
            stmt.bindString(3, appFileId);
        }
        // Primitive values are bound as they are; an unset uploadStartTime is stored as 0.
        stmt.bindLong(4, entity.getUploadStartTime());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
        stmt.bindLong(6, entity.getUploadEndTime());

        String lanStatus = entity.getLanStatus();
        if (lanStatus != null) {
            stmt.bindString(7, lanStatus);
        }

        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(8, voiceId);
        }
        stmt.bindLong(9, entity.getVoiceTime());

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(10, fileSize);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }

        List<AstResult> astResultList = entity.getAstResultList();
        // A null list leaves the column NULL, while an empty list still goes through toJson and is
        // stored as text.
        if (astResultList != null) {
            stmt.bindString(12, AstResultConverter.toJson(astResultList));
        }
        stmt.bindLong(13, entity.getType());
        stmt.bindLong(14, entity.getFileType());
        // true is stored as 1 and false as 0.
        stmt.bindLong(15, entity.getIsNew() ? 1L : 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AudioRecordCache entity) {
        // Same binding as the DatabaseStatement overload, for the framework statement type; column
        // indexes and conversions must stay identical in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String voiceName = entity.getVoiceName();
        if (voiceName != null) {
            stmt.bindString(2, voiceName);
        }

        String appFileId = entity.getAppFileId();
        if (appFileId != null) {
            stmt.bindString(3, appFileId);
        }
        stmt.bindLong(4, entity.getUploadStartTime());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
        stmt.bindLong(6, entity.getUploadEndTime());

        String lanStatus = entity.getLanStatus();
        if (lanStatus != null) {
            stmt.bindString(7, lanStatus);
        }

        String voiceId = entity.getVoiceId();
        if (voiceId != null) {
            stmt.bindString(8, voiceId);
        }
        stmt.bindLong(9, entity.getVoiceTime());

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(10, fileSize);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(11, userId);
        }

        List<AstResult> astResultList = entity.getAstResultList();
        if (astResultList != null) {
            stmt.bindString(12, AstResultConverter.toJson(astResultList));
        }
        stmt.bindLong(13, entity.getType());
        stmt.bindLong(14, entity.getFileType());
        stmt.bindLong(15, entity.getIsNew() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the entity's start offset within a possibly wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AudioRecordCache readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. A NULL result column becomes a new empty
        // list, not null, so a record saved with a null list reads back with an empty one; isNew
        // is true for any nonzero stored value.
        AudioRecordCache entity = new AudioRecordCache( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // voiceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appFileId
            cursor.getLong(offset + 3), // uploadStartTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createTime
            cursor.getLong(offset + 5), // uploadEndTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lanStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // voiceId
            cursor.getLong(offset + 8), // voiceTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fileSize
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // userId
            cursor.isNull(offset + 11) ? new ArrayList<AstResult>() : astResultConverter.fromJson(cursor.getString(offset + 11)), // astResultList
            cursor.getInt(offset + 12), // type
            cursor.getInt(offset + 13), // fileType
            cursor.getShort(offset + 14) != 0 // isNew
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioRecordCache entity, int offset) {
        // Refills an existing instance in place, using the same mapping as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoiceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppFileId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUploadStartTime(cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadEndTime(cursor.getLong(offset + 5));
        entity.setLanStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVoiceId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVoiceTime(cursor.getLong(offset + 8));
        entity.setFileSize(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // As in the constructor path, a NULL column yields an empty list rather than null.
        entity.setAstResultList(cursor.isNull(offset + 11) ? new ArrayList<AstResult>() : astResultConverter.fromJson(cursor.getString(offset + 11)));
        entity.setType(cursor.getInt(offset + 12));
        entity.setFileType(cursor.getInt(offset + 13));
        entity.setIsNew(cursor.getShort(offset + 14) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(AudioRecordCache entity, long rowId) {
        // Copies the generated row id into the entity so later updates and deletes of this object
        // reach the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioRecordCache entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioRecordCache entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
