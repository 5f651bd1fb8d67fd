/*
 * Adds one INTEGER column to the MsgNotice table in onPreMigrate, before the migration runs.
 */
package com.solvimex.emoa.data.db;

import com.solvimex.emoa.xmpp.MsgNotice;
import com.solvimex.emoa.xmpp.MsgNoticeAdapter;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * 消息表添加字段
 *
 */

public class MigrationMsgNotice extends AlterTableMigration<MsgNotice> {

    public MigrationMsgNotice(Class<MsgNotice> table) {
        super(table);
    }

    @Override
    public void onPreMigrate() {
        // The column name comes from the adapter's rankProperty, so the table and the adapter use
        // the same name.
        addColumn(SQLiteType.INTEGER, MsgNoticeAdapter.rankProperty.getNameAlias().getNameAsKey());
    }
}
