/*
 * Maps LinkNativeRecordEntity objects to rows of a two-column SQLite table through greenDAO, keyed
 * by the app file ID string rather than by a SQLite row ID. The static createTable and dropTable
 * build and remove the schema. The bindValues overloads write an entity into an insert or update
 * statement, and readKey and the readEntity overloads turn a cursor row back into a key or an
 * entity. Column order is the contract they all share: ID is cursor index 0 and bind position 1,
 * and APP_FILE_ID is cursor index 1 and bind position 2, so these methods must change together.
 */
package com.evledex.asrsdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import ixbevio.DaoSession2;

import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * String is the key type, so keys come from a field of the entity and not from SQLite's rowid.
 */
public class LinkNativeRecordEntityDao extends AbstractDao<LinkNativeRecordEntity, String> {

    public static final String TABLENAME = "LINK_NATIVE_RECORD_ENTITY";

    public static class Properties {
        /**
         * Ordinal 0 with the primary key flag false; the ordinal must match this column's position
         * in createTable and readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        /**
         * Ordinal 1 with the primary key flag true, which makes APP_FILE_ID the column greenDAO
         * uses to load, update and delete by key.
         */
        public final static Property AppFileID = new Property(1, String.class, "appFileID", true, "APP_FILE_ID");
    }

    public LinkNativeRecordEntityDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LINK_NATIVE_RECORD_ENTITY\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"APP_FILE_ID\" TEXT PRIMARY KEY NOT NULL );"); // 1: appFileID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LINK_NATIVE_RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LinkNativeRecordEntity entity) {
        // Clearing first means a null field leaves its slot unbound, and an unbound parameter is
        // stored as SQL NULL rather than a value left over from a previous entity.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String appFileID = entity.getAppFileID();
        if (appFileID != null) {
            stmt.bindString(2, appFileID);
        }
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, LinkNativeRecordEntity entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String appFileID = entity.getAppFileID();
        if (appFileID != null) {
            stmt.bindString(2, appFileID);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key column is second in the row, so with offset 0 it is read from index 1.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public LinkNativeRecordEntity readEntity(Cursor cursor, int offset) {
        LinkNativeRecordEntity entity = new LinkNativeRecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // appFileID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LinkNativeRecordEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppFileID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(LinkNativeRecordEntity entity, long rowId) {
        // The entity supplies its key before insert, so the SQLite row ID is ignored and the
        // stored key is returned unchanged.
        return entity.getAppFileID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(LinkNativeRecordEntity entity) {
        if(entity != null) {
            return entity.getAppFileID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(LinkNativeRecordEntity entity) {
        return entity.getAppFileID() != null;
    }
}
