/*
 * Reads and writes AppInfo rows through DBFlow. Every query is limited to the department code held
 * in AppConfig.deviceId, and results come back in ascending order of the order column. The list
 * and lookup queries keep only rows whose status is 1. upDateAppinfo sets status to 0 instead of
 * deleting, so it is that status filter which hides removed apps.
 */
package com.solvimex.emoa.data.repository;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.db.AppDatabase;
import com.solvimex.emoa.data.entity.AppInfo;
import com.solvimex.emoa.data.entity.AppInfo_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import java.util.List;

public class AppInfoModel {
    private final String TAG = getClass().getSimpleName();

    /**
     * 获取APP数量
     */
    public int getCount() {
        // Counts by loading every matching row and taking the list size. Unlike the list queries,
        // it has no status filter, so apps already marked with status 0 are still counted.
        List<AppInfo> appInfos = SQLite.select().from(AppInfo.class).where(AppInfo_Table.DEPARTMENT_CODE.eq(AppConfig.deviceId)).orderBy(AppInfo_Table.ORDER, true).queryList();
        return appInfos.size();
    }

    /**
     * 插入一条数据
     *
     * @param appInfo
     */
    public boolean insert(AppInfo appInfo) {
        try {
            // A save transaction inserts the row or updates an existing one. Any exception is
            // swallowed and reported only as false.
            FlowManager.getDatabase(AppDatabase.class).executeTransaction(FastStoreModelTransaction.saveBuilder(FlowManager.getModelAdapter(AppInfo.class)).add(appInfo).build());
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 查询是否显示的APP列表
     */
    public List<AppInfo> querryList(boolean isShow) {
        List<AppInfo> list = SQLite.select().from(AppInfo.class).where(AppInfo_Table.IS_SHOW.eq(isShow)).and(AppInfo_Table.DEPARTMENT_CODE.eq(AppConfig.deviceId)).and(AppInfo_Table.STATUS.eq(1)).orderBy(AppInfo_Table.ORDER, true).queryList();
        return list;
    }

    /**
     * 查询全部的APP列表
     */
    public List<AppInfo> querryListAll() {
        List<AppInfo> list = SQLite.select().from(AppInfo.class).where(AppInfo_Table.DEPARTMENT_CODE.eq(AppConfig.deviceId)).and(AppInfo_Table.STATUS.eq(1)).orderBy(AppInfo_Table.ORDER, true).queryList();
        return list;
    }


    /**
     * 根据id查询APP
     *
     * @param appID
     */
    public AppInfo querryListByAppID(String appID) {
        // If several rows share the app id, the first in ascending order is returned. If none
        // match, the result is null.
        List<AppInfo> list = SQLite.select().from(AppInfo.class).where(AppInfo_Table.APP_ID.eq(appID)).and(AppInfo_Table.DEPARTMENT_CODE.eq(AppConfig.deviceId)).and(AppInfo_Table.STATUS.eq(1)).orderBy(AppInfo_Table.ORDER, true).queryList();
        if (list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }


    /**
     * 根据appName查询APP
     *
     * @param appName
     */
    public List<AppInfo> querryListByBlur(String appName) {
        // The name is wrapped in % on both sides, so it matches anywhere in APP_NAME. Any % or _
        // inside appName also acts as a wildcard.
        List<AppInfo> list = SQLite.select().from(AppInfo.class).where().and(AppInfo_Table.DEPARTMENT_CODE.eq(AppConfig.deviceId)).and(AppInfo_Table.APP_NAME.like("%" + appName + "%")).and(AppInfo_Table.STATUS.eq(1)).orderBy(AppInfo_Table.ORDER, true).queryList();
        return list;
    }

    /**
     * 更新数据库中已经删除的APP状态
     *
     * @param appInfoList
     */
    public void upDateAppinfo(List<String> appInfoList) {
        // Loads this department's rows whose app id is in the given list. Each one is then marked
        // status 0 and updated separately, row by row, outside a shared transaction.
        List<AppInfo> list = SQLite.select().from(AppInfo.class).where().and(AppInfo_Table.DEPARTMENT_CODE.eq(AppConfig.deviceId)).orderBy(AppInfo_Table.ORDER, true).and(AppInfo_Table.APP_ID.in(appInfoList)).queryList();
        for (int i = 0; i < list.size(); i++) {
            AppInfo appInfo = list.get(i);
            appInfo.setStatus(0);
            appInfo.update();
        }
    }
}
