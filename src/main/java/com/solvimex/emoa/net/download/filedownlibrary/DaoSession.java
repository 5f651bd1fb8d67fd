/*
 * Builds the one DAO for download records over a given database and registers it for the
 * DownloadInfo2 entity, so session calls on that entity reach it.
 */
package com.solvimex.emoa.net.download.filedownlibrary;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO session of the download records. No identity scope, so every query reads the table.
 */
public class DaoSession extends AbstractDaoSession {
    private final DownloadInfoDao downloadInfoDao;

    public DaoSession(Database db) {
        super(db);
        // The config reads the table and column layout from DownloadInfoDao's static TABLENAME and
        // Properties.
        DaoConfig config = new DaoConfig(db, DownloadInfoDao.class);
        config.initIdentityScope(IdentityScopeType.None);
        downloadInfoDao = new DownloadInfoDao(config, this);
        registerDao(DownloadInfo2.class, downloadInfoDao);
    }

    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }
}
