/*
 * Shows the user's recordings in a RecyclerView and turns taps on each row into the detail,
 * rename, delete, transcription and sharing actions. The RecordListPresenter made in
 * createPresenter holds the records and does the loading, syncing, uploads and server calls. Every
 * presenter use here casts to that type. Results come back through the public update methods and
 * the EventBus handlers. Each of these finds a row by app file id, and by id where it checks one,
 * then redraws only that row. A Handler re-posts a status poll every 15 seconds until onDestroy
 * removes it. initViews must run before initData, which sets up the adapter, clicks, pull to
 * refresh and the first sync.
 */
package ixbevio;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ContactUserEntity;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.IconItem;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.ui.AstListActivity;
import com.evledex.asrsdk.utils.AstLauncher;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 录音列表
 */
public final class AstListFragment2 extends BaseMvpFragment implements EasyPermissions.PermissionCallbacks {

    public TextView tipView;
    public RecordItemAdapter adapter;
    public RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private ShareEmailDialog shareDialog;

    /**
     * Id of the status-1 record whose tap is waiting on the storage permission. It is set before
     * the permission check so that loadPendingRecord can use it, either at once or later from
     * onPermissionsGranted.
     */
    String pendingRecordId;
    public TextView nameView;
    public TextView timeView;
    private TextView timerView;
    /**
     * A stand-alone row inflated in initData from the list item layout, not an adapter row.
     * nameView, timeView and timerView point into it.
     */
    public View itemView;

