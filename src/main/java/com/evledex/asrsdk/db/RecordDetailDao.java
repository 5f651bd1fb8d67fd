/*
 * Persists RecordDetail objects in a 27-column SQLite table through greenDAO, keyed by a text
 * PRIMARY_KEY column rather than by a row ID. createTable and dropTable manage the schema, and the
 * two bindValues overloads copy an entity's fields into a prepared statement for insert or update.
 * readKey and the two readEntity overloads rebuild a key or an entity from a cursor row. SQLite
 * has no list type, so the list of translate results is written as a JSON string and parsed back
 * through TranslateResultConverter. Every method relies on one fixed column order: cursor index
 * equals ordinal plus offset, and bind position equals ordinal plus one.
 */
package com.evledex.asrsdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixbevio.DaoSession2;
import ixbevio.TranslateResultConverter;

import com.evledex.asrsdk.bean.ast.RecordDetail;
import com.evledex.asrsdk.bean.ast.TranslateResultEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * With String as the key type, key-based loads and deletes use the PRIMARY_KEY text value that the
 * entity itself carries.
 */
public class RecordDetailDao extends AbstractDao<RecordDetail, String> {

    public static final String TABLENAME = "RECORD_DETAIL";

    /**
     * Properties of entity RecordDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 26 without gaps and must match the column order in createTable,
         * the bind positions minus one, and the cursor indexes in readEntity. Reordering only one
         * of these shifts every later field into the wrong column.
         */
        public final static Property AppFileID = new Property(0, String.class, "appFileID", false, "APP_FILE_ID");
        public final static Property AppVersion = new Property(1, String.class, "appVersion", false, "APP_VERSION");
        public final static Property ConvertEndTime = new Property(2, String.class, "convertEndTime", false, "CONVERT_END_TIME");
        public final static Property ConvertStartTime = new Property(3, String.class, "convertStartTime", false, "CONVERT_START_TIME");
        public final static Property CreateBy = new Property(4, String.class, "createBy", false, "CREATE_BY");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
        /**
         * Properties typed int or long map to INTEGER NOT NULL columns and are bound on every
         * write, while String properties map to nullable TEXT columns.
         */
        public final static Property DelFlag = new Property(6, int.class, "delFlag", false, "DEL_FLAG");
        public final static Property FileId = new Property(7, String.class, "fileId", false, "FILE_ID");
        public final static Property FileSize = new Property(8, String.class, "fileSize", false, "FILE_SIZE");
        /**
         * This is the only property with the primary key flag set; appFileID and id are plain
         * nullable columns here, so two rows may share the same value for them.
         */
        public final static Property PrimaryKey = new Property(9, String.class, "primaryKey", true, "PRIMARY_KEY");
        public final static Property Id = new Property(10, String.class, "id", false, "ID");
        public final static Property IsFilter = new Property(11, String.class, "isFilter", false, "IS_FILTER");
        public final static Property LanStatus = new Property(12, int.class, "lanStatus", false, "LAN_STATUS");
        public final static Property PhoneVersion = new Property(13, String.class, "phoneVersion", false, "PHONE_VERSION");
        public final static Property ResultContent = new Property(14, String.class, "resultContent", false, "RESULT_CONTENT");
        public final static Property SystemVersion = new Property(15, String.class, "systemVersion", false, "SYSTEM_VERSION");
        public final static Property TargeLan = new Property(16, int.class, "targeLan", false, "TARGE_LAN");
        public final static Property TerminalType = new Property(17, int.class, "terminalType", false, "TERMINAL_TYPE");
        public final static Property UpdateBy = new Property(18, String.class, "updateBy", false, "UPDATE_BY");
        public final static Property UpdateTime = new Property(19, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UploadEndTime = new Property(20, String.class, "uploadEndTime", false, "UPLOAD_END_TIME");
        public final static Property UploadStartTime = new Property(21, String.class, "uploadStartTime", false, "UPLOAD_START_TIME");
        public final static Property UserId = new Property(22, String.class, "userId", false, "USER_ID");
        public final static Property VoiceName = new Property(23, String.class, "voiceName", false, "VOICE_NAME");
        public final static Property VoiceStatus = new Property(24, String.class, "voiceStatus", false, "VOICE_STATUS");
        public final static Property VoiceTime = new Property(25, long.class, "voiceTime", false, "VOICE_TIME");
        /**
         * Declared as String because the column holds the JSON text, not the list the entity
         * exposes.
         */
        public final static Property TranslateResultList = new Property(26, String.class, "translateResultList", false, "TRANSLATE_RESULT_LIST");
    }

