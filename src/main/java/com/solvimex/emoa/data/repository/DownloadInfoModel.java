/*
 * Keeps per-attachment download records in the DownloadInfo table. A record is first saved with
 * insert, later found by attachment id with querySingle, and changed with update. Writes run as
 * FastStoreModelTransaction on AppDatabase and report failure as false.
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.DownloadInfo;
import com.solvimex.emoa.data.entity.DownloadInfo_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

public class DownloadInfoModel {
    private final String TAG = getClass().getSimpleName();


    /**
     * 插入一条数据
     *
     * @param info
     */
    public boolean insert(DownloadInfo info) {
        try {
            // A save transaction inserts the record or updates an existing one. Any exception
            // becomes false.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(DownloadInfo.class)).add(info).build());
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 查询单条数据
     *
     * @param id
     */
    public DownloadInfo querySingle(String id) {
        // Keyed by ATTACHMENT_ID. If no row matches, this returns null, and query errors are not
        // caught here.
        DownloadInfo info = SQLite.select().from(DownloadInfo.class).where(DownloadInfo_Table.ATTACHMENT_ID.eq(id)).querySingle();
        return info;
    }

    /**
     * 更新下载信息
     *
     * @param info
     */
    public boolean update(DownloadInfo info) {
        try {
            // An update transaction on an existing record. Any exception becomes false.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.updateBuilder(FlowManager.getModelAdapter(DownloadInfo.class)).add(info).build());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
