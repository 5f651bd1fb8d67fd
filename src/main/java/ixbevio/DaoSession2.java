/*
 * Builds a greenDAO session for eight entity types. For each type, the constructor copies the DAO
 * config from the shared map, sets its identity scope, creates the DAO bound to this session and
 * registers it under its entity class. That registration lets the session's generic calls find the
 * right DAO. UploadTask entities are served by AstAudioUploadTaskDao.
 */
package ixbevio;

import com.evledex.asrsdk.bean.AsrErrorInfo;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordDetail;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.db.AsrErrorInfoDao;
import com.evledex.asrsdk.db.AstAudioUploadTaskDao;
import com.evledex.asrsdk.db.AudioRecordCacheDao;
import com.evledex.asrsdk.db.ContactUserEntityDao;
import com.evledex.asrsdk.db.ConvertRecordEntityDao;
import com.evledex.asrsdk.db.LinkNativeRecordEntityDao;
import com.evledex.asrsdk.db.RecordDetailDao;
import com.evledex.asrsdk.db.ResultVoiceDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class DaoSession2 extends AbstractDaoSession {
    /**
     * Per-session copies of the configs in the map passed in, holding the identity scope chosen
     * for this session.
     */
    private final DaoConfig asrErrorInfoConfig;
    private final DaoConfig contactUserConfig;
    private final DaoConfig audioRecordCacheConfig;
    private final DaoConfig convertRecordConfig;
    private final DaoConfig linkNativeRecordConfig;
    private final DaoConfig recordDetailConfig;
    private final DaoConfig resultVoiceConfig;
    private final DaoConfig astAudioUploadTaskConfig;
    /**
     * All but contactUserEntityDao are package-private, so code in this package can use them
     * directly.
     */
    final AsrErrorInfoDao asrErrorInfoDao;
    private final ContactUserEntityDao contactUserEntityDao;
    final AudioRecordCacheDao audioRecordCacheDao;
    final ConvertRecordEntityDao convertRecordEntityDao;
    final LinkNativeRecordEntityDao linkNativeRecordEntityDao;
    final RecordDetailDao recordDetailDao;
    final ResultVoiceDao resultVoiceDao;
    final AstAudioUploadTaskDao astAudioUploadTaskDao;

    /**
     * daoConfigMap must hold an entry for each of the eight DAO classes. A missing entry makes get
     * return null, and the clone call then throws NullPointerException. The scope type given
     * applies to every DAO alike.
     */
    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned before initIdentityScope because the scope is stored on the config;
        // setting it on the shared map entry would carry over to other sessions built from the
        // same map.
        this.asrErrorInfoConfig = daoConfigMap.get(AsrErrorInfoDao.class).clone();
        this.asrErrorInfoConfig.initIdentityScope(type);
        this.contactUserConfig = daoConfigMap.get(ContactUserEntityDao.class).clone();
        this.contactUserConfig.initIdentityScope(type);
        this.audioRecordCacheConfig = daoConfigMap.get(AudioRecordCacheDao.class).clone();
        this.audioRecordCacheConfig.initIdentityScope(type);
        this.convertRecordConfig = daoConfigMap.get(ConvertRecordEntityDao.class).clone();
        this.convertRecordConfig.initIdentityScope(type);
        this.linkNativeRecordConfig = daoConfigMap.get(LinkNativeRecordEntityDao.class).clone();
        this.linkNativeRecordConfig.initIdentityScope(type);
        this.recordDetailConfig = daoConfigMap.get(RecordDetailDao.class).clone();
        this.recordDetailConfig.initIdentityScope(type);
        this.resultVoiceConfig = daoConfigMap.get(ResultVoiceDao.class).clone();
        this.resultVoiceConfig.initIdentityScope(type);
        this.astAudioUploadTaskConfig = daoConfigMap.get(AstAudioUploadTaskDao.class).clone();
        this.astAudioUploadTaskConfig.initIdentityScope(type);
        // The DAOs are built only after all configs are ready; each receives its cloned config and
        // this session.
        this.asrErrorInfoDao = new AsrErrorInfoDao(asrErrorInfoConfig, this);
        this.contactUserEntityDao = new ContactUserEntityDao(contactUserConfig, this);
        this.audioRecordCacheDao = new AudioRecordCacheDao(audioRecordCacheConfig, this);
        this.convertRecordEntityDao = new ConvertRecordEntityDao(convertRecordConfig, this);
        this.linkNativeRecordEntityDao = new LinkNativeRecordEntityDao(linkNativeRecordConfig, this);
        this.recordDetailDao = new RecordDetailDao(recordDetailConfig, this);
        this.resultVoiceDao = new ResultVoiceDao(resultVoiceConfig, this);
        this.astAudioUploadTaskDao = new AstAudioUploadTaskDao(astAudioUploadTaskConfig, this);
        // Registration maps each entity class to its DAO for AbstractDaoSession's generic methods,
        // such as insert, update, delete and load.
        this.registerDao(AsrErrorInfo.class, this.asrErrorInfoDao);
        this.registerDao(ContactUserEntity.class, this.contactUserEntityDao);
        this.registerDao(AudioRecordCache.class, this.audioRecordCacheDao);
        this.registerDao(ConvertRecordEntity.class, this.convertRecordEntityDao);
        this.registerDao(LinkNativeRecordEntity.class, this.linkNativeRecordEntityDao);
        this.registerDao(RecordDetail.class, this.recordDetailDao);
        this.registerDao(ResultVoice.class, this.resultVoiceDao);
        // UploadTask is the entity class for AstAudioUploadTaskDao, so session calls on an
        // UploadTask go to that DAO.
        this.registerDao(UploadTask.class, this.astAudioUploadTaskDao);
    }
}
