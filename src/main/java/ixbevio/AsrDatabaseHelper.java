package ixbevio;

import android.content.Context;

import c.e.b.a.a.a_2;

import com.evledex.asrsdk.db.AudioRecordCacheDao;
import com.evledex.asrsdk.db.ConvertRecordEntityDao;
import com.evledex.asrsdk.db.LinkNativeRecordEntityDao;
import com.evledex.asrsdk.db.RecordDetailDao;
import com.evledex.asrsdk.db.ResultVoiceDao;

import org.greenrobot.greendao.database.Database;

public final class AsrDatabaseHelper extends AsrDaoMaster.OpenHelper {
    public AsrDatabaseHelper(Context context, String str) {
        super(context, str);
    }

    /**
     * Every version change takes this path. The five DAO classes are passed to a_2.g with a
     * callback whose b drops all tables and whose a creates them again. The old and new version
     * numbers are not used.
     */
    @Override
    public final void onUpgrade(Database database, int i, int i2) {
        a_2.g(database, new a_2.a_3() {
            @Override // c.e.b.a.a.a_2.a_3
            public final void b(Database database, boolean z) {
                AsrDaoMaster.dropAllTables(database, z);
            }

            @Override // c.e.b.a.a.a_2.a_3
            public final void a(Database database, boolean z) {
                AsrDaoMaster.createAllTables(database, z);
            }
        }, LinkNativeRecordEntityDao.class, AudioRecordCacheDao.class, ConvertRecordEntityDao.class, ResultVoiceDao.class, RecordDetailDao.class);
    }
}
