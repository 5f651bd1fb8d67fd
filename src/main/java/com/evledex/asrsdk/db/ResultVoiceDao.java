/*
 * Maps ResultVoice objects to rows of the RESULT_VOICE SQLite table for greenDAO. Column order is
 * set once and must match in four places: the Properties ordinals, the createTable column list,
 * the 1-based bind positions in both bindValues overloads, and the 0-based cursor offsets in
 * readEntity. Three list fields are stored as JSON text. They are written with static toJson calls
 * and read back through the converter instances held as fields. The primary key is the
 * caller-supplied String id in column 5, not the SQLite row id.
 */
package com.evledex.asrsdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixbevio.DaoSession2;
import ixbevio.ResultDtoListConverter;
import ixbevio.VoiceSectionConverter;

import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.bean.ast.VoiceSectionVar;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RESULT_VOICE".
*/
public class ResultVoiceDao extends AbstractDao<ResultVoice, String> {

    /**
     * Must equal the quoted table name written into createTable and dropTable, since those SQL
     * strings do not use this constant.
     */
    public static final String TABLENAME = "RESULT_VOICE";

    /**
     * Properties of entity ResultVoice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. Bind position is ordinal + 1 and
         * cursor position is offset + ordinal, so Id, with ordinal 5, binds at 6 and is read at
         * offset + 5.
         */
        public final static Property AppFileID = new Property(0, String.class, "appFileID", false, "APP_FILE_ID");
        public final static Property CreateBy = new Property(1, String.class, "createBy", false, "CREATE_BY");
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "CREATE_TIME");
        public final static Property DelFlag = new Property(3, int.class, "delFlag", false, "DEL_FLAG");
        public final static Property FileSize = new Property(4, String.class, "fileSize", false, "FILE_SIZE");
        /**
         * This is the only property flagged as primary key (true). Its String type is the key type
         * declared in AbstractDao<ResultVoice, String>.
         */
        public final static Property Id = new Property(5, String.class, "id", true, "ID");
        public final static Property LanStatus = new Property(6, String.class, "lanStatus", false, "LAN_STATUS");
        public final static Property UpdateBy = new Property(7, String.class, "updateBy", false, "UPDATE_BY");
        public final static Property UpdateTime = new Property(8, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UploadEndTime = new Property(9, String.class, "uploadEndTime", false, "UPLOAD_END_TIME");
        public final static Property UploadStartTime = new Property(10, String.class, "uploadStartTime", false, "UPLOAD_START_TIME");
        public final static Property UserId = new Property(11, String.class, "userId", false, "USER_ID");
        public final static Property VoiceName = new Property(12, String.class, "voiceName", false, "VOICE_NAME");
        public final static Property VoiceStatus = new Property(13, int.class, "voiceStatus", false, "VOICE_STATUS");
        public final static Property VoiceTime = new Property(14, String.class, "voiceTime", false, "VOICE_TIME");
        /**
         * Declared as String although the entity holds a List, because the column stores the
         * list's JSON text. The same applies to Var and List below.
         */
        public final static Property ResultDtoList = new Property(15, String.class, "resultDtoList", false, "RESULT_DTO_LIST");
        public final static Property Var = new Property(16, String.class, "var", false, "VAR");
        /**
         * The boolean is persisted as INTEGER 0 or 1, so queries on this column compare against
         * numbers.
         */
        public final static Property StatusFlag = new Property(17, boolean.class, "statusFlag", false, "STATUS_FLAG");
        public final static Property EditFlag = new Property(18, int.class, "editFlag", false, "EDIT_FLAG");
        public final static Property List = new Property(19, String.class, "list", false, "LIST");
    }

    /**
     * These instances are used only when reading, through fromJson. Writing calls the static
     * toJson methods instead. The resultDtoList and list columns each get their own
     * ResultDtoListConverter instance.
     */
    private final ResultDtoListConverter resultDtoListConverter = new ResultDtoListConverter();
    private final VoiceSectionConverter varConverter = new VoiceSectionConverter();
    private final ResultDtoListConverter listConverter = new ResultDtoListConverter();

    /**
     * Hands the config and session to AbstractDao, which builds and runs the statements that call
     * the bind and read methods below.
     */
    public ResultVoiceDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "RESULT_VOICE" (...),
        // so repeated calls on an existing database do not raise an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields (delFlag, voiceStatus, statusFlag, editFlag) are declared NOT NULL
        // because they are always bound. Nullable object fields are plain TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"RESULT_VOICE\" (" +
                "\"APP_FILE_ID\" TEXT," + // 0: appFileID
                "\"CREATE_BY\" TEXT," + // 1: createBy
                "\"CREATE_TIME\" TEXT," + // 2: createTime
                "\"DEL_FLAG\" INTEGER NOT NULL ," + // 3: delFlag
                "\"FILE_SIZE\" TEXT," + // 4: fileSize
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 5: id
                "\"LAN_STATUS\" TEXT," + // 6: lanStatus
                "\"UPDATE_BY\" TEXT," + // 7: updateBy
                "\"UPDATE_TIME\" TEXT," + // 8: updateTime
                "\"UPLOAD_END_TIME\" TEXT," + // 9: uploadEndTime
                "\"UPLOAD_START_TIME\" TEXT," + // 10: uploadStartTime
                "\"USER_ID\" TEXT," + // 11: userId
                "\"VOICE_NAME\" TEXT," + // 12: voiceName
                "\"VOICE_STATUS\" INTEGER NOT NULL ," + // 13: voiceStatus
                "\"VOICE_TIME\" TEXT," + // 14: voiceTime
                "\"RESULT_DTO_LIST\" TEXT," + // 15: resultDtoList
                "\"VAR\" TEXT," + // 16: var
                "\"STATUS_FLAG\" INTEGER NOT NULL ," + // 17: statusFlag
                "\"EDIT_FLAG\" INTEGER NOT NULL ," + // 18: editFlag
                "\"LIST\" TEXT);"); // 19: list
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "RESULT_VOICE". With false,
        // SQLite fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESULT_VOICE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ResultVoice entity) {
        // Statements are reused across entities. Clearing first makes every null field skipped
        // below end up as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String appFileID = entity.getAppFileID();
        if (appFileID != null) {
            stmt.bindString(1, appFileID);
        }
 
        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(2, createBy);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
        // A primitive int has no null case, so it is bound unconditionally.
        stmt.bindLong(4, entity.getDelFlag());
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(5, fileSize);
        }
 
        // A null id is left unbound, which makes it NULL. The ID column is NOT NULL, so SQLite
        // rejects the row; callers must set id before inserting.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(6, id);
        }
 
        String lanStatus = entity.getLanStatus();
        if (lanStatus != null) {
            stmt.bindString(7, lanStatus);
        }
 
        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(8, updateBy);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
 
        String uploadEndTime = entity.getUploadEndTime();
        if (uploadEndTime != null) {
            stmt.bindString(10, uploadEndTime);
        }
 
        String uploadStartTime = entity.getUploadStartTime();
        if (uploadStartTime != null) {
            stmt.bindString(11, uploadStartTime);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(12, userId);
        }
 
        String voiceName = entity.getVoiceName();
        if (voiceName != null) {
            stmt.bindString(13, voiceName);
        }
        // voiceStatus is bound at 14 because its Property ordinal is 13.
        stmt.bindLong(14, entity.getVoiceStatus());
 
        String voiceTime = entity.getVoiceTime();
        if (voiceTime != null) {
            stmt.bindString(15, voiceTime);
        }
 
        // A non-null list, even an empty one, is stored as JSON text. A null list stays SQL NULL
        // and is read back as null rather than an empty list.
        List<ResultVoice.ResultDtoListBean> resultDtoList = entity.getResultDtoList();
        if (resultDtoList != null) {
            stmt.bindString(16, ResultDtoListConverter.toJson(resultDtoList));
        }
 
        // Var uses its own converter type because its element type is VoiceSectionVar, not
        // ResultDtoListBean.
        List<VoiceSectionVar> var = entity.getVar();
        if (var != null) {
            stmt.bindString(17, VoiceSectionConverter.toJson(var));
        }
        // true is stored as 1 and false as 0. When read back, any nonzero value is treated as
        // true.
        stmt.bindLong(18, entity.getStatusFlag() ? 1L: 0L);
        stmt.bindLong(19, entity.getEditFlag());
 
        // This uses the same JSON format as resultDtoList, written to the last column at position
        // 20.
        List<ResultVoice.ResultDtoListBean> list = entity.getList();
        if (list != null) {
            stmt.bindString(20, ResultDtoListConverter.toJson(list));
        }
    }

    /**
     * This Android SQLiteStatement overload repeats the DatabaseStatement version position for
     * position. Adding or reordering a column means editing both.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ResultVoice entity) {
        stmt.clearBindings();
 
        String appFileID = entity.getAppFileID();
        if (appFileID != null) {
            stmt.bindString(1, appFileID);
        }
 
        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(2, createBy);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
        stmt.bindLong(4, entity.getDelFlag());
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(5, fileSize);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(6, id);
        }
 
        String lanStatus = entity.getLanStatus();
        if (lanStatus != null) {
            stmt.bindString(7, lanStatus);
        }
 
        String updateBy = entity.getUpdateBy();
        if (updateBy != null) {
            stmt.bindString(8, updateBy);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(9, updateTime);
        }
 
        String uploadEndTime = entity.getUploadEndTime();
        if (uploadEndTime != null) {
            stmt.bindString(10, uploadEndTime);
        }
 
        String uploadStartTime = entity.getUploadStartTime();
        if (uploadStartTime != null) {
            stmt.bindString(11, uploadStartTime);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(12, userId);
        }
 
        String voiceName = entity.getVoiceName();
        if (voiceName != null) {
            stmt.bindString(13, voiceName);
        }
        stmt.bindLong(14, entity.getVoiceStatus());
 
        String voiceTime = entity.getVoiceTime();
        if (voiceTime != null) {
            stmt.bindString(15, voiceTime);
        }
 
        List<ResultVoice.ResultDtoListBean> resultDtoList = entity.getResultDtoList();
        if (resultDtoList != null) {
            stmt.bindString(16, ResultDtoListConverter.toJson(resultDtoList));
        }
 
        List<VoiceSectionVar> var = entity.getVar();
        if (var != null) {
            stmt.bindString(17, VoiceSectionConverter.toJson(var));
        }
        stmt.bindLong(18, entity.getStatusFlag() ? 1L: 0L);
        stmt.bindLong(19, entity.getEditFlag());
 
        List<ResultVoice.ResultDtoListBean> list = entity.getList();
        if (list != null) {
            stmt.bindString(20, ResultDtoListConverter.toJson(list));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the ID column. Adding offset lets this work on cursors where this entity's
        // columns start after other selected columns.
        return cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }    

    @Override
    public ResultVoice readEntity(Cursor cursor, int offset) {
        // Argument order must match the ResultVoice constructor. NULL text columns become null,
        // and primitive columns use getInt directly, relying on their NOT NULL constraint.
        ResultVoice entity = new ResultVoice(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appFileID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // createBy
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createTime
            cursor.getInt(offset + 3), // delFlag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileSize
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lanStatus
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateBy
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // updateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // uploadEndTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // uploadStartTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // voiceName
            cursor.getInt(offset + 13), // voiceStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // voiceTime
            cursor.isNull(offset + 15) ? null : resultDtoListConverter.fromJson(cursor.getString(offset + 15)), // resultDtoList
            cursor.isNull(offset + 16) ? null : varConverter.fromJson(cursor.getString(offset + 16)), // var
            cursor.getShort(offset + 17) != 0, // statusFlag
            cursor.getInt(offset + 18), // editFlag
            cursor.isNull(offset + 19) ? null : listConverter.fromJson(cursor.getString(offset + 19)) // list
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ResultVoice entity, int offset) {
        // Overwrites every field of an existing object from the row with the same mapping as the
        // constructor form. This lets an already loaded instance be refreshed without creating a
        // new one.
        entity.setAppFileID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateBy(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDelFlag(cursor.getInt(offset + 3));
        entity.setFileSize(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLanStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUploadEndTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUploadStartTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVoiceName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVoiceStatus(cursor.getInt(offset + 13));
        entity.setVoiceTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // A NULL column sets the field to null. Otherwise the stored JSON text is passed to the
        // reading converter instance.
        entity.setResultDtoList(cursor.isNull(offset + 15) ? null : resultDtoListConverter.fromJson(cursor.getString(offset + 15)));
        entity.setVar(cursor.isNull(offset + 16) ? null : varConverter.fromJson(cursor.getString(offset + 16)));
        // Reads the 0/1 integer as a short and turns it back into a boolean, so 1 gives true and 0
        // gives false.
        entity.setStatusFlag(cursor.getShort(offset + 17) != 0);
        entity.setEditFlag(cursor.getInt(offset + 18));
        entity.setList(cursor.isNull(offset + 19) ? null : listConverter.fromJson(cursor.getString(offset + 19)));
     }
    
    @Override
    protected String updateKeyAfterInsert(ResultVoice entity, long rowId) {
        // Because the key is the caller's String id, the SQLite rowId from the insert is not used.
        // The entity keeps whatever id it already had.
        return entity.getId();
    }
    
    @Override
    public String getKey(ResultVoice entity) {
        // A null entity returns a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ResultVoice entity) {
        // The entity must be non-null here, because getId is called without a check. The result is
        // false only when the id is null.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that field values can be written back into an existing
        // object, as readEntity with an entity argument does.
        return true;
    }
    
}
