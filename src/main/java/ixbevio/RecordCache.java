/*
 * Presenter behind the recording list screen, working for an AstListFragment. The constructor
 * reads the local record store right away. loadRecords then pages through the server list, and its
 * mapper writes each response into AsrRecordRepository as type 0. When paging stops,
 * loadRecordList re-reads the local store off the main thread, drops excluded ids and hands the
 * list to the fragment. Delete, export, contact and share calls route their results back to the
 * same view, and each request's Disposable is passed to addDisposable.
 */
package ixbevio;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.HttpResultEntity;
import com.evledex.asrsdk.bean.ListResultEntity;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.ui.AstResultActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音缓存列表
 */

public final class RecordCache extends PagedPresenter<AstListFragment> {


    /**
     * Records the view shows: rebuilt by loadRecordList from the local store, minus any id in
     * excludedIds.
     */
    public List<ConvertRecordEntity> records = new ArrayList<>();

    /**
     * Server records collected across the pages of a search-free fetch; they are written to the
     * store together once paging ends.
     */
    List<ConvertRecordEntity> allRecords = new ArrayList<>();


    /**
     * Static, so every RecordCache instance shares it; empty entries never match a record.
     */
    public static List<String> excludedIds = new ArrayList<>();

    /**
     * Last flag and key given to loadRecords, kept so loadPage and refreshRecords can repeat the
     * same query.
     */
    boolean showSyncToast;

    String searchKey;


    public RecordCache(AstListFragment view) {
        super(view);
        // Shows cached data at once, before any server request has run.
        loadRecordList();
    }




    public final void loadRecordList() {
        ErrorHandlingObserver observer = new ErrorHandlingObserver() {
            @Override
            protected final void onStart() {
                // Registered when it starts, so the load is tracked with the presenter's other
                // subscriptions.
                addDisposable(this);
            }

            @Override
            public final void handleError(Throwable e) {
                ToastUtil.showToast("读取列表失败");
                view.hideLoading();
                e.printStackTrace();
            }

            @Override
            public final void onNext(Object value) {
                // Example: excludedIds ["a"] and loaded ids [a, b] leave records as [b].
                List<ConvertRecordEntity> loaded = (List<ConvertRecordEntity>) value;
                records.clear();
                // 跳过 excludedIds 中的记录
                for (ConvertRecordEntity entity : loaded) {
                    boolean excluded = false;
                    for (String id : excludedIds) {
                        if (!TextUtils.isEmpty(id) && id.equals(entity.getId())) {
                            excluded = true;
                            break;
                        }
                    }
                    if (!excluded) {
                        records.add(entity);
                    }
                }
                AstListFragment fragment = view;
                fragment.refreshLayout.setRefreshing(false);
                fragment.recyclerView.setVisibility(records.isEmpty() ? View.GONE : View.VISIBLE);
                // Re-applies the fragment's current search keyword to the reloaded list.
                fragment.filterRecords(fragment.searchKeyword);
            }
        };
        // The "" item only triggers the chain; RecordListLoader ignores it and reads the store.
        // The transformer, named for computation-to-main scheduling, brings the result back to the
        // observer.
        Observable.just("").map(new RecordListLoader(this)).compose(SchedulerTransformers.computationToMainTransformer()).subscribe(observer);
    }



    @Override
    public void loadPage(int nextPageIndex) {
        // Later pages reuse the key and toast flag from the last loadRecords call.
        loadRecords(searchKey, nextPageIndex, showSyncToast);
    }


    public final void refreshRecords(boolean showSyncToast) {
        // Keeps the last search key but starts again from page 1.
        loadRecords(searchKey, 1, showSyncToast);
    }


