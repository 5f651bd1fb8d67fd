/*
 * Maps ConvertRecordEntity objects to and from rows of the CONVERT_RECORD_ENTITY SQLite table for
 * the greenDAO framework. createTable and dropTable manage the schema, the two bindValues
 * overloads copy entity fields into statement parameters for writes, and the readEntity and
 * readKey methods copy cursor columns back into objects. All of them depend on one fixed column
 * order: Property ordinal i is SQL parameter i+1 and cursor column offset+i. The two list-valued
 * fields are stored as JSON text through TranslateResultConverter and VoiceSectionConverter, and
 * the integer _id column is the only key.
 */
package com.evledex.asrsdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixbevio.DaoSession2;
import ixbevio.VoiceSectionConverter;
import ixbevio.TranslateResultConverter;

import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.TranslateResultEntity;
import com.evledex.asrsdk.bean.ast.VoiceSectionVar;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ConvertRecordEntityDao extends AbstractDao<ConvertRecordEntity, Long> {

    /**
     * The same name is also written out literally inside createTable and dropTable, so renaming
     * the table means changing all three places.
     */
    public static final String TABLENAME = "CONVERT_RECORD_ENTITY";

    /**
     * Properties of entity ConvertRecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is marked as primary key (fourth argument true); its column _id is
         * the INTEGER PRIMARY KEY AUTOINCREMENT, which getKey, hasKey and updateKeyAfterInsert all
         * read or set.
         */
        public final static Property AutoincrementId = new Property(0, Long.class, "autoincrementId", true, "_id");
        public final static Property UploadStartTime = new Property(1, String.class, "uploadStartTime", false, "UPLOAD_START_TIME");
        public final static Property UploadEndTime = new Property(2, String.class, "uploadEndTime", false, "UPLOAD_END_TIME");
        public final static Property ConvertStartTime = new Property(3, String.class, "convertStartTime", false, "CONVERT_START_TIME");
        public final static Property ConvertEndTime = new Property(4, String.class, "convertEndTime", false, "CONVERT_END_TIME");
        public final static Property CreateBy = new Property(5, String.class, "createBy", false, "CREATE_BY");
        /**
         * This is an ordinary nullable TEXT column called ID that is separate from the row key;
         * lookups by key go through AutoincrementId, not this property.
         */
        public final static Property Id = new Property(6, String.class, "id", false, "ID");
        public final static Property CreateTime = new Property(7, String.class, "createTime", false, "CREATE_TIME");
        /**
         * Properties with primitive types (int, long, boolean) map to NOT NULL columns and are
         * always bound, while object types such as String, Long and Boolean may be left NULL.
         */
        public final static Property DelFlag = new Property(8, int.class, "delFlag", false, "DEL_FLAG");
        public final static Property FileId = new Property(9, String.class, "fileId", false, "FILE_ID");
        public final static Property ResultContent = new Property(10, String.class, "resultContent", false, "RESULT_CONTENT");
        public final static Property UpdateBy = new Property(11, String.class, "updateBy", false, "UPDATE_BY");
        public final static Property UpdateTime = new Property(12, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UserId = new Property(13, String.class, "userId", false, "USER_ID");
        public final static Property VoiceName = new Property(14, String.class, "voiceName", false, "VOICE_NAME");
        public final static Property VoiceStatus = new Property(15, int.class, "voiceStatus", false, "VOICE_STATUS");
        public final static Property VoiceTime = new Property(16, long.class, "voiceTime", false, "VOICE_TIME");
        public final static Property AppFileID = new Property(17, String.class, "appFileID", false, "APP_FILE_ID");
        /**
         * Declared as String because the column holds the JSON text of the entity's list; a
         * QueryBuilder condition on this property compares against that JSON string, not against
         * single list items.
         */
        public final static Property TranslateResultList = new Property(18, String.class, "translateResultList", false, "TRANSLATE_RESULT_LIST");
        public final static Property FileSize = new Property(19, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property LanStatus = new Property(20, int.class, "lanStatus", false, "LAN_STATUS");
        public final static Property TranslateResultStr = new Property(21, String.class, "translateResultStr", false, "TRANSLATE_RESULT_STR");
        /**
         * Boolean rather than boolean, so this is the one flag whose column may be NULL; it is
         * stored as 1 or 0 when set and read back as null when the column is NULL.
         */
        public final static Property VoiceExists = new Property(22, Boolean.class, "voiceExists", false, "VOICE_EXISTS");
        public final static Property VoiceTimeStr = new Property(23, String.class, "voiceTimeStr", false, "VOICE_TIME_STR");
        public final static Property Type = new Property(24, int.class, "type", false, "TYPE");
        public final static Property RecordType = new Property(25, int.class, "recordType", false, "RECORD_TYPE");
        public final static Property FileType = new Property(26, int.class, "fileType", false, "FILE_TYPE");
        public final static Property TargeLan = new Property(27, int.class, "targeLan", false, "TARGE_LAN");
        public final static Property EditDelFlag = new Property(28, boolean.class, "editDelFlag", false, "EDIT_DEL_FLAG");
        public final static Property StatusFlag = new Property(29, boolean.class, "statusFlag", false, "STATUS_FLAG");
        public final static Property IsNew = new Property(30, boolean.class, "isNew", false, "IS_NEW");
        public final static Property Content = new Property(31, String.class, "content", false, "CONTENT");
        public final static Property EditFlag = new Property(32, boolean.class, "editFlag", false, "EDIT_FLAG");
        public final static Property Flag = new Property(33, boolean.class, "flag", false, "FLAG");
        public final static Property MdcId = new Property(34, String.class, "mdcId", false, "MDC_ID");
        public final static Property WaveFileId = new Property(35, String.class, "waveFileId", false, "WAVE_FILE_ID");
        public final static Property Owner = new Property(36, String.class, "owner", false, "OWNER");
        public final static Property NumberOfWords = new Property(37, long.class, "numberOfWords", false, "NUMBER_OF_WORDS");
        /**
         * Like TranslateResultList this holds JSON text, here the encoded list of VoiceSectionVar
         * items, so queries see the serialized string.
         */
        public final static Property Var = new Property(38, String.class, "var", false, "VAR");
    }

    /**
     * Instance converters used on the read path (both readEntity methods); the write path in
     * bindValues calls static methods on the same classes instead.
     */
    private final TranslateResultConverter translateResultConverter = new TranslateResultConverter();
    private final VoiceSectionConverter voiceSectionConverter = new VoiceSectionConverter();

    /**
     * The config carries the table and property metadata greenDAO uses to build its statements;
     * both arguments are passed to AbstractDao unchanged.
     */
    public ConvertRecordEntityDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS", so calling it
        // on a database that already has the table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, the bind indexes and the cursor
        // offsets used below; the trailing comments give each column's ordinal. Columns backing
        // primitive fields are NOT NULL, which is why bindValues binds them unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERT_RECORD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: autoincrementId
                "\"UPLOAD_START_TIME\" TEXT," + // 1: uploadStartTime
                "\"UPLOAD_END_TIME\" TEXT," + // 2: uploadEndTime
                "\"CONVERT_START_TIME\" TEXT," + // 3: convertStartTime
                "\"CONVERT_END_TIME\" TEXT," + // 4: convertEndTime
                "\"CREATE_BY\" TEXT," + // 5: createBy
                "\"ID\" TEXT," + // 6: id
                "\"CREATE_TIME\" TEXT," + // 7: createTime
                "\"DEL_FLAG\" INTEGER NOT NULL ," + // 8: delFlag
                "\"FILE_ID\" TEXT," + // 9: fileId
                "\"RESULT_CONTENT\" TEXT," + // 10: resultContent
                "\"UPDATE_BY\" TEXT," + // 11: updateBy
                "\"UPDATE_TIME\" TEXT," + // 12: updateTime
                "\"USER_ID\" TEXT," + // 13: userId
                "\"VOICE_NAME\" TEXT," + // 14: voiceName
                "\"VOICE_STATUS\" INTEGER NOT NULL ," + // 15: voiceStatus
                "\"VOICE_TIME\" INTEGER NOT NULL ," + // 16: voiceTime
                "\"APP_FILE_ID\" TEXT," + // 17: appFileID
                "\"TRANSLATE_RESULT_LIST\" TEXT," + // 18: translateResultList
                "\"FILE_SIZE\" TEXT," + // 19: fileSize
                "\"LAN_STATUS\" INTEGER NOT NULL ," + // 20: lanStatus
                "\"TRANSLATE_RESULT_STR\" TEXT," + // 21: translateResultStr
                "\"VOICE_EXISTS\" INTEGER," + // 22: voiceExists
                "\"VOICE_TIME_STR\" TEXT," + // 23: voiceTimeStr
                "\"TYPE\" INTEGER NOT NULL ," + // 24: type
                "\"RECORD_TYPE\" INTEGER NOT NULL ," + // 25: recordType
                "\"FILE_TYPE\" INTEGER NOT NULL ," + // 26: fileType
                "\"TARGE_LAN\" INTEGER NOT NULL ," + // 27: targeLan
                "\"EDIT_DEL_FLAG\" INTEGER NOT NULL ," + // 28: editDelFlag
                "\"STATUS_FLAG\" INTEGER NOT NULL ," + // 29: statusFlag
                "\"IS_NEW\" INTEGER NOT NULL ," + // 30: isNew
                "\"CONTENT\" TEXT," + // 31: content
                "\"EDIT_FLAG\" INTEGER NOT NULL ," + // 32: editFlag
                "\"FLAG\" INTEGER NOT NULL ," + // 33: flag
                "\"MDC_ID\" TEXT," + // 34: mdcId
                "\"WAVE_FILE_ID\" TEXT," + // 35: waveFileId
                "\"OWNER\" TEXT," + // 36: owner
                "\"NUMBER_OF_WORDS\" INTEGER NOT NULL ," + // 37: numberOfWords
                "\"VAR\" TEXT);"); // 38: var
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is missing; passing true makes
        // the drop tolerant of that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERT_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement with all 39 values of the entity, parameter index =
     * Property ordinal + 1.
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, ConvertRecordEntity entity) {
        // Clearing first resets every parameter to NULL, so any field skipped below because it is
        // null is written as SQL NULL rather than keeping a value left over from the previous
        // entity bound to this reused statement.
        stmt.clearBindings();

        Long autoincrementId = entity.getAutoincrementId();
        // When the key is null _id is left NULL, and SQLite then assigns a new row id on insert
        // because the column is INTEGER PRIMARY KEY AUTOINCREMENT; updateKeyAfterInsert later
        // copies that id back into the entity.
        if (autoincrementId != null) {
            stmt.bindLong(1, autoincrementId);
        }

        String uploadStartTime = entity.getUploadStartTime();
        if (uploadStartTime != null) {
            stmt.bindString(2, uploadStartTime);
        }

        String uploadEndTime = entity.getUploadEndTime();
        if (uploadEndTime != null) {
            stmt.bindString(3, uploadEndTime);
        }

        String convertStartTime = entity.getConvertStartTime();
        if (convertStartTime != null) {
            stmt.bindString(4, convertStartTime);
        }

        String convertEndTime = entity.getConvertEndTime();
        if (convertEndTime != null) {
            stmt.bindString(5, convertEndTime);
        }

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(6, createBy);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(7, id);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
        // delFlag is a primitive int, so it is bound with no null check and always satisfies the
        // column's NOT NULL rule.
        stmt.bindLong(9, entity.getDelFlag());

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(10, fileId);
        }

        String resultContent = entity.getResultContent();
        if (resultContent != null) {
            stmt.bindString(11, resultContent);
        }

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(12, updateBy);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(13, updateTime);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }

        String voiceName = entity.getVoiceName();
        if (voiceName != null) {
            stmt.bindString(15, voiceName);
        }
        stmt.bindLong(16, entity.getVoiceStatus());
        // voiceTime is a primitive long bound directly at index 17, column VOICE_TIME (Property
        // 16).
        stmt.bindLong(17, entity.getVoiceTime());

        String appFileID = entity.getAppFileID();
        if (appFileID != null) {
            stmt.bindString(18, appFileID);
        }

        // The list is serialized to one JSON string for the TEXT column TRANSLATE_RESULT_LIST; a
        // null list is skipped and stored as NULL, which readEntity turns back into a null list.
        List<TranslateResultEntity> translateResultList = entity.getTranslateResultList();
        if (translateResultList != null) {
            // The string written here must be readable by translateResultConverter.fromJsonString
            // in readEntity, otherwise stored rows cannot be loaded back.
            stmt.bindString(19, TranslateResultConverter.toJsonString(translateResultList));
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(20, fileSize);
        }
        stmt.bindLong(21, entity.getLanStatus());

        String translateResultStr = entity.getTranslateResultStr();
        if (translateResultStr != null) {
            stmt.bindString(22, translateResultStr);
        }

        // Nullable Boolean stored as 1, 0 or NULL: true binds 1L at index 23, false binds 0L, and
        // null leaves the parameter NULL from clearBindings.
        Boolean voiceExists = entity.getVoiceExists();
        if (voiceExists != null) {
            stmt.bindLong(23, voiceExists ? 1L : 0L);
        }

        String voiceTimeStr = entity.getVoiceTimeStr();
        if (voiceTimeStr != null) {
            stmt.bindString(24, voiceTimeStr);
        }
        // Plain int fields go straight to their NOT NULL INTEGER columns, indexes 25 to 28.
        stmt.bindLong(25, entity.getType());
        stmt.bindLong(26, entity.getRecordType());
        stmt.bindLong(27, entity.getFileType());
        stmt.bindLong(28, entity.getTargeLan());
        // Primitive boolean flags are always bound, true as 1L and false as 0L; readEntity
        // reverses this with getShort(...) != 0, so any nonzero stored value reads as true.
        stmt.bindLong(29, entity.getEditDelFlag() ? 1L : 0L);
        stmt.bindLong(30, entity.getStatusFlag() ? 1L : 0L);
        stmt.bindLong(31, entity.getIsNew() ? 1L : 0L);

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(32, content);
        }
        stmt.bindLong(33, entity.getEditFlag() ? 1L : 0L);
        stmt.bindLong(34, entity.getFlag() ? 1L : 0L);

        String mdcId = entity.getMdcId();
        if (mdcId != null) {
            stmt.bindString(35, mdcId);
        }

        String waveFileId = entity.getWaveFileId();
        if (waveFileId != null) {
            stmt.bindString(36, waveFileId);
        }

        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(37, owner);
        }
        // numberOfWords is a primitive long, bound unconditionally at index 38, the NOT NULL
        // column NUMBER_OF_WORDS.
        stmt.bindLong(38, entity.getNumberOfWords());

        // The section list is written with VoiceSectionConverter.toJson and read back with
        // voiceSectionConverter.fromJson. Changing one side of this pair without the other breaks
        // loading of stored rows.
        List<VoiceSectionVar> var = entity.getVar();
        if (var != null) {
            stmt.bindString(39, VoiceSectionConverter.toJson(var));
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on an Android SQLiteStatement; both must
     * use identical indexes and encodings, so any column added, removed or reordered has to be
     * changed in both methods.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ConvertRecordEntity entity) {
        // Resets all parameters to NULL for the same reason as in the other overload, so null
        // fields below end up as SQL NULL.
        stmt.clearBindings();

        Long autoincrementId = entity.getAutoincrementId();
        if (autoincrementId != null) {
            stmt.bindLong(1, autoincrementId);
        }

        String uploadStartTime = entity.getUploadStartTime();
        if (uploadStartTime != null) {
            stmt.bindString(2, uploadStartTime);
        }

        String uploadEndTime = entity.getUploadEndTime();
        if (uploadEndTime != null) {
            stmt.bindString(3, uploadEndTime);
        }

        String convertStartTime = entity.getConvertStartTime();
        if (convertStartTime != null) {
            stmt.bindString(4, convertStartTime);
        }

        String convertEndTime = entity.getConvertEndTime();
        if (convertEndTime != null) {
            stmt.bindString(5, convertEndTime);
        }

        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(6, createBy);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(7, id);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(8, createTime);
        }
        stmt.bindLong(9, entity.getDelFlag());

        String fileId = entity.getFileId();
        if (fileId != null) {
            stmt.bindString(10, fileId);
        }

        String resultContent = entity.getResultContent();
        if (resultContent != null) {
            stmt.bindString(11, resultContent);
        }

        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(12, updateBy);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(13, updateTime);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }

        String voiceName = entity.getVoiceName();
        if (voiceName != null) {
            stmt.bindString(15, voiceName);
        }
        stmt.bindLong(16, entity.getVoiceStatus());
        stmt.bindLong(17, entity.getVoiceTime());

        String appFileID = entity.getAppFileID();
        if (appFileID != null) {
            stmt.bindString(18, appFileID);
        }

        List<TranslateResultEntity> translateResultList = entity.getTranslateResultList();
        if (translateResultList != null) {
            // Uses the same static JSON encoder as the other overload, so rows written through
            // either path decode the same way in readEntity.
            stmt.bindString(19, TranslateResultConverter.toJsonString(translateResultList));
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(20, fileSize);
        }
        stmt.bindLong(21, entity.getLanStatus());

        String translateResultStr = entity.getTranslateResultStr();
        if (translateResultStr != null) {
            stmt.bindString(22, translateResultStr);
        }

        Boolean voiceExists = entity.getVoiceExists();
        if (voiceExists != null) {
            stmt.bindLong(23, voiceExists ? 1L : 0L);
        }

        String voiceTimeStr = entity.getVoiceTimeStr();
        if (voiceTimeStr != null) {
            stmt.bindString(24, voiceTimeStr);
        }
        stmt.bindLong(25, entity.getType());
        stmt.bindLong(26, entity.getRecordType());
        stmt.bindLong(27, entity.getFileType());
        stmt.bindLong(28, entity.getTargeLan());
        stmt.bindLong(29, entity.getEditDelFlag() ? 1L : 0L);
        stmt.bindLong(30, entity.getStatusFlag() ? 1L : 0L);
        stmt.bindLong(31, entity.getIsNew() ? 1L : 0L);

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(32, content);
        }
        stmt.bindLong(33, entity.getEditFlag() ? 1L : 0L);
        stmt.bindLong(34, entity.getFlag() ? 1L : 0L);

        String mdcId = entity.getMdcId();
        if (mdcId != null) {
            stmt.bindString(35, mdcId);
        }

        String waveFileId = entity.getWaveFileId();
        if (waveFileId != null) {
            stmt.bindString(36, waveFileId);
        }

        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(37, owner);
        }
        stmt.bindLong(38, entity.getNumberOfWords());

        // Index 39 is the last parameter and matches Property 38, column VAR, the last column in
        // createTable.
        List<VoiceSectionVar> var = entity.getVar();
        if (var != null) {
            stmt.bindString(39, VoiceSectionConverter.toJson(var));
        }
    }

    /**
     * The key is the first of this entity's columns, so it is read at offset + 0; a NULL there
     * yields a null key instead of 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the cursor's current row, where offset is the column at which this
     * entity's columns start; with offset 0 voiceName is column 14, with offset 5 it is column 19.
     */
    @Override
    public ConvertRecordEntity readEntity(Cursor cursor, int offset) {
        // The 39 values are passed by position, so their order must equal the constructor's
        // parameter order. Nullable columns are checked with isNull before reading; primitive
        // columns are read directly; JSON columns are decoded only when not NULL.
        ConvertRecordEntity entity = new ConvertRecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // autoincrementId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uploadStartTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uploadEndTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // convertStartTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // convertEndTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createBy
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // createTime
            cursor.getInt(offset + 8), // delFlag
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fileId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // resultContent
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateBy
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updateTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // voiceName
            cursor.getInt(offset + 15), // voiceStatus
            cursor.getLong(offset + 16), // voiceTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // appFileID
            cursor.isNull(offset + 18) ? null : translateResultConverter.fromJsonString(cursor.getString(offset + 18)), // translateResultList
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // fileSize
            cursor.getInt(offset + 20), // lanStatus
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // translateResultStr
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // voiceExists
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // voiceTimeStr
            cursor.getInt(offset + 24), // type
            cursor.getInt(offset + 25), // recordType
            cursor.getInt(offset + 26), // fileType
            cursor.getInt(offset + 27), // targeLan
            cursor.getShort(offset + 28) != 0, // editDelFlag
            cursor.getShort(offset + 29) != 0, // statusFlag
            cursor.getShort(offset + 30) != 0, // isNew
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // content
            cursor.getShort(offset + 32) != 0, // editFlag
            cursor.getShort(offset + 33) != 0, // flag
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // mdcId
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // waveFileId
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // owner
            cursor.getLong(offset + 37), // numberOfWords
            cursor.isNull(offset + 38) ? null : voiceSectionConverter.fromJson(cursor.getString(offset + 38)) // var
        );
        // The object returned here carries the key read from _id, which greenDAO can use to match
        // it with later calls to getKey.
        return entity;
    }

    /**
     * Refreshes an existing instance in place from the cursor row, using the same offsets and
     * decoding as the constructing readEntity, so the two methods must stay in step.
     */
    @Override
    public void readEntity(Cursor cursor, ConvertRecordEntity entity, int offset) {
        entity.setAutoincrementId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUploadStartTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUploadEndTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConvertStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConvertEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDelFlag(cursor.getInt(offset + 8));
        entity.setFileId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResultContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateBy(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVoiceName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVoiceStatus(cursor.getInt(offset + 15));
        entity.setVoiceTime(cursor.getLong(offset + 16));
        entity.setAppFileID(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Decodes the JSON written by TranslateResultConverter.toJsonString in bindValues; a NULL
        // column leaves the field null rather than an empty list.
        entity.setTranslateResultList(cursor.isNull(offset + 18) ? null : translateResultConverter.fromJsonString(cursor.getString(offset + 18)));
        entity.setFileSize(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLanStatus(cursor.getInt(offset + 20));
        entity.setTranslateResultStr(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // A NULL column gives null, while any stored number gives true if nonzero and false if
        // zero, mirroring the 1L/0L written in bindValues.
        entity.setVoiceExists(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setVoiceTimeStr(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setType(cursor.getInt(offset + 24));
        entity.setRecordType(cursor.getInt(offset + 25));
        entity.setFileType(cursor.getInt(offset + 26));
        entity.setTargeLan(cursor.getInt(offset + 27));
        // Non-null flags are read with getShort(...) != 0 with no null check, matching the NOT
        // NULL columns they come from.
        entity.setEditDelFlag(cursor.getShort(offset + 28) != 0);
        entity.setStatusFlag(cursor.getShort(offset + 29) != 0);
        entity.setIsNew(cursor.getShort(offset + 30) != 0);
        entity.setContent(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setEditFlag(cursor.getShort(offset + 32) != 0);
        entity.setFlag(cursor.getShort(offset + 33) != 0);
        entity.setMdcId(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setWaveFileId(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setOwner(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // numberOfWords is read as a long to match the long bound in bindValues.
        entity.setNumberOfWords(cursor.getLong(offset + 37));
        // The list is decoded with fromJson only when the column is not NULL. An empty stored
        // list therefore comes back as whatever the converter builds from that text, and not as
        // null.
        entity.setVar(cursor.isNull(offset + 38) ? null : voiceSectionConverter.fromJson(cursor.getString(offset + 38)));
    }

    /**
     * rowId is the id SQLite returned for the inserted row; because _id is declared INTEGER
     * PRIMARY KEY it is the same value as the row id, so it can be stored directly as the entity's
     * key. For example, inserting into an empty table typically returns 1, and the entity's
     * autoincrementId becomes 1.
     */
    @Override
    protected Long updateKeyAfterInsert(ConvertRecordEntity entity, long rowId) {
        entity.setAutoincrementId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ConvertRecordEntity entity) {
        // A null entity yields a null key instead of throwing, unlike hasKey below.
        if (entity != null) {
            return entity.getAutoincrementId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity and reports whether it already has an _id; an entity never
     * inserted and never given a key returns false.
     */
    @Override
    public boolean hasKey(ConvertRecordEntity entity) {
        return entity.getAutoincrementId() != null;
    }

    /**
     * Returning true lets greenDAO run update statements for this entity type, which reuse the
     * bindValues mapping above.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