    /**
     * One converter instance per DAO, used only on the read path; the write path calls the static
     * toJsonString instead.
     */
    private final TranslateResultConverter translateResultListConverter = new TranslateResultConverter();

    public RecordDetailDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // setup calls do not fail on an existing table; with false a second call raises an SQL
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column text here must stay in step with Properties. Each NOT NULL column has no
        // default, so an insert that left one unbound would fail; bindValues avoids this by
        // binding the primitive fields on every call.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_DETAIL\" (" +
                "\"APP_FILE_ID\" TEXT," + // 0: appFileID
                "\"APP_VERSION\" TEXT," + // 1: appVersion
                "\"CONVERT_END_TIME\" TEXT," + // 2: convertEndTime
                "\"CONVERT_START_TIME\" TEXT," + // 3: convertStartTime
                "\"CREATE_BY\" TEXT," + // 4: createBy
                "\"CREATE_TIME\" TEXT," + // 5: createTime
                "\"DEL_FLAG\" INTEGER NOT NULL ," + // 6: delFlag
                "\"FILE_ID\" TEXT," + // 7: fileId
                "\"FILE_SIZE\" TEXT," + // 8: fileSize
                "\"PRIMARY_KEY\" TEXT PRIMARY KEY NOT NULL ," + // 9: primaryKey
                "\"ID\" TEXT," + // 10: id
                "\"IS_FILTER\" TEXT," + // 11: isFilter
                "\"LAN_STATUS\" INTEGER NOT NULL ," + // 12: lanStatus
                "\"PHONE_VERSION\" TEXT," + // 13: phoneVersion
                "\"RESULT_CONTENT\" TEXT," + // 14: resultContent
                "\"SYSTEM_VERSION\" TEXT," + // 15: systemVersion
                "\"TARGE_LAN\" INTEGER NOT NULL ," + // 16: targeLan
                "\"TERMINAL_TYPE\" INTEGER NOT NULL ," + // 17: terminalType
                "\"UPDATE_BY\" TEXT," + // 18: updateBy
                "\"UPDATE_TIME\" TEXT," + // 19: updateTime
                "\"UPLOAD_END_TIME\" TEXT," + // 20: uploadEndTime
                "\"UPLOAD_START_TIME\" TEXT," + // 21: uploadStartTime
                "\"USER_ID\" TEXT," + // 22: userId
                "\"VOICE_NAME\" TEXT," + // 23: voiceName
                "\"VOICE_STATUS\" TEXT," + // 24: voiceStatus
                "\"VOICE_TIME\" INTEGER NOT NULL ," + // 25: voiceTime
                "\"TRANSLATE_RESULT_LIST\" TEXT);"); // 26: translateResultList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQL error; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_DETAIL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RecordDetail entity) {
        // Cleared first so that any String field that is null stays unbound and is stored as SQL
        // NULL, instead of keeping a value bound for a previous entity on a reused statement.
        stmt.clearBindings();
 
        // Bind positions are 1-based, so appFileID at ordinal 0 goes to position 1.
        String appFileID = entity.getAppFileID();
        if (appFileID != null) {
            stmt.bindString(1, appFileID);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(2, appVersion);
        }
 
        String convertEndTime = entity.getConvertEndTime();
        if (convertEndTime != null) {
            stmt.bindString(3, convertEndTime);
        }
 
        String convertStartTime = entity.getConvertStartTime();
        if (convertStartTime != null) {
            stmt.bindString(4, convertStartTime);
        }
 
        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(5, createBy);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
        // A primitive int has no null case, so it is bound on every call, which satisfies the NOT
        // NULL constraint on DEL_FLAG.
        stmt.bindLong(7, entity.getDelFlag());
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(8, fileId);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(9, fileSize);
        }
 
        // Bind position 10 is the key column (ordinal 9). A null key leaves it unbound, and the
        // NOT NULL primary key constraint then rejects the insert.
        String primaryKey = entity.getPrimaryKey();
        if (primaryKey != null) {
            stmt.bindString(10, primaryKey);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(11, id);
        }
 
        String isFilter = entity.getIsFilter();
        if (isFilter != null) {
            stmt.bindString(12, isFilter);
        }
        // Bound without a null check for the same reason as delFlag: ordinal 12 maps to position
        // 13 and a NOT NULL column.
        stmt.bindLong(13, entity.getLanStatus());
 
        String phoneVersion = entity.getPhoneVersion();
        if (phoneVersion != null) {
            stmt.bindString(14, phoneVersion);
        }
 
        String resultContent = entity.getResultContent();
        if (resultContent != null) {
            stmt.bindString(15, resultContent);
        }
 
        String systemVersion = entity.getSystemVersion();
        if (systemVersion != null) {
            stmt.bindString(16, systemVersion);
        }
        // Two int fields are bound back to back at positions 17 and 18, matching ordinals 16 and
        // 17.
        stmt.bindLong(17, entity.getTargeLan());
        stmt.bindLong(18, entity.getTerminalType());
 
        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(19, updateBy);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(20, updateTime);
        }
 
        String uploadEndTime = entity.getUploadEndTime();
        if (uploadEndTime != null) {
            stmt.bindString(21, uploadEndTime);
        }
 
        String uploadStartTime = entity.getUploadStartTime();
        if (uploadStartTime != null) {
            stmt.bindString(22, uploadStartTime);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(23, userId);
        }
 
        String voiceName = entity.getVoiceName();
        if (voiceName != null) {
            stmt.bindString(24, voiceName);
        }
 
        String voiceStatus = entity.getVoiceStatus();
        if (voiceStatus != null) {
            stmt.bindString(25, voiceStatus);
        }
        // The long is bound with bindLong like the int fields; VOICE_TIME is NOT NULL, so it is
        // written on every call.
        stmt.bindLong(26, entity.getVoiceTime());
 
        // Only a null list leaves the column as SQL NULL. An empty list is not null, so it is
        // still turned into JSON text by the static converter method and bound at position 27.
        List<TranslateResultEntity> translateResultList = entity.getTranslateResultList();
        if (translateResultList != null) {
            stmt.bindString(27, TranslateResultConverter.toJsonString(translateResultList));
        }
    }

    /**
     * Applies the same mapping as the SQLiteStatement overload, but through greenDAO's
     * DatabaseStatement wrapper. Both overloads must be edited together, or the two write paths
     * store different columns.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, RecordDetail entity) {
        stmt.clearBindings();
 
        String appFileID = entity.getAppFileID();
        if (appFileID != null) {
            stmt.bindString(1, appFileID);
        }
 
        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(2, appVersion);
        }
 
        String convertEndTime = entity.getConvertEndTime();
        if (convertEndTime != null) {
            stmt.bindString(3, convertEndTime);
        }
 
        String convertStartTime = entity.getConvertStartTime();
        if (convertStartTime != null) {
            stmt.bindString(4, convertStartTime);
        }
 
        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(5, createBy);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
        stmt.bindLong(7, entity.getDelFlag());
 
        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(8, fileId);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(9, fileSize);
        }
 
        String primaryKey = entity.getPrimaryKey();
        if (primaryKey != null) {
            stmt.bindString(10, primaryKey);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(11, id);
        }
 
        String isFilter = entity.getIsFilter();
        if (isFilter != null) {
            stmt.bindString(12, isFilter);
        }
        stmt.bindLong(13, entity.getLanStatus());
 
        String phoneVersion = entity.getPhoneVersion();
        if (phoneVersion != null) {
            stmt.bindString(14, phoneVersion);
        }
 
        String resultContent = entity.getResultContent();
        if (resultContent != null) {
            stmt.bindString(15, resultContent);
        }
 
        String systemVersion = entity.getSystemVersion();
        if (systemVersion != null) {
            stmt.bindString(16, systemVersion);
        }
        stmt.bindLong(17, entity.getTargeLan());
        stmt.bindLong(18, entity.getTerminalType());
 
        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(19, updateBy);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(20, updateTime);
        }
 
        String uploadEndTime = entity.getUploadEndTime();
        if (uploadEndTime != null) {
            stmt.bindString(21, uploadEndTime);
        }
 
        String uploadStartTime = entity.getUploadStartTime();
        if (uploadStartTime != null) {
            stmt.bindString(22, uploadStartTime);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(23, userId);
        }
 
        String voiceName = entity.getVoiceName();
        if (voiceName != null) {
            stmt.bindString(24, voiceName);
        }
 
        String voiceStatus = entity.getVoiceStatus();
        if (voiceStatus != null) {
            stmt.bindString(25, voiceStatus);
        }
        stmt.bindLong(26, entity.getVoiceTime());
 
        List<TranslateResultEntity> translateResultList = entity.getTranslateResultList();
        if (translateResultList != null) {
            stmt.bindString(27, TranslateResultConverter.toJsonString(translateResultList));
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 9, so a query with offset 0 reads column 9, while with offset 5
        // (the entity's columns starting later in a joined row) it reads column 14.
        return cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
    }    

    /** @inheritdoc */
    @Override
    public RecordDetail readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 27 column values to the constructor in ordinal order,
        // so the argument order must match RecordDetail's constructor exactly. Integer and long
        // columns are read without an isNull check because the schema declares them NOT NULL. The
        // last column yields a null list when it is NULL; otherwise the converter instance parses
        // the list from its JSON text.
        RecordDetail entity = new RecordDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appFileID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appVersion
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // convertEndTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // convertStartTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createBy
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createTime
            cursor.getInt(offset + 6), // delFlag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileSize
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // primaryKey
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isFilter
            cursor.getInt(offset + 12), // lanStatus
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phoneVersion
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // resultContent
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // systemVersion
            cursor.getInt(offset + 16), // targeLan
            cursor.getInt(offset + 17), // terminalType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // updateBy
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // updateTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // uploadEndTime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // uploadStartTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // userId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // voiceName
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // voiceStatus
            cursor.getLong(offset + 25), // voiceTime
            cursor.isNull(offset + 26) ? null : translateResultListConverter.fromJsonString(cursor.getString(offset + 26)) // translateResultList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordDetail entity, int offset) {
        // Fills an existing entity in place, as greenDAO does when refreshing an object it already
        // holds; the fields and indexes mirror the constructor variant above.
        entity.setAppFileID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConvertEndTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConvertStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateBy(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Read directly with getInt, as in the constructor path, relying on the NOT NULL column.
        entity.setDelFlag(cursor.getInt(offset + 6));
        entity.setFileId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileSize(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPrimaryKey(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsFilter(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLanStatus(cursor.getInt(offset + 12));
        entity.setPhoneVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setResultContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSystemVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTargeLan(cursor.getInt(offset + 16));
        entity.setTerminalType(cursor.getInt(offset + 17));
        entity.setUpdateBy(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUpdateTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUploadEndTime(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUploadStartTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVoiceName(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVoiceStatus(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVoiceTime(cursor.getLong(offset + 25));
        // Same null handling as the constructor path: a NULL column stays a null list, and any
        // other value goes through fromJsonString.
        entity.setTranslateResultList(cursor.isNull(offset + 26) ? null : translateResultListConverter.fromJsonString(cursor.getString(offset + 26)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(RecordDetail entity, long rowId) {
        // The key is set on the entity before insert, so the SQLite row ID is not used and the
        // existing key is returned unchanged.
        return entity.getPrimaryKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RecordDetail entity) {
        // Returns null for a null entity instead of dereferencing it; otherwise the key is the
        // primaryKey field.
        if(entity != null) {
            return entity.getPrimaryKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity; the method is final,
        // so subclasses cannot switch this off.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(RecordDetail entity) {
        // An entity with a null primaryKey reports no key, so greenDAO's save inserts it rather
        // than updating it.
        return entity.getPrimaryKey() != null;
    }
}
