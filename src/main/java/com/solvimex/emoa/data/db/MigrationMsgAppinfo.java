/*
 * Adds the APP_TYPE column to an existing app_info table in onPreMigrate, before the migration
 * runs.
 */
package com.solvimex.emoa.data.db;

import com.solvimex.emoa.data.entity.AppInfo;
import com.solvimex.emoa.data.entity.AppInfo_Table;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * app_info 表添加 APP_TYPE 字段
 *
 */

public class MigrationMsgAppinfo extends AlterTableMigration<AppInfo> {

    public MigrationMsgAppinfo(Class<AppInfo> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        // Takes the column name from AppInfo_Table so it matches the adapter's column, typed
        // INTEGER as in the creation query.
        addColumn(SQLiteType.INTEGER, AppInfo_Table.APP_TYPE.getNameAlias().getNameAsKey());
    }
}
