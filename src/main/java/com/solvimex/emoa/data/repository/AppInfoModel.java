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
        List<AppInfo> appInfos = SQLite.c().a(AppInfo.class).t(AppInfo_Table.DEPARTMENT_CODE.a(AppConfig.deviceId)).w(AppInfo_Table.ORDER, true).o();
        return appInfos.size();
    }

    /**
     * 插入一条数据
     *
     * @param appInfo
     */
    public boolean insert(AppInfo appInfo) {
        try {
            FlowManager.d(AppDatabase.class).g(FastStoreModelTransaction.b(FlowManager.h(AppInfo.class)).c(appInfo).e());
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 查询是否显示的APP列表
     */
    public List<AppInfo> querryList(boolean isShow) {
        List<AppInfo> list = SQLite.c().a(AppInfo.class).t(AppInfo_Table.IS_SHOW.a(isShow)).q(AppInfo_Table.DEPARTMENT_CODE.a(AppConfig.deviceId)).q(AppInfo_Table.STATUS.a(1)).w(AppInfo_Table.ORDER, true).o();
        return list;
    }

    /**
     * 查询全部的APP列表
     */
    public List<AppInfo> querryListAll() {
        List<AppInfo> list = SQLite.c().a(AppInfo.class).t(AppInfo_Table.DEPARTMENT_CODE.a(AppConfig.deviceId)).q(AppInfo_Table.STATUS.a(1)).w(AppInfo_Table.ORDER, true).o();
        return list;
    }


    /**
     * 根据id查询APP
     *
     * @param appID
     */
    public AppInfo querryListByAppID(String appID) {
        List<AppInfo> list = SQLite.c().a(AppInfo.class).t(AppInfo_Table.APP_ID.a(appID)).q(AppInfo_Table.DEPARTMENT_CODE.a(AppConfig.deviceId)).q(AppInfo_Table.STATUS.a(1)).w(AppInfo_Table.ORDER, true).o();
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
        List<AppInfo> list = SQLite.c().a(AppInfo.class).t().q(AppInfo_Table.DEPARTMENT_CODE.a(AppConfig.deviceId)).q(AppInfo_Table.APP_NAME.e("%" + appName + "%")).w(AppInfo_Table.ORDER, true).o();
        return list;
    }

    /**
     * 更新数据库中已经删除的APP状态
     *
     * @param appInfoList
     */
    public void upDateAppinfo(List<String> appInfoList) {
        List<AppInfo> list = SQLite.c().a(AppInfo.class).t().q(AppInfo_Table.DEPARTMENT_CODE.a(AppConfig.deviceId)).w(AppInfo_Table.ORDER, true).q(AppInfo_Table.APP_ID.g(appInfoList)).o();
        for (int i = 0; i < list.size(); i++) {
            AppInfo appInfo = list.get(i);
            appInfo.setStatus(0);
            appInfo.update();
        }
    }
}
