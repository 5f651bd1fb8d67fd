/*
 * Maps GestureLockPassword entities to the GESTURE_LOCK_PASSWORD table for greenDAO. Static
 * methods create and drop the table, the bindValues pair writes an entity into an insert or update
 * statement, and readKey and readEntity rebuild entities from cursor rows. Column positions agree
 * across Properties, the CREATE statement, bind indices 1 to 3 and cursor offsets 0 to 2. After an
 * insert, updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solvimex.emoa.data.GestureLockPassword;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GESTURE_LOCK_PASSWORD": one gesture password per user id, keyed by the Long id in "_id".
 */
public class GestureLockPasswordDao extends AbstractDao<GestureLockPassword, Long> {

    public static final String TABLENAME = "GESTURE_LOCK_PASSWORD";

    /**
     * Properties of entity GestureLockPassword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset and the bind index minus one; only Id is the
         * primary key, stored in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
    }

    public GestureLockPasswordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table has no effect.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GESTURE_LOCK_PASSWORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"PASSWORD\" TEXT);"); // 2: password
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GESTURE_LOCK_PASSWORD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GestureLockPassword entity) {
        // Old bindings are cleared because the statement is reused for many entities. A null field
        // is then left unbound, and SQLite stores it as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound so that AUTOINCREMENT assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
    }

    /**
     * Same binding for the plain Android statement type; when a column is added, both overloads
     * must change together.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, GestureLockPassword entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read from a row whose entity columns start later, such as a
        // joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GestureLockPassword readEntity(Cursor cursor, int offset) {
        // Each column is checked for SQL NULL first, so a NULL id comes back as null rather than
        // 0.
        GestureLockPassword entity = new GestureLockPassword( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // password
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GestureLockPassword entity, int offset) {
        // Fills an existing entity in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(GestureLockPassword entity, long rowId) {
        // Copies the new row id into the entity, so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(GestureLockPassword entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GestureLockPassword entity) {
        // True once an id is set, either by an insert or by reading the entity from the table.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