    private void loadRecords(String key, int curPage, final boolean showSyncToast) {
        this.searchKey = key;
        this.showSyncToast = showSyncToast;

        Function<HttpResultEntity<ListResultEntity<ConvertRecordEntity>>, HttpResultEntity<ListResultEntity<ConvertRecordEntity>>> mapper = new Function<HttpResultEntity<ListResultEntity<ConvertRecordEntity>>, HttpResultEntity<ListResultEntity<ConvertRecordEntity>>>() {
            @Override
            public HttpResultEntity<ListResultEntity<ConvertRecordEntity>> apply(HttpResultEntity<ListResultEntity<ConvertRecordEntity>> responseRs) {
                List<ConvertRecordEntity> rs;
                // Without a key, pages are gathered in allRecords, and page 1 or lower starts a
                // fresh collection.
                if (TextUtils.isEmpty(key)) {
                    if (curPage <= 1)
                        allRecords.clear();
                    if (responseRs.getResult() != null) {
                        if (!CommonUtils.isEmpty(responseRs.getResult().getList())) {
                            allRecords.addAll(responseRs.getResult().getList());
                            // A non-empty page is returned unsaved, so that the store is replaced
                            // once, from the full set.
                            return responseRs;
                        }
                    }
                    // An empty or missing page ends the collection: everything gathered is tagged
                    // type 0 and replaces the old type-0 rows. Example: pages of 20 and 5 items
                    // followed by an empty page 3 save 25 records.
                    for (ConvertRecordEntity r : allRecords) {
                        r.setType(0);
                    }
                    AsrRecordRepository.deleteByType(0);
                    rs = allRecords;

                } else {
                    // With a key, each page's records are tagged and saved as they arrive, and no
                    // stored rows are deleted.
                    if (responseRs.getResult() == null)
                        return responseRs;
                    rs = responseRs.getResult().getList();
                    if (rs == null)
                        return responseRs;

                    for (ConvertRecordEntity r : rs) {
                        r.setType(0);
                    }
                }
                AsrRecordRepository.saveRecords(rs);
                return responseRs;
            }
        };

        SimpleCallback<ListResultEntity<ConvertRecordEntity>> callback = new SimpleCallback<ListResultEntity<ConvertRecordEntity>>() {
            @Override
            public void onRequestSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(ListResultEntity<ConvertRecordEntity> r) {
                pageControl.page = curPage;
                // Example: a page with 20 items sets hasNext true, while an empty page sets it
                // false, which matches the page that makes the mapper persist.
                pageControl.hasNext = !r.getList().isEmpty();

                // If loadNextPage() returns true, nothing more is done for this page.
                if (loadNextPage()) {
                    return;
                }

                // Hiding the tip, the toast and the sync run only for the search-free list.
                if (TextUtils.isEmpty(key)) {
                    view.tipView.setVisibility(View.GONE);
                    view.hideLoading();
                    if (showSyncToast)
                        view.showToast("同步成功");
                    AudioRecordSyncPresenter.syncByType(0);
                }
                // Re-reads the store so the view shows what the mapper just saved.
                loadRecordList();
            }

            @Override
            public void onError(String message) {
                view.showToast("同步失败 请检查网络");
                view.hideLoading();
                // Even after a failed request, the local list is reloaded and a sync is started,
                // so cached records stay visible.
                loadRecordList();
                AudioRecordSyncPresenter.syncByType(0);
            }
        };

        RecordApiHelper.fetchConvertRecords(key, String.valueOf(curPage), mapper, callback);
    }


    /**
     * 删除录音记录
     */
    public final void deleteRecord(final String voiceId, final String appFileId) {
        // An empty voiceId means the record has no server copy, so only the local audio cache is
        // removed.
        if (TextUtils.isEmpty(voiceId)) {
            // 无服务端 id 时只删除本地缓存
            AsrRecordRepository.deleteAudioCacheByAppFileId(appFileId);

            view.hideLoading();
            view.removeRecord(appFileId);
            ToastUtil.showToast("删除成功");
            return;
        }

        // The row leaves the view only after the server confirms the delete; on failure it stays
        // and an error toast is shown.
        RecordApiHelper.deleteCachedRecord(voiceId, new SimpleCallback<Object>() {
            @Override
            public void onRequestSubscribed(Disposable d) {
                RecordCache.this.addDisposable(d);
            }

            @Override
            public void onSuccess(Object data) {
                view.hideLoading();
                view.removeRecord(appFileId);
                ToastUtil.showToast("删除成功");
            }

            @Override
            public void onError(String message) {
                view.hideLoading();
                ToastUtil.showToast("删除失败 请检查网络");
            }
        });
    }



