/*
 * Stores and queries speech-conversion data through one greenDAO session taken from AsrDatabase
 * when the class loads. The data covers conversion records, audio caches, record details, result
 * voices, native-record links, upload tasks and error entries. Several writes go through runAsync,
 * which wraps the work in an Observable composed with
 * SchedulerTransformers.cancellableTransformer() and swallows exceptions; saveRecord and
 * saveRecords do this only on the main thread and run inline otherwise. Many queries and deletes
 * filter by CommonUtils.getUserId(), while lookups by id or app file id do not.
 */
package ixbevio;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evledex.asrsdk.bean.AsrErrorInfo;
import com.evledex.asrsdk.bean.ast.AudioRecordCache;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.LinkNativeRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordDetail;
import com.evledex.asrsdk.bean.ast.ResultVoice;
import com.evledex.asrsdk.db.AsrErrorInfoDao;
import com.evledex.asrsdk.db.AstAudioUploadTaskDao;
import com.evledex.asrsdk.db.AudioRecordCacheDao;
import com.evledex.asrsdk.db.ConvertRecordEntityDao;
import com.evledex.asrsdk.db.LinkNativeRecordEntityDao;
import com.evledex.asrsdk.db.RecordDetailDao;
import com.evledex.asrsdk.db.ResultVoiceDao;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public final class AsrRecordRepository {
    /**
     * Captured once at class load; every static method here uses this same session object.
     */
    private static DaoSession2 daoSession = AsrDatabase.getInstance().session;

    /**
     * 保存转换记录
     *
     * @param convertRecordEntity 语音转换实体
     */
    public static void saveRecord(ConvertRecordEntity convertRecordEntity) {
        if (convertRecordEntity == null) {
            return;
        }
        // On the main thread the delete-then-insert is handed to runAsync. On any other thread it
        // runs directly on the caller's thread.
        if (CommonUtils.isMainThread()) {
            runAsync(new Function() {
                @Override
                public Object apply(Object input) {
                    AbstractDao<ConvertRecordEntity, Long> convertRecordEntityDao = daoSession.convertRecordEntityDao;
                    // Deleting every row with the same id and type first means the newly inserted
                    // entity is the only one left for that pair, even if duplicates existed.
                    convertRecordEntityDao.deleteInTx(findRecordsByIdAndType(convertRecordEntity.getId(), convertRecordEntity.getType()));
                    convertRecordEntityDao.insertOrReplace(convertRecordEntity);
                    return input;
                }
            });
        } else {
            AbstractDao<ConvertRecordEntity, Long> convertRecordEntityDao = daoSession.convertRecordEntityDao;
            convertRecordEntityDao.deleteInTx(findRecordsByIdAndType(convertRecordEntity.getId(), convertRecordEntity.getType()));
            convertRecordEntityDao.insertOrReplace(convertRecordEntity);
        }
    }

    /**
     * Matches on both id and type; an empty list means no such record.
     */
    public static List<ConvertRecordEntity> findRecordsByIdAndType(String id, int type) {
        return daoSession.convertRecordEntityDao.queryBuilder()
                .where(ConvertRecordEntityDao.Properties.Id.eq(id),
                        ConvertRecordEntityDao.Properties.Type.eq(type)).list();
    }

    /**
     * 保存转换记录
     *
     * @param convertRecordEntities 语音转换实体列表
     */
    public static synchronized void saveRecords(final List<ConvertRecordEntity> convertRecordEntities) {
        // A null list is ignored. The synchronized lock covers only the caller's part, so on the
        // main thread it is released as soon as the work is scheduled.
        if (convertRecordEntities == null) {
            return;
        }
        if (CommonUtils.isMainThread()) {
            runAsync(new Function() {
                @Override
                public Object apply(Object input) {
                    return saveRecordsInTx(convertRecordEntities, input);
                }
            });
        } else {
            AbstractDao<ConvertRecordEntity, Long> convertRecordEntityDao = daoSession.convertRecordEntityDao;
            for (ConvertRecordEntity convertRecordEntity : convertRecordEntities) {
                // Each entity's type is derived as recordType minus one before saving, e.g.
                // recordType 2 is stored as type 1, so later queries by type see the shifted
                // value.
                convertRecordEntity.setType(convertRecordEntity.getRecordType() - 1);
                // Rows sharing the id are deleted whatever their type, unlike saveRecord, which
                // also matches type. Entities without an id skip the delete.
                if (convertRecordEntity.getId() != null) {
                    convertRecordEntityDao.deleteInTx(AsrRecordRepository.findById(convertRecordEntity.getId()));
                }
            }
            // The whole list is written in a single transaction after all deletes.
            convertRecordEntityDao.insertOrReplaceInTx(convertRecordEntities);
        }
    }

    /**
     * The same steps as the synchronous branch of saveRecords. It returns input unchanged so the
     * stream continues.
     */
    private static Object saveRecordsInTx(List<ConvertRecordEntity> convertRecordEntities, Object input) {
        AbstractDao<ConvertRecordEntity, Long> convertRecordEntityDao = daoSession.convertRecordEntityDao;
        for (ConvertRecordEntity convertRecordEntity : convertRecordEntities) {
            convertRecordEntity.setType(convertRecordEntity.getRecordType() - 1);
            if (convertRecordEntity.getId() != null) {
                convertRecordEntityDao.deleteInTx(AsrRecordRepository.findById(convertRecordEntity.getId()));
            }
        }
        convertRecordEntityDao.insertOrReplaceInTx(convertRecordEntities);
        return input;
    }

    public static void saveAudioCache(AudioRecordCache conversionRecords) {
        daoSession.audioRecordCacheDao.insertOrReplace(conversionRecords);
    }

    public static void saveRecordDetail(RecordDetail values) {
        if (values == null) {
            return;
        }
        // The primary key is set from createPrimaryKey() before writing, and insertOrReplace then
        // overwrites any row already holding that key.
        values.setPrimaryKey(values.createPrimaryKey());
        daoSession.recordDetailDao.insertOrReplace(values);
    }

    public static void saveResultVoice(ResultVoice resultVoice) {
        daoSession.resultVoiceDao.insertOrReplace(resultVoice);
    }

    public static void saveLinkNativeRecord(LinkNativeRecordEntity linkNativeRecordEntity) {
        daoSession.linkNativeRecordEntityDao.insertOrReplace(linkNativeRecordEntity);
    }

    public static void updateUploadTask(UploadTask uploadTask) {
        daoSession.astAudioUploadTaskDao.update(uploadTask);
    }

    public static void deleteCurrentUserRecords() {
        // Deletes in SQL all conversion records of the user from CommonUtils.getUserId(), leaving
        // already loaded entity objects in greenDAO's identity scope.
        daoSession.convertRecordEntityDao.queryBuilder().where(ConvertRecordEntityDao.Properties.UserId.eq(CommonUtils.getUserId())).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteUploadTask(UploadTask uploadTask) {
        daoSession.astAudioUploadTaskDao.delete(uploadTask);
    }

    public static void updateVoiceStatus(String recordId, int status) {
        // Every row with this id gets the new status, and all are written back in one transaction.
        // An unknown id gives an empty list, so nothing changes.
        List<ConvertRecordEntity> list = daoSession.convertRecordEntityDao
                .queryBuilder()
                .where(ConvertRecordEntityDao.Properties.Id.eq(recordId))
                .list();
        for (ConvertRecordEntity convertRecordEntity : list) {
            convertRecordEntity.setVoiceStatus(status);
        }
        daoSession.convertRecordEntityDao.updateInTx(list);
    }

    /**
     * 对数据库中的数据进行删除
     */
    public static void deleteRecordById(String id) {
        // Always goes through runAsync, whatever the thread. Unlike deleteByType, it does not
        // filter by user.
        runAsync(input -> deleteRecordInTx(id, input));
    }

    private static Object deleteRecordInTx(String id, Object input) {
        daoSession.convertRecordEntityDao
                .queryBuilder()
                .where(ConvertRecordEntityDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        return input;
    }

    /**
     * 对数据库中的数据进行删除
     */
    public static void deleteByType(int type) {
        // Deletes at once on the calling thread and only removes the current user's rows of this
        // type.
        daoSession.convertRecordEntityDao.queryBuilder()
                .where(ConvertRecordEntityDao.Properties.Type.eq(type),
                        ConvertRecordEntityDao.Properties.UserId.eq(CommonUtils.getUserId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteOldRecords() {
        Calendar now = Calendar.getInstance();
        // The cutoff is 30 days before the current time.
        now.add(Calendar.DAY_OF_YEAR, -30);
        Date date = now.getTime();
        AbstractDao<ConvertRecordEntity, Long> convertRecordEntityDao = daoSession.convertRecordEntityDao;
        // String comparison with this zero-padded, year-first pattern orders values by time. So lt
        // selects rows created before the cutoff when CreateTime is stored in the same pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = format.format(date);
        convertRecordEntityDao.queryBuilder()
                .where(ConvertRecordEntityDao.Properties.CreateTime.lt(dateString),
                        ConvertRecordEntityDao.Properties.UserId.eq(CommonUtils.getUserId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }


    public static void deleteByAppFileId(String appFileId) {
        // Removes every conversion record with this app file id, for any user, through runAsync.
        runAsync(input -> {
            daoSession.convertRecordEntityDao
                    .queryBuilder()
                    .where(ConvertRecordEntityDao.Properties.AppFileID.eq(appFileId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            return input;
        });
    }

    public static void deleteAudioCache(AudioRecordCache audioRecordCache) {
        runAsync(input -> {
            daoSession.audioRecordCacheDao.delete(audioRecordCache);
            return input;
        });
    }

    public static void deleteAudioCacheByAppFileId(String appFileId) {
        // The lookup runs on the caller's thread and only the delete goes through runAsync. A
        // blank id or no match does nothing.
        AudioRecordCache audioRecordCache = findAudioCacheByAppFileId(appFileId);
        if (audioRecordCache != null) deleteAudioCache(audioRecordCache);
    }

    public static void saveErrorInfo(AsrErrorInfo errorInfo) {
        // Uses plain insert rather than insertOrReplace, so an entity whose key already exists
        // makes greenDAO throw instead of replacing it.
        daoSession.asrErrorInfoDao.insert(errorInfo);
    }

    public static void saveUploadTask(UploadTask uploadTask) {
        // Existing tasks whose RecordId equals the new task's fileName are removed first, so this
        // record id is left with only the new task.
        List<UploadTask> uploadTasks = daoSession.astAudioUploadTaskDao.queryBuilder().where(AstAudioUploadTaskDao.Properties.RecordId.eq(uploadTask.fileName)).list();
        daoSession.astAudioUploadTaskDao.deleteInTx(uploadTasks);
        // insert returns the new row id, which is written into startTime on the passed object.
        uploadTask.startTime = daoSession.astAudioUploadTaskDao.insert(uploadTask);
    }

    public static void saveAudioCacheWithVoice(AudioRecordCache audioRecordCache) {
        runAsync(new Function() {
            @Override
            public Object apply(Object input) {
                String appFileId = audioRecordCache.getAppFileId();
                // If a native-record link exists for the cache's app file id, its id becomes the
                // cache's voiceId before saving. Otherwise voiceId keeps its current value.
                LinkNativeRecordEntity linkNativeRecordEntity = findLinkNativeRecord(appFileId);
                if (linkNativeRecordEntity != null) {
                    audioRecordCache.setVoiceId(linkNativeRecordEntity.getId());
                }
                saveAudioCache(audioRecordCache);
                return input;
            }
        });
    }

    /**
     * 查找转换记录
     *
     * @param id 记录id
     */
    public static List<ConvertRecordEntity> findById(String id) {
        return daoSession.convertRecordEntityDao.queryBuilder().where(ConvertRecordEntityDao.Properties.Id.eq(id)).list();
    }

    public static ConvertRecordEntity findByAppFileId(String appFileId) {
        List<ConvertRecordEntity> records = daoSession.convertRecordEntityDao.queryBuilder().where(ConvertRecordEntityDao.Properties.AppFileID.eq(appFileId)).list();
        // Returns the first match or null. With several matches, the first is whatever the query
        // returns first.
        if (records.isEmpty()) {
            return null;
        }
        return records.get(0);
    }

    public static ConvertRecordEntity findRecordById(long id) {
        List<ConvertRecordEntity> convertRecordEntities = daoSession.convertRecordEntityDao.queryBuilder().where(ConvertRecordEntityDao.Properties.Id.eq(id)).list();
        if (convertRecordEntities.size() > 0) {
            return convertRecordEntities.get(0);
        }
        return null;
    }

    public static List<ConvertRecordEntity> findCurrentUserRecords() {
        return daoSession.convertRecordEntityDao.queryBuilder().where(ConvertRecordEntityDao.Properties.UserId.eq(CommonUtils.getUserId())).list();
    }

    public static List<ConvertRecordEntity> findRecordsByType(int type) {
        return daoSession.convertRecordEntityDao.queryBuilder().where(ConvertRecordEntityDao.Properties.Type.eq(type), ConvertRecordEntityDao.Properties.UserId.eq(CommonUtils.getUserId())).list();
    }

    public static List<ConvertRecordEntity> findRecentRecords() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, -30);
        Date date = now.getTime();
        AbstractDao<ConvertRecordEntity, Long> convertRecordEntityDao = daoSession.convertRecordEntityDao;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = format.format(date);
        // Counts the current user's records created within the last 30 days.
        long count = convertRecordEntityDao.queryBuilder()
                .where(ConvertRecordEntityDao.Properties.CreateTime.ge(dateString), ConvertRecordEntityDao.Properties.UserId.eq(CommonUtils.getUserId())).count();
        QueryBuilder<ConvertRecordEntity> where;
        // With fewer than 3 recent records, up to 3 of the user's records of any age are returned
        // instead. For example, a count of 2 gives a limit-3 query over all of the user's records,
        // while a count of 5 returns exactly those 5 recent ones.
        if (3 - count > 0) where = convertRecordEntityDao.queryBuilder().where(ConvertRecordEntityDao.Properties.UserId.eq(CommonUtils.getUserId())).limit(3);
        else where = convertRecordEntityDao.queryBuilder().where(ConvertRecordEntityDao.Properties.CreateTime.ge(dateString), ConvertRecordEntityDao.Properties.UserId.eq(CommonUtils.getUserId()));

        return where.list();
    }

    public static RecordDetail findRecordDetail(String primaryKey) {
        List<RecordDetail> linkedNativeRecordEntities = daoSession.recordDetailDao.queryBuilder()
                .where(RecordDetailDao.Properties.PrimaryKey.eq(primaryKey)).list();
        // Only the first matching detail is returned, and null when the list is empty.
        if (!CommonUtils.isEmpty(linkedNativeRecordEntities)) {
            return linkedNativeRecordEntities.get(0);
        }
        return null;
    }

    public static ResultVoice findResultVoice(String id) {
        List<ResultVoice> linkedNativeRecordEntities = daoSession.resultVoiceDao.queryBuilder()
                .where(ResultVoiceDao.Properties.Id.eq(id)).list();
        if (!CommonUtils.isEmpty(linkedNativeRecordEntities)) {
            return linkedNativeRecordEntities.get(0);
        }
        return null;
    }

    public static List<AudioRecordCache> findAudioCachesByType(int type) {
        return daoSession.audioRecordCacheDao.queryBuilder()
                .where(AudioRecordCacheDao.Properties.Type.eq(type), AudioRecordCacheDao.Properties.UserId.eq(CommonUtils.getUserId()))
                .list();
    }

    public static List<RecordDetail> findRecordDetailsById(String id) {
        return daoSession.recordDetailDao.queryBuilder()
                .where(RecordDetailDao.Properties.Id.eq(id)).list();
    }

    public static List<AudioRecordCache> findAllAudioCaches() {
        return daoSession.audioRecordCacheDao.queryBuilder().where(AudioRecordCacheDao.Properties.UserId.eq(CommonUtils.getUserId())).list();
    }

    public static AudioRecordCache findAudioCacheByAppFileId(String appFileId) {
        // A null or empty app file id returns null without querying.
        if (TextUtils.isEmpty(appFileId)) {
            return null;
        }
        List<AudioRecordCache> audioRecordCaches = daoSession.audioRecordCacheDao.queryBuilder().where(AudioRecordCacheDao.Properties.AppFileId.eq(appFileId)).list();
        if (!CommonUtils.isEmpty(audioRecordCaches)) {
            return audioRecordCaches.get(0);
        }
        return null;
    }

    public static LinkNativeRecordEntity findLinkNativeRecord(String appFileId) {
        if (TextUtils.isEmpty(appFileId)) {
            return null;
        }
        List<LinkNativeRecordEntity> linkedNativeRecordEntities = daoSession.linkNativeRecordEntityDao.queryBuilder().where(LinkNativeRecordEntityDao.Properties.AppFileID.eq(appFileId)).list();
        if (!CommonUtils.isEmpty(linkedNativeRecordEntities)) {
            return linkedNativeRecordEntities.get(0);
        }
        return null;
    }

    @Nullable
    public static Long getUploadTaskId(@NonNull String recordId) {
        List<UploadTask> list = daoSession.astAudioUploadTaskDao.queryBuilder()
                .where(AstAudioUploadTaskDao.Properties.RecordId.eq(recordId)).list();
        // Takes the first task stored for this record id and returns its endTime field, or null
        // when no task exists.
        if (list.isEmpty()) return null;
        return list.get(0).endTime;
    }

    public static void deleteErrorInfo(Long id) {
        daoSession.asrErrorInfoDao.queryBuilder()
                .where(AsrErrorInfoDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static List<AsrErrorInfo> findAllErrorInfo() {
        QueryBuilder<AsrErrorInfo> builder = daoSession.asrErrorInfoDao.queryBuilder();
        // Returns every stored error entry, with no user filter.
        return builder.build().list();
    }

    public static UploadTask findUploadTaskByTaskId(long taskId) {
        // Returns the first task with this taskId, or null when none matches.
        List<UploadTask> list = daoSession.astAudioUploadTaskDao.queryBuilder().where(AstAudioUploadTaskDao.Properties.TaskId.eq(taskId)).list();
        if (list.isEmpty()) return null;
        return list.get(0);
    }

    private static void runAsync(final Function action) {
        // Null actions are ignored. The action runs inside map on a single dummy item, and any
        // exception is printed with the input returned, so a failure never reaches the stream's
        // error path. subscribe() is called with no callbacks.
        if (action == null) return;
        Observable.just("").map(new Function() {
            @Override
            public Object apply(Object input) {
                try {
                    return action.apply(input);
                } catch (Exception e) {
                    e.printStackTrace();
                    return input;
                }
            }
        })
                .compose(SchedulerTransformers.cancellableTransformer()).subscribe();
    }

}
