/*
 * Maps GroupSetting entities to the GROUP_SETTING table for greenDAO: static methods create and
 * remove the table, bindValues fills insert and update statements, and the read methods rebuild
 * entities from cursor rows. is_message_free lives in a NOT NULL INTEGER column as 1 or 0 and
 * reads back as true for any nonzero value, so unlike group_id it never holds null. Row ids from
 * inserts are written back into the entity.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solvimex.emoa.data.GroupSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_SETTING": the do-not-disturb flag of a group chat, keyed by the Long id in "_id".
 */
public class GroupSettingDao extends AbstractDao<GroupSetting, Long> {

    public static final String TABLENAME = "GROUP_SETTING";

    /**
     * Properties of entity GroupSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Group_id = new Property(1, String.class, "group_id", false, "GROUP_ID");
        /**
         * Declared as primitive boolean, matching the NOT NULL column, so this value has no null
         * state.
         */
        public final static Property Is_message_free = new Property(2, boolean.class, "is_message_free", false, "IS_MESSAGE_FREE");
    }

    public GroupSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating over an
        // existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_SETTING\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"GROUP_ID\" TEXT," + // 1: group_id
                "\"IS_MESSAGE_FREE\" INTEGER NOT NULL );"); // 2: is_message_free
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GroupSetting entity) {
        // Bindings are cleared because the statement is reused. A null id or group_id is left
        // unbound and stored as NULL, which lets AUTOINCREMENT pick the id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(2, group_id);
        }
        // Always bound, because the column is NOT NULL: true becomes 1 and false becomes 0.
        stmt.bindLong(3, entity.getIs_message_free() ? 1L : 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GroupSetting entity) {
        // Must match the DatabaseStatement overload column for column.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String group_id = entity.getGroup_id();
        if (group_id != null) {
            stmt.bindString(2, group_id);
        }
        stmt.bindLong(3, entity.getIs_message_free() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupSetting readEntity(Cursor cursor, int offset) {
        // Column 2 gets no null check because NOT NULL keeps NULL out; any nonzero value reads as
        // true.
        GroupSetting entity = new GroupSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // group_id
            cursor.getShort(offset + 2) != 0 // is_message_free
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupSetting entity, int offset) {
        // Overwrites all three fields of an existing entity from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroup_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIs_message_free(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(GroupSetting entity, long rowId) {
        // The row id SQLite assigned is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GroupSetting entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupSetting entity) {
        // True once an id is set by an insert or a read.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
