package ixbevio;

import android.content.Context;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import com.evledex.asrsdk.db.AsrErrorInfoDao;
import com.evledex.asrsdk.db.AstAudioUploadTaskDao;
import com.evledex.asrsdk.db.AudioRecordCacheDao;
import com.evledex.asrsdk.db.ContactUserEntityDao;
import com.evledex.asrsdk.db.ConvertRecordEntityDao;
import com.evledex.asrsdk.db.LinkNativeRecordEntityDao;
import com.evledex.asrsdk.db.RecordDetailDao;
import com.evledex.asrsdk.db.ResultVoiceDao;

import org.greenrobot.greendao.database.Database;

public final class AsrDatabaseHelper extends AsrDaoMaster.OpenHelper {
    public AsrDatabaseHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Every version change takes this path. The eight DAO classes are passed to
     * MigrationHelper.migrate with a callback whose onDropAllTables drops all tables and whose
     * onCreateAllTables creates them again. The old and new version numbers are not used.
     */
    @Override
    public final void onUpgrade(Database database, int oldVersion, int newVersion) {
        MigrationHelper.migrate(database, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public final void onDropAllTables(Database database, boolean ifExists) {
                AsrDaoMaster.dropAllTables(database, ifExists);
            }

            @Override
            public final void onCreateAllTables(Database database, boolean ifNotExists) {
                AsrDaoMaster.createAllTables(database, ifNotExists);
            }
        }, LinkNativeRecordEntityDao.class, AudioRecordCacheDao.class, ConvertRecordEntityDao.class, ResultVoiceDao.class, RecordDetailDao.class, AsrErrorInfoDao.class, ContactUserEntityDao.class, AstAudioUploadTaskDao.class);
    }
}