    public final void exportWordFile(final ConvertRecordEntity recordEntity, final boolean openFile) {
        SimpleCallback callback = new SimpleCallback<Object>() {
            @Override
            public void onRequestSubscribed(Disposable d) {
                RecordCache.this.addDisposable(d);
            }

            @Override
            public void onSuccess(Object data) {
                // With openFile set, this branch returns without sharing; otherwise the Word file
                // path is handed to shareFile.
                view.hideLoading();
                if (openFile) {
                    Fragment fragment = view;
                    recordEntity.getWordFilePath();
                    fragment.getActivity();
                    CommonUtils.reserved();
                    return;
                }
                AstListFragment fragment = view;
                recordEntity.getId();
                fragment.shareFile(recordEntity.getWordFilePath());
            }

            @Override
            public void onError(String message) {
                view.hideLoading();
                ToastUtil.showToast(message);
            }
        };


        // The filter flag is read per record under filterKeyPrefix + id and defaults to false.
        // When it is on, the request sends "0"; when it is off, it sends "1".
        boolean filterOn = (Boolean) ConfigStore.get(String.format("%s%s", AstResultActivity.filterKeyPrefix, recordEntity.getId()), false);
        RecordApiHelper.fetchByTag(recordEntity.getId(), recordEntity.getWordFilePath(), filterOn ? "0" : "1", callback);
    }


    public final void deleteLocalFiles(String voiceName) {
        // The name is appended straight to each directory string, with no separator added.
        File wavFile = new File(AudioPaths.getRootDir() + voiceName);
        File astFile = new File(AudioPaths.getAstDir() + voiceName);
        if (wavFile.isFile()) {
            wavFile.delete();
        }

        if (astFile.isFile()) {
            astFile.delete();
        }
        // The view is refreshed and the toast shown whether or not either file existed.
        view.refreshVoiceExists(voiceName);
        ToastUtil.showToast("删除成功");
    }



    public final void getContacts(BasePresenter.SuccessCallback<List<ContactUserEntity>> sc) {
        // Errors go directly to a toast, as the error callback.
        subscribeHttpData(RecordApiHelper.getService().getContactList(), sc, ToastUtil::showToast);
    }

    public final void searchContacts(String key, BasePresenter.SuccessCallback<List<ContactUserEntity>> sc, BasePresenter.ErrorCallback errorCallback) {
        subscribeHttpData(RecordApiHelper.getService().searchContacts(key, null), sc, errorCallback);
    }


    public final void getShareList(ShareWithEmail email, BasePresenter.SuccessCallback<List<ShareWithEmail.SharewithDto>> successCallback, BasePresenter.ErrorCallback errorCallback) {
        subscribeHttpData(RecordApiHelper.getService().shareWithEmail(email), successCallback, errorCallback);
    }

    /**
     * Result handler for a server rename: on success it renames the view row found by appFileID,
     * and on failure it shows a network toast.
     */
    static final class RenameResultCallback extends SimpleCallback<Object> {
        final RecordCache recordCache;
        final ConvertRecordEntity entity;
        final String newName;


        public RenameResultCallback(RecordCache presenter, ConvertRecordEntity record, String name) {
            recordCache = presenter;
            entity = record;
            newName = name;
        }

        @Override
        public void onError(String message) {
            recordCache.view.hideLoading();
            ToastUtil.showToast("改名失败 请检查网络");
        }

        @Override
        public void onSuccess(Object data) {
            ToastUtil.showToast("改名成功");
            recordCache.view.hideLoading();
            recordCache.view.updateRecordName(entity.getAppFileID(), newName);
        }

        @Override
        public void onRequestSubscribed(Disposable d) {
            recordCache.addDisposable(d);
        }
    }
}
