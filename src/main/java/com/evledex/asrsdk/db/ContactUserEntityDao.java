/*
 * Stores directory contacts in SQLite through greenDAO's AbstractDao hooks, one row per
 * ContactUserEntity with seven text columns. The key is the entity's own String id in the ID
 * column rather than a generated row id, so it has to be set before an insert. bindValues writes
 * the fields for inserts and updates, and readEntity builds or refills an entity from a cursor
 * row. updateKeyAfterInsert hands back that same id, and getKey and hasKey read it for greenDAO's
 * lookups.
 */
package com.evledex.asrsdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixbevio.DaoSession2;

import com.evledex.asrsdk.bean.ContactUserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_USER_ENTITY": directory contacts, keyed by their id.
 */
public class ContactUserEntityDao extends AbstractDao<ContactUserEntity, String> {

    public static final String TABLENAME = "CONTACT_USER_ENTITY";

    /**
     * Properties of entity ContactUserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the column order and cursor offsets, and bind indexes are one higher;
         * Phone is ordinal 6 and bind index 7.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property SmapUid = new Property(2, String.class, "smapUid", false, "SMAP_UID");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property DeptName = new Property(4, String.class, "deptName", false, "DEPT_NAME");
        public final static Property AbsolutePath = new Property(5, String.class, "absolutePath", false, "ABSOLUTE_PATH");
        public final static Property Phone = new Property(6, String.class, "phone", false, "PHONE");
    }

    public ContactUserEntityDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting a second row with an existing id breaks
        // the key and a null id breaks NOT NULL; every other column accepts NULL.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_USER_ENTITY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"SMAP_UID\" TEXT," + // 2: smapUid
                "\"EMAIL\" TEXT," + // 3: email
                "\"DEPT_NAME\" TEXT," + // 4: deptName
                "\"ABSOLUTE_PATH\" TEXT," + // 5: absolutePath
                "\"PHONE\" TEXT);"); // 6: phone
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ContactUserEntity entity) {
        // The statement is reused, so clearing first makes each null field skipped below bind as
        // NULL rather than keeping the previous row's text.
        stmt.clearBindings();

        String id = entity.getId();
        // A null id stays unbound, so it is NULL, and SQLite rejects the insert because of the NOT
        // NULL key.
        if (id != null) {
            stmt.bindString(1, id);
        }

        // All the fields that follow are optional text; null ones are skipped and end up NULL.
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String smapUid = entity.getSmapUid();
        if (smapUid != null) {
            stmt.bindString(3, smapUid);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }

        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(5, deptName);
        }

        String absolutePath = entity.getAbsolutePath();
        if (absolutePath != null) {
            stmt.bindString(6, absolutePath);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ContactUserEntity entity) {
        // Same binding as the DatabaseStatement overload, for the framework statement type; the
        // two must list the same columns at the same indexes.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String smapUid = entity.getSmapUid();
        if (smapUid != null) {
            stmt.bindString(3, smapUid);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }

        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(5, deptName);
        }

        String absolutePath = entity.getAbsolutePath();
        if (absolutePath != null) {
            stmt.bindString(6, absolutePath);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(7, phone);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is text, so it is read with getString at the entity's start offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ContactUserEntity readEntity(Cursor cursor, int offset) {
        // All seven columns may be NULL, so each is checked with isNull before getString, in the
        // order the constructor expects.
        ContactUserEntity entity = new ContactUserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // smapUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deptName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // absolutePath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // phone
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactUserEntity entity, int offset) {
        // Refills an existing instance in place with the same column mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmapUid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeptName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAbsolutePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected String updateKeyAfterInsert(ContactUserEntity entity, long rowId) {
        // rowId is ignored because the key is the text id the entity already carries, so nothing
        // is written back.
        return entity.getId();
    }

    @Override
    public String getKey(ContactUserEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactUserEntity entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
