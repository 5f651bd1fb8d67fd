/*
 * Adds four TEXT columns to the User table in onPreMigrate, before the migration runs.
 */
package com.solvimex.emoa.data.db;

import com.solvimex.emoa.data.entity.User;
import com.solvimex.emoa.data.entity.User_Table;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * User 表新增字段
 *
 */
public class MigrationUser extends AlterTableMigration<User> {

    public MigrationUser(Class<User> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        // Each name is taken from a User_Table property, so the added columns match what the
        // adapter binds and reads; all four are TEXT.
        addColumn(SQLiteType.TEXT, User_Table.PERSON_SETUP_ID.getNameAlias().getNameAsKey());
        addColumn(SQLiteType.TEXT, User_Table.PHOTO_UPDATE_TIME.getNameAlias().getNameAsKey());
        addColumn(SQLiteType.TEXT, User_Table.PERSON_ID.getNameAlias().getNameAsKey());
        addColumn(SQLiteType.TEXT, User_Table.SHORT_TEL.getNameAlias().getNameAsKey());
    }

}
