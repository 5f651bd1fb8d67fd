/*
 * Presenter behind AstListFragment2's record list. Construction starts a type-1 sync and
 * loadRecords, which merges stored records and caches off the main thread, drops hidden ids, and
 * hands the result to filterRecords. filterRecords keeps names containing searchKeyword and fills
 * the adapter. records holds the unfiltered list that StatusSyncCallback later edits, and network
 * callbacks register their disposables through addDisposable. The other methods upload audio,
 * rename, delete, share and load contacts, each reporting through the view's loading and toast
 * helpers.
 */
package ixbevio;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.RecordAudioRequest;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.bean.UploadFileEntity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RecordListPresenter
        extends BasePresenter<AstListFragment2> {

    /**
     * Static, so ids listed here are hidden from every presenter instance; loadRecords skips
     * records with these ids and ignores empty entries.
     */
    public static List<String> hiddenIds = new ArrayList<>();
    /**
     * The last keyword given to filterRecords; loadRecords reapplies it so a reload keeps the
     * current search.
     */
    String searchKeyword;
    /**
     * The list after hidden ids are removed and before keyword filtering; StatusSyncCallback
     * updates statuses in it.
     */
    public List<ConvertRecordEntity> records = new ArrayList<>();

    public RecordListPresenter(AstListFragment2 view) {
        super(view);
        AudioRecordSyncPresenter.syncByType(1);
        loadRecords();
    }

    /**
     * Returns false when the audio file is missing or an exception is thrown while building or
     * starting the requests, and true once both the file upload and the status report have been
     * started. The record is marked status 4 before anything is sent and keeps that status even if
     * the method then returns false.
     */
    public final boolean uploadRecord(ConvertRecordEntity record, String lang) {
        File file = new File(record.getVoiceFilePath());
        boolean exists = file.exists();
        if (!exists) {
            ToastUtil.showToastRes(R.string.audio_file_not_exist);
            return false;
        }
        record.setVoiceStatus(4);
        // The time query parameter carries the current milliseconds, so each upload URL differs.
        String url = AppConfig.baseUrl + "zyoa-mdc/file/upload?time=" + System.currentTimeMillis();
        try {
            String id = record.getId();
            // Language code: "en" maps to 2, and anything else, including null, maps to 1.
            String targeLan = "en".equals(lang) ? "2" : "1";
            long separatedVoiceTime = FileUtils.getAudioDuration(file.getAbsolutePath());
            RecordAudioRequest request = new RecordAudioRequest();
            request.setId(id);
            request.setaIVersion("1");
            request.setFileSize(file.length() + "");
            // AppFileID is taken from the audio file's name.
            request.setAppFileID(file.getName());
            request.setTargeLan(Integer.parseInt(targeLan));
            request.setVoiceTime(separatedVoiceTime);

            // UploadCallback keeps this request and, after the file upload succeeds, fills in its
            // status, file id and path before sending it on.
            UploadManager.uploadFile(id, url, file, new UploadCallback(this, id, request));
            // A second request with only the id, status 4 and language is sent after the upload
            // has been started.
            RecordAudioRequest version2 = new RecordAudioRequest();
            version2.setId(record.getId());
            version2.setVoiceStatus(4);
            version2.setTargeLan(!"en".equals(lang) ? 1 : 2);
            ApiClient.uploadRecordAudio(version2);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Matching is a case-sensitive substring test on the voice name. A null or empty keyword keeps
     * every record; otherwise records with a null name are dropped. Example: keyword "meet" keeps
     * "team meeting" but not "Meeting".
     */
    public final void filterRecords(String keyword) {
        searchKeyword = keyword;
        List<ConvertRecordEntity> filtered = new ArrayList<>();
        for (ConvertRecordEntity record : records) {
            if (TextUtils.isEmpty(keyword) || (record.getVoiceName() != null && record.getVoiceName().contains(keyword))) {
                filtered.add(record);
            }
        }

        AstListFragment2 view = this.view;
        view.hideLoading();
        // The list is hidden when nothing matches and shown again once something does.
        view.recyclerView.setVisibility(filtered.isEmpty() ? View.GONE : View.VISIBLE);


        if (!filtered.isEmpty()) {
            // The record of the current file is shown as the list header instead of a row.
            if (TextUtils.equals(AppContext.Companion.getCurrentFileId(), filtered.get(0).getAppFileID())) {
                // Only the first entry is checked; the merged list arrives sorted newest first.
                ConvertRecordEntity mainRecord = filtered.get(0);
                view.timeView.setText(mainRecord.getCreateTime());
                view.nameView.setText(mainRecord.getVoiceName());
                view.timerRunning = true;
                // Old headers are removed first, so filtering again does not stack header views.
                view.adapter.removeAllHeaders();
                view.adapter.addHeaderView(view.itemView);
                // The record is removed from the rows so it does not appear both as the header and
                // as a row.
                filtered.remove(0);
            }
        }
        view.adapter.setNewData(filtered);
    }


    public final void loadRecords() {
        // The observer runs on the main thread because of the scheduler transformer below, so it
        // can touch the view directly.
        ErrorHandlingObserver<List<ConvertRecordEntity>> observer = new ErrorHandlingObserver<List<ConvertRecordEntity>>() {
            @Override
            protected final void onStart() {
                // The observer registers itself as a disposable as soon as it starts.
                addDisposable(this);
            }

            @Override
            public final void handleError(Throwable e) {
                // On failure loading is hidden, a toast is shown, and records keeps its previous
                // contents.
                ToastUtil.showToast("\u8bfb\u53d6\u5217\u8868\u5931\u8d25");
                view.hideLoading();
                e.printStackTrace();
            }

            @Override
            public final void onNext(List<ConvertRecordEntity> list) {
                // The same status 4 to 5 correction that RecordEntityCallback and
                // StatusSyncCallback apply.
                if (list != null) {
                    for (ConvertRecordEntity record : list) {
                        if (record.getVoiceStatus() == 4) {
                            if (UploadManager.canUpload(record.getId())) {
                                record.setVoiceStatus(5);
                            }
                        }
                    }
                }
                // records is cleared and refilled in place, so code holding a reference to it sees
                // the new contents.
                records.clear();
                for (ConvertRecordEntity record : list) {
                    boolean hidden = false;
                    // A record is dropped when its id equals any non-empty hidden id.
                    for (String id : RecordListPresenter.hiddenIds) {
                        if (!TextUtils.isEmpty(id) && id.equals(record.getId())) {
                            hidden = true;
                            break;
                        }
                    }

                    if (!hidden) {
                        records.add(record);
                    }
                }

                filterRecords(searchKeyword);
            }
        };
        // The empty string only triggers the chain; ListMergeFunction ignores it, and its work
        // runs on the computation scheduler.
        Observable.just("")
                .map(new ListMergeFunction(this))
                .compose(SchedulerTransformers.computationToMainTransformer())
                .subscribe(observer);
    }


    /**
     * Failures are shown as a toast carrying the server message.
     */
    public final void loadContacts(BasePresenter.SuccessCallback<List<ContactUserEntity>> success) {
        subscribeHttpData(ApiClient.getService().getContactList(), success, ToastUtil::showToast);
    }


    /**
     * Checks the record's Word file through queryWithTag with tag "1". On success with openFile
     * false, the file path goes to the view for sharing; errors hide loading and show the message.
     */
    public final void openWordFile(ConvertRecordEntity record, boolean openFile) {
        ApiCallback callback = new ApiCallback<Object>() {
            @Override
            public final void onRequestSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public final void onSuccess(Object data) {
                view.hideLoading();
                if (openFile) {
                    Fragment fragment = view;
                    record.getWordFilePath();
                    fragment.getActivity();
                    CommonUtils.reserved();
                } else {
                    view.shareExistingFile(record.getWordFilePath());
                }
            }

            @Override
            public final void onError(String message) {
                view.hideLoading();
                ToastUtil.showToast(message);
            }
        };
        ApiClient.queryWithTag(record.getId(), record.getWordFilePath(), "1", callback);
    }


    /**
     * Sends the email share request to the service; success and error go to the callbacks the
     * caller supplies.
     */
    public final void shareByEmail(ShareWithEmail request, BasePresenter.SuccessCallback<List<ShareWithEmail.SharewithDto>> success, BasePresenter.ErrorCallback error) {
        subscribeHttpData(ApiClient.getService().shareWithEmail(request), success, error);
    }


    /**
     * Deletes the named file from the root directory and from the session temp directory wherever
     * it exists as a regular file. The view is then refreshed and the success toast shown whether
     * or not any file was found.
     */
    public final void deleteLocalFile(String fileName) {
        File file = new File(AudioPaths.getRootDir() + fileName);
        File tempFile = new File(AudioPaths.getSessionTempDir() + fileName);
        boolean isBak = file.isFile();
        if (isBak) {
            file.delete();
        }
        if (tempFile.isFile()) {
            tempFile.delete();
        }
        view.refreshVoiceExists(fileName);
        ToastUtil.showToast("\u5220\u9664\u6210\u529f");
    }


    /**
     * Searches contacts by keyword, passing null as the second query argument, and reports through
     * the given callbacks.
     */
    public final void searchContacts(String keyword, BasePresenter.SuccessCallback<List<ContactUserEntity>> success, BasePresenter.ErrorCallback error) {
        subscribeHttpData(ApiClient.getService().searchContacts(keyword, null), success, error);
    }


    /**
     * An empty id means only a local cache exists. Otherwise the server delete must succeed before
     * the row is removed. Both paths call removeRecord with id and fileId.
     */
    public final void deleteRecord(final String id, final String fileId) {
        if (TextUtils.isEmpty(id)) {
            // Not uploaded yet: only the local cache has to go.
            AsrRecordRepository.deleteAudioCacheByAppFileId(fileId);
            view.hideLoading();
            view.removeRecord(id, fileId);
            ToastUtil.showToast("\u5220\u9664\u6210\u529f");
        } else {
            ApiClient.deleteCachedImport(id, new ApiCallback() {
                @Override
                public final void onRequestSubscribed(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public final void onSuccess(Object data) {
                    view.hideLoading();
                    view.removeRecord(id, fileId);
                    ToastUtil.showToast("\u5220\u9664\u6210\u529f");
                }

                @Override
                public final void onError(String message) {
                    // On a server failure the row stays in place and only an error toast is shown.
                    view.hideLoading();
                    ToastUtil.showToast("\u5220\u9664\u5931\u8d25 \u8bf7\u68c0\u67e5\u7f51\u7edc");
                }
            });
        }
    }


    /**
     * Calls ApiClient.loadLocalRecords and reloads the list on success. The tip view, the optional
     * toast and the loading state are cleared here only when no search is active; during a search,
     * loadRecords still runs and filterRecords hides loading.
     */
    public final void syncRecords(final boolean showToast) {
        ApiClient.loadLocalRecords(new ApiCallback() {
            @Override
            public final void onRequestSubscribed(Disposable d) {
                addDisposable(d);
            }

            @Override
            public final void onSuccess(Object data) {
                if (TextUtils.isEmpty(searchKeyword)) {
                    view.tipView.setVisibility(View.GONE);
                    if (showToast) {
                        view.showToastIfVisible("\u540c\u6b65\u6210\u529f");
                    }
                    view.hideLoading();
                }
                loadRecords();
            }

            // Failures show a toast only if the view allows it; the list is not reloaded.
            @Override
            public final void onError(String message) {
                view.hideLoading();
                view.showToastIfVisible("\u540c\u6b65\u5931\u8d25 \u8bf7\u68c0\u67e5\u7f51\u7edc");
            }
        });
    }

    /**
     * Handles a server rename. On success the view updates the name for the request's id and app
     * file id; on failure loading is hidden and an error toast shown.
     */
    static final class RenameCallback extends ApiCallback {

        final RecordListPresenter presenter;
        final RecordAudioRequest request;

        public RenameCallback(RecordListPresenter presenter, RecordAudioRequest recordAudioRequest) {
            this.presenter = presenter;
            this.request = recordAudioRequest;
        }

        @Override
        public final void onRequestSubscribed(Disposable d) {
            this.presenter.addDisposable(d);
        }

        @Override
        public final void onSuccess(Object result) {
            ToastUtil.showToast("\u6539\u540d\u6210\u529f");
            AstListFragment2 fragment = this.presenter.view;
            fragment.hideLoading();
            fragment.updateVoiceName(this.request.getId(), this.request.getAppFileID(), this.request.getVoiceName());
        }

        @Override
        public final void onError(String message) {
            AstListFragment2 fragment = this.presenter.view;
            fragment.hideLoading();
            ToastUtil.showToast("\u6539\u540d\u5931\u8d25 \u8bf7\u68c0\u67e5\u7f51\u7edc");
        }
    }

    /**
     * Handles the rename of a local cache and passes null as the id to updateVoiceName, along with
     * the app file id and new name.
     */
    static final class LocalRenameObserver
            extends ErrorHandlingObserver<Object> {

        final RecordListPresenter presenter;
        final String appFileId;
        final String voiceName;

        public LocalRenameObserver(RecordListPresenter presenter, String appFileId, String voiceName) {
            this.presenter = presenter;
            this.appFileId = appFileId;
            this.voiceName = voiceName;
        }

        @Override
        public final void handleError(Throwable th) {
            this.presenter.view.hideLoading();
            ToastUtil.showToast("\u6539\u540d\u5931\u8d25");
        }

        @Override
        public final void onNext(Object value) {
            ToastUtil.showToast("\u6539\u540d\u6210\u529f");
            AstListFragment2 fragment = this.presenter.view;
            fragment.hideLoading();
            fragment.updateVoiceName(null, this.appFileId, this.voiceName);
        }
    }

    /**
     * Second step of uploadRecord. When the file upload succeeds, the request is set to status 2
     * with the returned file id and URL and handed to UploadManager.uploadWithRetry. When it
     * fails, the server is told status 5 for the record and the view shows the error.
     */
    static final class UploadCallback extends ApiCallback {

        final RecordListPresenter presenter;
        final String id;
        final RecordAudioRequest request;

        UploadCallback(RecordListPresenter presenter, String id, RecordAudioRequest recordAudioRequest) {
            this.presenter = presenter;
            this.id = id;
            this.request = recordAudioRequest;
        }

        @Override
        public final void onSuccess(Object result) {
            UploadFileEntity file = (UploadFileEntity) result;
            this.request.setVoiceStatus(2);
            this.request.setMdcId(file.getFileId());
            this.request.setPath(file.getFileUrl());
            RecordListPresenter record = this.presenter;
            RecordAudioRequest request = this.request;
            UploadManager.uploadWithRetry(request, new VoiceIdCallback(record, request));
        }

        @Override
        public final void onError(String message) {
            // A new request carries only the id and status 5, not the fields built in
            // uploadRecord.
            RecordAudioRequest request = new RecordAudioRequest();
            request.setId(this.id);
            request.setVoiceStatus(5);
            ApiClient.uploadRecordAudio(request);
            // The view is checked for null before the error is shown.
            if (this.presenter.view != null) {
                this.presenter.view.showUploadError(this.id, message);
            }
        }
    }
}
