/*
 * Gives each session its own copies of the master's DAO configs, sets their identity scope to the
 * requested type, and builds one DAO per entity on those copies. Each DAO is registered under its
 * entity class, so the base session can route generic calls by entity type.
 */
package com.greendao.gen;

import com.solvimex.emoa.data.GestureLockPassword;
import com.solvimex.emoa.data.GroupSetting;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session holding one DAO per entity of the app's greendaoData.db.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig gestureLockPasswordDaoConfig;
    private final DaoConfig groupSettingDaoConfig;

    private final GestureLockPasswordDao gestureLockPasswordDao;
    private final GroupSettingDao groupSettingDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity-scope cache belongs to this session and is not shared with other
        // sessions from the same master.
        gestureLockPasswordDaoConfig = daoConfigMap.get(GestureLockPasswordDao.class).clone();
        gestureLockPasswordDaoConfig.initIdentityScope(type);

        groupSettingDaoConfig = daoConfigMap.get(GroupSettingDao.class).clone();
        groupSettingDaoConfig.initIdentityScope(type);

        gestureLockPasswordDao = new GestureLockPasswordDao(gestureLockPasswordDaoConfig, this);
        groupSettingDao = new GroupSettingDao(groupSettingDaoConfig, this);

        registerDao(GestureLockPassword.class, gestureLockPasswordDao);
        registerDao(GroupSetting.class, groupSettingDao);
    }

    public GestureLockPasswordDao getGestureLockPasswordDao() {
        return gestureLockPasswordDao;
    }

    public GroupSettingDao getGroupSettingDao() {
        return groupSettingDao;
    }
}
