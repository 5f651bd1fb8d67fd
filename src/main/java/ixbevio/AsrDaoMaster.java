/*
 * Builds the greenDAO entry point for the ASR schema at version 7. It wraps a SQLite database,
 * registers eight DAO classes, and hands out DaoSession2 objects that share this master's database
 * and DAO configuration map. The static createAllTables and dropAllTables walk the same eight DAOs
 * in the same order, and OpenHelper's onCreate uses createAllTables to build a fresh database.
 * Adding or removing an entity means changing the registration list and both table lists together,
 * and raising SCHEMA_VERSION when the schema changes.
 */
package ixbevio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evledex.asrsdk.db.AsrErrorInfoDao;
import com.evledex.asrsdk.db.AstAudioUploadTaskDao;
import com.evledex.asrsdk.db.AudioRecordCacheDao;
import com.evledex.asrsdk.db.ContactUserEntityDao;
import com.evledex.asrsdk.db.ConvertRecordEntityDao;
import com.evledex.asrsdk.db.LinkNativeRecordEntityDao;
import com.evledex.asrsdk.db.RecordDetailDao;
import com.evledex.asrsdk.db.ResultVoiceDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
 */
public final class AsrDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to OpenHelper, so raising it makes the helper treat an
     * existing database as older and take its upgrade path.
     */
    public static final int SCHEMA_VERSION = 7;


    public AsrDaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase adapter before the private
        // constructor does the registration.
        this(new StandardDatabase(db));
    }

    private AsrDaoMaster(Database db) {
        // Each registerDaoClass call adds an entry to daoConfigMap, which every session created
        // below reuses.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AsrErrorInfoDao.class);
        registerDaoClass(ContactUserEntityDao.class);
        registerDaoClass(AudioRecordCacheDao.class);
        registerDaoClass(ConvertRecordEntityDao.class);
        registerDaoClass(LinkNativeRecordEntityDao.class);
        registerDaoClass(RecordDetailDao.class);
        registerDaoClass(ResultVoiceDao.class);
        registerDaoClass(AstAudioUploadTaskDao.class);
    }

    /**
     * With ifNotExists false each table is created with a plain CREATE TABLE, so calling it on a
     * database that already holds the tables fails.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AsrErrorInfoDao.createTable(db, ifNotExists);
        ContactUserEntityDao.createTable(db, ifNotExists);
        AudioRecordCacheDao.createTable(db, ifNotExists);
        ConvertRecordEntityDao.createTable(db, ifNotExists);
        LinkNativeRecordEntityDao.createTable(db, ifNotExists);
        RecordDetailDao.createTable(db, ifNotExists);
        ResultVoiceDao.createTable(db, ifNotExists);
        AstAudioUploadTaskDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AsrErrorInfoDao.dropTable(db, ifExists);
        ContactUserEntityDao.dropTable(db, ifExists);
        AudioRecordCacheDao.dropTable(db, ifExists);
        ConvertRecordEntityDao.dropTable(db, ifExists);
        LinkNativeRecordEntityDao.dropTable(db, ifExists);
        RecordDetailDao.dropTable(db, ifExists);
        ResultVoiceDao.dropTable(db, ifExists);
        AstAudioUploadTaskDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The null argument leaves the cursor factory at the platform default.
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Runs only when the database file is first created, so the unguarded create meets no
            // existing tables.
            AsrDaoMaster.createAllTables(db, false);
        }
    }

    public final DaoSession2 createSession() {
        // The Session identity scope means entities loaded through one session are cached and
        // reused within that session.
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public final AbstractDaoSession newSession() {
        return createSession();
    }

    /**
     * Lets the caller pick the identity scope, while newSession() above delegates to createSession
     * and its Session scope.
     */
    @Override
    public final AbstractDaoSession newSession(IdentityScopeType type) {
        return new DaoSession2(db, type, daoConfigMap);
    }
}