    /**
     * Every cast of presenter to RecordListPresenter in this file depends on this returning that
     * type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new RecordListPresenter(this);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // These views must be bound here, since initData uses recyclerView and refreshLayout at
        // once.
        tipView = (TextView) view.findViewById(R.id.tv_tip);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
    }

    /**
     * Collects the ids of presenter records whose voice status is 2 or 4 and asks ApiClient for
     * their status. StatusSyncCallback hands the reply to the presenter. The task re-posts itself
     * after 15 seconds in every case, even when the presenter is null or no record matches.
     * Polling therefore only stops when onDestroy removes it.
     */
    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            if (presenter != null) {
                RecordListPresenter recordPresenter = (RecordListPresenter) presenter;
                String ids = "";
                for (ConvertRecordEntity record : recordPresenter.records) {
                    if (record.getVoiceStatus() != 2 && record.getVoiceStatus() != 4) {
                        continue;
                    }
                    // Each match adds a leading comma. For example, ids "a" and "b" give ",a,b",
                    // which is sent as "a,b". When nothing matches, the string stays empty and no
                    // request is made.
                    ids = ids + "," + record.getId();
                }
                StatusSyncCallback callback =
                        new StatusSyncCallback(recordPresenter);
                if (!TextUtils.isEmpty(ids)) {
                    // 去掉开头的逗号
                    ApiClient.queryVoiceStatus(ids.substring(1), callback);
                }
            }
            handler.postDelayed(pollRunnable, 15000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ast_list;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, and
     * pollRunnable runs on that thread.
     */
    Handler handler = new Handler();

    @Override
    public void initData() {
        // The first poll comes 15 seconds after initData. The same Runnable object is posted each
        // time, so one removeCallbacks call in onDestroy cancels it.
        handler.postDelayed(pollRunnable, 15 * 1000);
        adapter = new RecordItemAdapter();
        recyclerView.setAdapter(adapter);
        // Vertical scrolling is checked on every call and is refused while the adapter reports it
        // is editing.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically() && !adapter.isEditing();
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        // Dispatches on the id of the clicked child view. The record comes from the adapter by the
        // click position.
        adapter.onItemClickListener = new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter2 adapter, View view, int position) {
                ConvertRecordEntity record = AstListFragment2.this.adapter.getItem(position);
                int id = view.getId();
                if (id == R.id.bt_item) {
                    AstLauncher.openAudioTranslateDetail(context, record.getId(), record);
                } else if (id == R.id.bt_rename) {
                    RenameDialog dialog = new RenameDialog(context, record.getVoiceName());
                    dialog.callback = new RenameListener(AstListFragment2.this, record);
                    dialog.show();
                } else if (id == R.id.bt_delete) {
                    // The delete menu always offers item 262. Item 263 is added only when the
                    // record's local audio exists, because RecordOptionListener's 263 path deletes
                    // just that local file.
                    List<IconItem> items = new ArrayList<>();
                    items.add(new IconItem(262, "删除录音和转写记录"));
                    if (record.voiceExists()) {
                        items.add(new IconItem(263, "删除录音"));
                    }
                    CircularSelectDialog dialog = new CircularSelectDialog(context, items);
                    dialog.selectListener = new RecordOptionListener(AstListFragment2.this, record);
                    dialog.show();
                } else if (id == R.id.tv_next) {
                    // Records that canTransform go on to transcription. Records in status 1 are
                    // loaded once storage permission is held. Any other record does nothing on
                    // this tap.
                    if (record.canTransform()) {
                        // Records with no server id, or with cached audio-record data, go through
                        // CacheByFileIdFunction in an Rx chain composed with
                        // computationToMainTransformer. CacheLoadObserver and SaveResultCallback
                        // then receive the result for the same app file id.
                        if (TextUtils.isEmpty(record.getId())
                                || record.isHaveAudioRecordCache()) {
                            RecordListPresenter recordPresenter = (RecordListPresenter) presenter;
                            String appFileId = record.getAppFileID();
                            SaveResultCallback callback =
                                    new SaveResultCallback(recordPresenter, appFileId);
                            CacheLoadObserver observer =
                                    new CacheLoadObserver(recordPresenter, callback);
                            Observable.just("").map(new CacheByFileIdFunction(recordPresenter, appFileId))
                                    .compose(SchedulerTransformers.computationToMainTransformer()).subscribe(observer);
                        } else {
                            // The audio file must exist before a language is offered. If it is
                            // missing, a toast is shown and the tap ends.
                            File file = new File(record.getVoiceFilePath());
                            if (!file.exists()) {
                                ToastUtil.showToastRes(R.string.audio_file_not_exist);
                                return;
                            }
                            List<IconItem> items = new ArrayList<>();
                            // LanguageSelectListener maps item 2 to "en" and any other id to "cn".
                            // The position is passed along so that exact row can be redrawn.
                            items.add(new IconItem(1, "中文"));
                            items.add(new IconItem(2, "英文"));
                            CircularSelectDialog selectDialog = new CircularSelectDialog(context, items);
                            selectDialog.selectListener = new LanguageSelectListener(AstListFragment2.this,
                                    record, position);
                            selectDialog.show();
                        }
                    } else if (record.getVoiceStatus() == 1) {
                        pendingRecordId = record.getId();
                        if (EasyPermissions.hasPermissions(context, BaseActivity2.STORAGE_PERMISSION)) {
                            loadPendingRecord();
                        } else {
                            // Without the permission, an explanation dialog is shown. Confirming
                            // it requests the permission with code 102, the only code the
                            // permission callbacks react to.
                            AlertDialog2 dialog = new PermissionDialog(context)
                                    .setTitleAndContent("你说我记需要访问您的麦克风权限和SD卡读写权限",
                                            "权限开启后将用于你说我记的录音功能以及保存录音文件");
                            dialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                                @Override
                                public boolean onConfirm() {
                                    PermissionHelper.requestPermissions(AstListFragment2.this, 102,
                                            BaseActivity2.STORAGE_PERMISSION);
                                    return true;
                                }
                            };
                            dialog.show();
                        }
                    }
                }
            }
        };

        // The spinner shows at once for the first sync. The hideLoading override turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((RecordListPresenter) presenter).syncRecords(true);
            }
        });

        ((RecordListPresenter) presenter).syncRecords(false);

        // Inflated with no parent. The duration, delete, rename and next controls are hidden and
        // the real-time area is shown. The timer starts from AppContext.getRecordSeconds, and
        // onRecordTime updates it later.
        itemView = View.inflate(context, R.layout.item_ast, null);
        itemView.findViewById(R.id.tv_duration).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_duration).setVisibility(View.GONE);
        itemView.findViewById(R.id.bt_delete).setVisibility(View.GONE);
        itemView.findViewById(R.id.bt_rename).setVisibility(View.GONE);
        itemView.findViewById(R.id.tv_next).setVisibility(View.GONE);
        itemView.findViewById(R.id.llRealTime).setVisibility(View.VISIBLE);
        timerView = (TextView) itemView.findViewById(R.id.tvTimer);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        itemView.setOnClickListener(new BackClickListener(this));
        timerView.setText(CommonUtils.formatSeconds(AppContext.getRecordSeconds()));
    }

    /**
     * Exports the record's transcript as plain text. An empty text shows a toast and no menu. The
     * options are built by condition, and the filter below handles the choice by item id, not by
     * list position.
     */
    public void showShareMenu(final ConvertRecordEntity entity) {
        final String text = TranslateTextUtils.toPlainText(entity.getTranslateResultList());
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("文本为空，不可导出");
            return;
        }

        List<IconItem> items = new ArrayList<>();
        // The contact option appears only when the app's package name equals that exact string.
        if (TextUtils.equals(context.getPackageName(), "com.mobile.moanew")) {
            items.add(new IconItem(268, CommonUtils.getContactLabel()));
        }

        items.add(new IconItem(267, "邮件导出"));

        // Word export is offered only for records that have a server id.
        if (!TextUtils.isEmpty(entity.getId())) {
            items.add(new IconItem(266, "Word导出"));
        }

        items.add(new IconItem(265, "TXT导出"));
        items.add(new IconItem(264, "复制文本"));

        CircularSelectDialog dialog = new CircularSelectDialog(context, items);
        dialog.selectListener = new CircularSelectDialog.SelectionFilter() {
            @Override
            public boolean shouldDismiss(IconItem item) {
                switch (item.getId()) {
                    case 264: {
                        CommonUtils.copyToClipboard(AstListFragment2.this.context, text);
                        ToastUtil.showToast("内容已复制到剪切板");
                        break;
                    }
                    case 265: {
                        // The file name comes from the sanitized voice name. The text file is
                        // written, shared, and handle status "10" is reported.
                        String name = CommonUtils.sanitizeFileName(entity.getVoiceName());
                        String path = FileUtils.writeTextFile(name, text);
                        shareFile(path);
                        ApiClient.updateHandleStatus(entity.getId(), "10");
                        break;
                    }

                    // Items 266 and 268 both build a Word file through the presenter. The flag is
                    // false for plain Word export and true for the contact option.
                    case 266:
                        AstListFragment2.this.showLoadingMessage("正在生成word文件");
                        ((RecordListPresenter) presenter).openWordFile(entity, false);
                        break;
                    case 268: {
                        AstListFragment2.this.showLoadingMessage("正在生成word文件");
                        ((RecordListPresenter) presenter).openWordFile(entity, true);
                        break;
                    }
                    // The email dialog gets a search callback and a send callback. Contacts from
                    // loadContacts are added into it once they load.
                    case 267: {
                        FragmentActivity activity = AstListFragment2.this.getActivity();
                        // Throws NullPointerException when the fragment has no activity, before
                        // any dialog is built.
                        Objects.requireNonNull(activity);
                        shareDialog = new ShareEmailDialog(activity,
                                keyword -> onSearch(keyword),
                                new ShareEmailDialog.SendCallback() {
                                    @Override
                                    public void onSend(List items) {
                                        //发送邮件
                                        sendEmail(entity, items);
                                    }
                                });
                        shareDialog.show();
                        BasePresenter.ErrorCallback errorCallback = new BasePresenter.ErrorCallback() {
                            @Override
                            public void onError(String msg) {
                                ToastUtil.showToast(msg);
                            }
                        };
                        ((RecordListPresenter) presenter).loadContacts(
                                new BasePresenter.SuccessCallback<List<ContactUserEntity>>() {
                                    @Override
                                    public void onSuccess(List<ContactUserEntity> shareEmailBeans) {
                                        onContactsAdded(shareEmailBeans);
                                    }
                                });
                        break;
                    }
                    default:
                        break;
                }

                // Runs after every case, including default, and the menu is always dismissed.
                ApiClient.reportHandleStatus(entity.getId(), "6");
                return true;
            }

            /**
             * 加载数据
             */
            private void onSearch(String keyword) {
                // The dialog shows loading first. Then either the results, paired with the keyword
                // that produced them, or the error message are sent back to it. These helpers read
                // the shareDialog field, which onDestroy sets to null.
                shareDialog.showLoading();
                ((RecordListPresenter)presenter).searchContacts(keyword,
                        new BasePresenter.SuccessCallback<List<ContactUserEntity>>() {
                            @Override
                            public void onSuccess(List<ContactUserEntity> shareEmailBeans) {
                                onSearchResult(keyword, shareEmailBeans);
                            }
                        }, new BasePresenter.ErrorCallback() {
                            @Override
                            public void onError(String msg) {
                                onLoadFailed(msg);
                            }
                        });
            }

            /**
             * 加载失败
             */
            private void onLoadFailed(String msg) {
                shareDialog.onLoadFailed(msg);
            }

            /**
             * 搜索数据成功
             */
            private void onSearchResult(String keyword, List items) {
                shareDialog.onSearchResult(items, keyword);
            }

            /**
             * 联系人数据添加
             */
            private void onContactsAdded(List shareEmailBeans) {
                shareDialog.addContacts(shareEmailBeans);
            }

            /**
             * 发送邮件
             */
            private void sendEmail(ConvertRecordEntity record, List items) {
                // The request carries source data type 2, type 0, the record's id, the current
                // user id, the share name and the chosen recipients as details. The per-recipient
                // results are then marked in the dialog.
                ShareWithEmail request = new ShareWithEmail();
                request.setShareName(CommonUtils.getShareName());
                request.setSourceDataType(2);
                request.setType(0);
                request.setSourceDataId(record.getId());
                request.setUserId(CommonUtils.getUserId());
                request.setDetails(items);
                ((RecordListPresenter) presenter).shareByEmail(request,
                        new BasePresenter.SuccessCallback<List<ShareWithEmail.SharewithDto>>() {
                            @Override
                            public void onSuccess(List<ShareWithEmail.SharewithDto> shareEmailBeans) {
                                onMarkSent(shareEmailBeans);
                            }
                        }, new BasePresenter.ErrorCallback() {
                            @Override
                            public void onError(String msg) {
                                onSendFailed(msg);
                            }
                        });
            }

            /**
             * 邮件发送成功
             */
            private void onMarkSent(List shareEmailBeans) {
                shareDialog.markSentResults(shareEmailBeans);
            }

            /**
             * 邮件发送失败
             */
            private void onSendFailed(String msg) {
                shareDialog.onSendFailed(msg);
            }
        };

        dialog.show();
    }

    /**
     * 页面可见时显示toast
     */

    public void showToastIfVisible(String message) {
        // The toast shows only while the user-visible hint is true. If the host is a
        // ToastHostActivity, it must also allow toasts. Other hosts always allow them.
        if (getUserVisibleHint() && (getActivity() instanceof ToastHostActivity
                ? ((ToastHostActivity) getActivity()).canShowToast() : true)) {
            ToastUtil.showToast(message);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // All storage permissions are checked again, because this callback can report only part of
        // the requested set.
        if (requestCode == 102 && EasyPermissions.hasPermissions(context, BaseActivity2.STORAGE_PERMISSION)) {
            loadPendingRecord();
        }
    }

    /**
     * Does nothing when no record id is pending. Otherwise it shows loading and runs
     * RecordDetailFunction for that id in an Rx chain. The observer and the callback get the same
     * presenter and id.
     */
    private void loadPendingRecord() {
        if (!TextUtils.isEmpty(pendingRecordId)) {
            showLoading();
            RecordListPresenter presenter = (RecordListPresenter) this.presenter;
            String recordId = pendingRecordId;
            RecordEntityCallback callback =
                    new RecordEntityCallback(presenter, recordId);
            RecordFetchObserver observer =
                    new RecordFetchObserver(presenter, recordId, callback);
            Observable.just("").map(new RecordDetailFunction(presenter, recordId))
                    .compose(SchedulerTransformers.computationToMainTransformer()).subscribe(observer);
        }
    }

    /**
     * Removes the first adapter row whose app file id matches and whose id is empty or equal to
     * id, then hides the list if it is now empty. It then drops the first presenter record with
     * that app file id, without comparing ids. An empty appFileId matches nothing.
     */
    public void removeRecord(String id, String appFileId) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity data = adapter.getData().get(i);
                if (!TextUtils.isEmpty(appFileId)
                        && appFileId.equals(data.getAppFileID())
                        && (TextUtils.isEmpty(data.getId()) || data.getId().equals(id))) {
                    adapter.removeAt(i);
                    recyclerView.setVisibility(adapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
                    break;
                }
            }
        }

        for (int i = 0; i < ((RecordListPresenter) presenter).records.size(); i++) {
            ConvertRecordEntity data = ((RecordListPresenter) presenter).records.get(i);
            if (!TextUtils.isEmpty(appFileId)
                    && appFileId.equals(data.getAppFileID())) {
                ((RecordListPresenter) presenter).records.remove(i);
                break;
            }
        }
    }

    /**
     * 分享文件
     *
     * @param path 文件路径
     */
    public void shareFile(String path) {
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(path));
        CommonUtils.shareFiles(context, files);
    }

    /**
     * 显示上传失败信息
     *
     * @param errorMsg 错误信息
     */
    public void showUploadError(String id, String errorMsg) {
        // The toast always shows. Only the row whose id matches is set to status 5.
        ToastUtil.showToast("上传录音文件失败:" + errorMsg);
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity data = adapter.getData().get(i);
                if (!TextUtils.isEmpty(id)
                        && id.equals(data.getId())) {
                    data.setVoiceStatus(5);
                    // Adapter positions count header views, so the data index is shifted. For
                    // example, with one header, data index 0 is redrawn at position 1.
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                    break;
                }
            }
        }
    }

    /**
     * 分享文件
     *
     * @param voiceFilePath 文件路径
     */
    public void shareExistingFile(String voiceFilePath) {
        // Only an existing regular file is shared. A missing path, a missing file or a directory
        // all end in the toast.
        if (!TextUtils.isEmpty(voiceFilePath)) {
            File file = new File(voiceFilePath);
            if (file.isFile()) {
                ArrayList<File> files = new ArrayList<>();
                files.add(new File(voiceFilePath));
                CommonUtils.shareFiles(context, files);
                return;
            }
        }
        ToastUtil.showToast("文件不存在");
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // A null check is needed because this can run before initViews has bound the layout.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Re-reads whether the local audio exists for the matching row. This decides whether the
     * delete menu offers item 263.
     */
    public void refreshVoiceExists(String appFileId) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity data = adapter.getData().get(i);
                if (!TextUtils.isEmpty(appFileId)
                        && appFileId.equals(data.getAppFileID())) {
                    data.initVoiceExists();
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                    break;
                }
            }
        }
    }

    @Subscribe
    public void editVoiceNameEvent(VoiceNameEditEvent event) {

        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity data = adapter.getData().get(i);
                if (!TextUtils.isEmpty(event.appFileId)
                        && event.appFileId.equals(data.getAppFileID())
                        && (TextUtils.isEmpty(data.getId()) || data.getId().equals(event.id))) {
                    adapter.getData().get(i).setVoiceName(event.voiceName);
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                    break;
                }
            }
        }
    }

    // 查询
    public void refreshRecordList(String filterKey) {
        // The presenter does the filtering. A null presenter ignores the call.
        if (presenter != null) {
            ((RecordListPresenter) presenter).filterRecords(filterKey);
        }
    }

    /**
     * 修改名字
     */
    public void updateVoiceName(String id, String appFileId, String newName) {
        // Uses the same row match as removeRecord, and only the first matching row is renamed.
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity data = adapter.getData().get(i);
                if (!TextUtils.isEmpty(appFileId)
                        && appFileId.equals(data.getAppFileID())
                        && (TextUtils.isEmpty(data.getId()) || data.getId().equals(id))) {
                    ConvertRecordEntity entity = adapter.getData().get(i);
                    entity.setVoiceName(newName);
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消轮询
        handler.removeCallbacks(pollRunnable);

        // The share dialog is dismissed if open, released, and the field set to null, so the share
        // helpers must not run after this.
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog.release();
            shareDialog = null;
        }
    }

    /**
     * These two flags gate onRecordTime. userVisible follows setUserVisibleHint.
     */
    private boolean userVisible = false;
    public boolean timerRunning = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }


    /**
     * Updates the timer text only when timerRunning and userVisible are both true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordTime(ProgressState progressState) {
        if (timerRunning) {
            if (userVisible) {
                timerRunning = true;
                timerView.setText(CommonUtils.formatSeconds(progressState.position));
            }
        }
    }

    /**
     * On the matching row, sets the status, the id and target language only when the request has
     * them, and the update time to now.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordAudioEvent(AudioRequestHolder holder) {

        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity data = adapter.getData().get(i);
                if (!TextUtils.isEmpty(holder.request.getAppFileID())
                        && holder.request.getAppFileID().equals(data.getAppFileID())
                        && (TextUtils.isEmpty(data.getId()) || data.getId().equals(holder.request.getId()))) {
                    ConvertRecordEntity entity = adapter.getData().get(i);
                    entity.setVoiceStatus(holder.request.getVoiceStatus());
                    if (!TextUtils.isEmpty(holder.request.getId())) {
                        entity.setId(holder.request.getId());
                    }
                    if (!TextUtils.isEmpty(holder.request.getTargeLan())) {
                        entity.setTargeLan(holder.request.getTargeLanInt());
                    }
                    entity.setUpdateTime(DateUtils.format(new Date()));
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                    break;
                }
            }
        }
    }

    /**
     * 缓存保存
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveRecordAudioEvent(RecordRequestWrapper message) {

        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity data = adapter.getData().get(i);
                if (!TextUtils.isEmpty(message.request.getAppFileID())
                        && message.request.getAppFileID().equals(data.getAppFileID())
                        && (TextUtils.isEmpty(data.getId()) || data.getId().equals(message.request.getId()))) {
                    ConvertRecordEntity entity = adapter.getData().get(i);
                    entity.setVoiceStatus(message.request.getVoiceStatus());
                    if (!TextUtils.isEmpty(message.request.getId())) {
                        entity.setId(message.request.getId());
                    }
                    entity.setHaveAudioRecordCache(false);
                    if (!TextUtils.isEmpty(message.request.getTargeLan())) {
                        entity.setTargeLan(message.request.getTargeLanInt());
                    }
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount());
                    break;
                }
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // For code 102, requestPermissionsOrSettings handles the denied permissions.
        if (requestCode == 102) {
            requestPermissionsOrSettings(AstListFragment2.this, perms);
        }
    }

    /**
     * Posts a Counter with count 1, then calls onBackPressed on the host. A host that is not an
     * AstListActivity throws ClassCastException.
     */
    static final class BackClickListener implements View.OnClickListener {
        final AstListFragment2 fragment;

        BackClickListener(AstListFragment2 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            Counter counter = new Counter();
            counter.count = 1;
            EventBus.getDefault().post(counter);
            ((AstListActivity) fragment.getActivity()).onBackPressed();
        }
    }
}
