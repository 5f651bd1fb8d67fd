/*
 * Shows conversion records in a pull-to-refresh list backed by the RecordCache presenter, and
 * sends each row tap to transcription fetching, renaming, a delete menu or the result screen. The
 * presenter's records list is the master copy. filterRecords builds the visible rows from it by
 * name keyword. While a realtime recording's file id is set, filterRecords lifts the matching
 * record out into a header row with a live timer, and headerCount keeps adapter positions in step
 * with that header. EventBus events keep names, server ids and the header timer current. The
 * export menu drives an email share dialog through presenter callbacks.
 */
package ixbevio;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import audio.recorder.core.manager.AudioRecorder;

import com.evledex.asrsdk.R;
import com.evledex.asrsdk.bean.ast.ConvertRecordEntity;
import com.evledex.asrsdk.bean.ast.IconItem;
import com.evledex.asrsdk.bean.ast.ShareWithEmail;
import com.evledex.asrsdk.ui.AstResultActivity;
import com.evledex.asrsdk.utils.AstLauncher;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public final class AstListFragment extends BaseMvpFragment
        implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    public RecyclerView recyclerView;
    public TextView tipView;
    SwipeRefreshLayout refreshLayout;
    public String searchKeyword;
    public RecordItemAdapter adapter;
    /**
     * Record chosen for fetching; it is kept in a field so onPermissionsGranted can resume
     * fetchRecord with it after the permission request returns.
     */
    ConvertRecordEntity selectedEntity;
    // 列表头部数量，显示当前录音时为1
    private int headerCount = 0;
    /**
     * Record whose app file id equals RealtimeTranscribeFragment.currentFileId, reused across
     * filterRecords calls while that id stays the same.
     */
    private ConvertRecordEntity currentEntity;
    /**
     * Mirrors setUserVisibleHint; onRecordTime updates the timer only while this is true.
     */
    private boolean userVisible = false;
    /**
     * True only while filterRecords has added the header; it gates timer updates in onRecordTime.
     */
    private boolean headerShown = false;
    /**
     * Row inflated once in initData and added to or removed from the adapter as a header by
     * filterRecords.
     */
    private View headerView;
    /**
     * Email share dialog from the latest email export choice; the menu's inner helpers reach it
     * through this field, and onDestroy releases it.
     */
    private ShareEmailDialog exportDialog;
    private TextView timerView;
    private TextView nameView;
    private TextView timeView;

    /**
     * Turns a recorded byte count into seconds: bytes over bytes per millisecond gives
     * milliseconds, then over 1000 gives seconds; e.g. 320000 bytes at 32 bytes/ms is 10000 ms, so
     * 10 seconds are formatted.
     */
    private static String formatDuration(long byteCount) {
        return CommonUtils.formatSeconds(byteCount / AudioRecorder.getInstance().getBytesPerMs() / 1000);
    }

    /**
     * RenameCallback receives the fragment and record, and it does the validation and the actual
     * rename when the dialog submits.
     */
    void showRenameDialog(ConvertRecordEntity record) {
        RenameDialog dialog = new RenameDialog(context, record.getVoiceName());
        dialog.callback = new RenameCallback(this, record);
        dialog.show();
    }

    /**
     * Empty text stops with a toast before any menu is built; otherwise each choice id below maps
     * to one action in the switch.
     */
    private void showExportMenu(ConvertRecordEntity record, String text) {
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast("文本为空，不可导出");
            return;
        }
        // 显示菜单
        List<IconItem> itemList = new ArrayList<>();
        // Choice 268, a Word export with the flag set to true, is offered only when the app runs
        // under this one package name.
        if (TextUtils.equals(context.getPackageName(), "com.mobile.moanew")) {
            itemList.add(new IconItem(268, CommonUtils.getContactLabel()));
        }
        itemList.add(new IconItem(267, "邮件导出"));
        // Word export needs a server id, so records without one don't get choice 266.
        if (!TextUtils.isEmpty(record.getId())) {
            itemList.add(new IconItem(266, "Word导出"));
        }
        itemList.add(new IconItem(265, "TXT导出"));
        itemList.add(new IconItem(264, "复制文本"));
        CircularSelectDialog circularSelectDialog = new CircularSelectDialog(context, itemList);
        // Every choice reports a handle status for the record and returns true so the menu closes;
        // the private helpers below only forward presenter results into exportDialog.
        circularSelectDialog.selectListener = new CircularSelectDialog.SelectionFilter() {
            @Override
            public boolean shouldDismiss(IconItem item) {
                switch (item.getId()) {
                    case 264:

                        CommonUtils.copyToClipboard(context, text);
                        ToastUtil.showToast("内容已复制到剪切板");
                        break;
                    case 265:

                        // The file is named after the sanitized voice name; shareFile toasts
                        // instead of sharing if the returned path is empty or not a file.
                        String txtPath = FileUtils.writeTextFile(CommonUtils.sanitizeFileName(record.getVoiceName()), text);
                        shareFile(txtPath);
                        break;
                    case 266:
                        // The presenter generates the Word file; choice 268 makes the same call
                        // with true.
                        showLoadingMessage("正在生成word文件");
                        ((RecordCache) presenter).exportWordFile(record, false);
                        break;
                    case 267:
                        // The first callback runs a contact search for a typed keyword and the
                        // second emails the chosen contacts; contacts are then loaded into the
                        // open dialog from the presenter.
                        exportDialog = new ShareEmailDialog(Objects.requireNonNull(getActivity()), keyword -> {
                            searchContacts(keyword);
                        }, contacts -> {
                            shareByEmail(record, contacts);
                        });
                        exportDialog.show();
                        ((RecordCache) presenter).getContacts(contacts -> {
                            addContacts(contacts);
                        });
                        break;
                    case 268:
                        showLoadingMessage("正在生成word文件");
                        ((RecordCache) presenter).exportWordFile(record, true);
                        break;
                }
                ApiClient.reportHandleStatus(record.getId(), "6");
                return true;
            }

            // Shows loading in the dialog, then hands back either the results together with the
            // keyword that produced them or the error text.
            private void searchContacts(String keyword) {
                exportDialog.showLoading();
                ((RecordCache) presenter).searchContacts(keyword, list -> {
                    onSearchResult(keyword, list);
                }, error -> {
                    onLoadFailed(error);
                });
            }

            // Builds the share request for this record and sends it through the presenter; success
            // and failure both go back to exportDialog.
            private void shareByEmail(ConvertRecordEntity record, List details) {
                ShareWithEmail shareData = new ShareWithEmail();
                shareData.setShareName(CommonUtils.getShareName());
                shareData.setSourceDataType(1);
                // The per-record flag is stored under filterKeyPrefix plus the record id and
                // defaults to false; true gives type 0 and false gives type 1.
                boolean shareEnclosure = (boolean) ConfigStore.get(String.format("%s%s", AstResultActivity.filterKeyPrefix, record.getId()), false);
                shareData.setType(shareEnclosure ? 0 : 1);
                shareData.setSourceDataId(record.getId());
                shareData.setUserId(CommonUtils.getUserId());
                shareData.setDetails(details);
                // 发送邮件
                ((RecordCache) presenter).getShareList(shareData, list -> {
                    onSendSuccess(list);
                }, error -> {
                    onSendFailed(error);
                });
            }

            private void onSendFailed(String error) {
                exportDialog.onSendFailed(error);
            }

            private void onSearchResult(String keyword, List list) {
                exportDialog.onSearchResult(list, keyword);
            }

            private void addContacts(List contacts) {
                exportDialog.addContacts(contacts);
            }

            private void onSendSuccess(List list) {
                exportDialog.markSentResults(list);
            }

            private void onLoadFailed(String error) {
                exportDialog.onLoadFailed(error);
            }
        };
        circularSelectDialog.show();
    }

    /**
     * Loads the selected record's text off the main thread. A record with no server id goes
     * through VoiceLoader and VoiceTextSubscriber. Any other record goes through
     * RecordDetailLoader and VoiceFetchSubscriber with a VoiceTextCallback. Observable.just emits
     * one item only to trigger the map, which runs on the computation scheduler, and results
     * arrive on the main thread.
     */
    private void fetchRecord() {
        if (selectedEntity == null) return;
        showLoading();
        RecordCache recordCache = (RecordCache) presenter;
        // A local copy goes to the loaders, so a later tap that changes selectedEntity doesn't
        // change what this load works on.
        ConvertRecordEntity record = selectedEntity;
        if (TextUtils.isEmpty(record.getId())) {
            VoiceTextSubscriber downloadCallback = new VoiceTextSubscriber(recordCache, record);
            Observable.just("")
                    .map(new VoiceLoader(recordCache, record))
                    .compose(
                            SchedulerTransformers.computationToMainTransformer()
                    ).subscribe(downloadCallback);
            return;
        }
        VoiceTextCallback callback = new VoiceTextCallback(recordCache, record);
        VoiceFetchSubscriber subscriber = new VoiceFetchSubscriber(recordCache, record, callback);
        Observable.just("")
                .map(new RecordDetailLoader(recordCache, record))
                .compose(
                        SchedulerTransformers.computationToMainTransformer()
                ).subscribe(subscriber);
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        tipView = root.findViewById(R.id.tv_tip);
        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ast_list;
    }

    /**
     * Sets up the adapter, click routing, pull-to-refresh and the realtime header; the first
     * refreshRecords call passes false, while pull-to-refresh passes true.
     */
    @Override
    public void initData() {
        // 设置列表adapter
        RecordItemAdapter recordAdapter = new RecordItemAdapter();
        recordAdapter.headerAndEmptyEnabled = true;
        recyclerView.setAdapter(adapter = recordAdapter);
        // Vertical scrolling is blocked while the adapter reports an editing state.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically() && !adapter.isEditing();
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(() -> {
            if (((RecordCache) presenter).pageControl.hasNext) {
                adapter.loadComplete();
            }
        }, recyclerView);
        // Routes a click by the tapped child view's id; ids other than those checked below do
        // nothing.
        adapter.onItemClickListener = (adapter, view, position) -> {
            ConvertRecordEntity item = this.adapter.getItem(position);
            // 点击item
            int id = view.getId();
            if (id == R.id.tv_next) {
                selectedEntity = item;
                // Without storage permission a rationale dialog comes first; confirming requests
                // permission with code 102, and onPermissionsGranted then resumes fetchRecord with
                // selectedEntity.
                if (EasyPermissions.hasPermissions(context, BaseActivity2.STORAGE_PERMISSION)) {
                    fetchRecord();
                } else {
                    AlertDialog2 permissionDialog = new PermissionDialog(context).setTitleAndContent("你说我记需要访问您的麦克风权限和SD卡读写权限", "权限开启后将用于你说我记的录音功能以及保存录音文件");
                    permissionDialog.buttonCallback = new AlertDialog2.ButtonCallback() {
                        @Override
                        public boolean onConfirm() {
                            PermissionHelper.requestPermissions(AstListFragment.this, 102, BaseActivity2.STORAGE_PERMISSION);
                            return true;
                        }
                    };
                    permissionDialog.show();
                }
                return;
            }
            if (id == R.id.bt_rename) {
                showRenameDialog(item);
                return;
            }
            if (id == R.id.bt_delete) {
                // Deleting recording and transcription (262) is always offered; deleting only the
                // recording (263) appears only when the voice file exists.
                List<IconItem> itemList = new ArrayList<>();
                itemList.add(new IconItem(262, "删除录音和转写记录"));
                if (item.voiceExists()) {
                    itemList.add(new IconItem(263, "删除录音"));
                }
                CircularSelectDialog circularSelectDialog = new CircularSelectDialog(context, itemList);
                circularSelectDialog.selectListener = new RecordMenuListener(this, item);
                circularSelectDialog.show();
                return;
            }
            if (id != R.id.bt_item && id != R.id.tv_name) return;
            AstLauncher.openAstResult(context, item, 0);
        };
        refreshLayout.setOnRefreshListener(() -> {
            // 下拉刷新
            ((RecordCache) presenter).refreshRecords(true);
        });
        ((RecordCache) presenter).refreshRecords(false);
        // The header reuses the row layout with duration and edit buttons hidden and the realtime
        // block shown; its timer starts from the current recording byte count.
        headerView = View.inflate(context, R.layout.item_ast, null);
        // 隐藏时间
        headerView.findViewById(R.id.tv_duration).setVisibility(View.GONE);
        headerView.findViewById(R.id.bt_delete).setVisibility(View.GONE);
        headerView.findViewById(R.id.bt_rename).setVisibility(View.GONE);
        headerView.findViewById(R.id.tv_next).setVisibility(View.GONE);
        headerView.findViewById(R.id.llRealTime).setVisibility(View.VISIBLE);
        timerView = headerView.findViewById(R.id.tvTimer);
        nameView = headerView.findViewById(R.id.tv_name);
        timeView = headerView.findViewById(R.id.tv_time);
        timerView.setText(formatDuration(RealtimeTranscribeFragment.byteCount));
        // Tapping the header posts an event and leaves the screen through BackClickListener.
        headerView.setOnClickListener(new BackClickListener(this));
    }

    @Override
    protected BasePresenter createPresenter() {
        // Every (RecordCache) cast in this class depends on this presenter type.
        return new RecordCache(this);
    }


    /**
     * Removes the first adapter row and the first cached record with a matching app file id, so a
     * later filterRecords can't bring the record back; an empty fileId matches nothing.
     */
    public void removeRecord(String fileId) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = adapter.getData().get(i);
                if (!TextUtils.isEmpty(fileId) && fileId.equals(entity.getAppFileID())) {
                    adapter.removeAt(i);
                    break;
                }
            }
            // The list is hidden once no rows and no header remain.
            recyclerView.setVisibility(adapter.getData().isEmpty() && headerCount == 0 ? View.GONE : View.VISIBLE);
        }

        for (int i = 0; i < ((RecordCache) presenter).records.size(); i++) {
            ConvertRecordEntity entity = ((RecordCache) presenter).records.get(i);
            if (!TextUtils.isEmpty(fileId) && fileId.equals(entity.getAppFileID())) {
                ((RecordCache) presenter).records.remove(i);
                break;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The full storage permission set is checked again before fetching, since only part of it
        // may have been granted.
        if (requestCode == 102 && EasyPermissions.hasPermissions(context, BaseActivity2.STORAGE_PERMISSION)) {
            fetchRecord();
        }
    }

    /**
     * The refreshed position is the data index plus headerCount, because the adapter counts the
     * header row; e.g. with the header shown, data index 0 is adapter position 1.
     */
    public void updateRecordName(String recordID, String voiceName) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = adapter.getData().get(i);
                if (!TextUtils.isEmpty(recordID) && recordID.equals(entity.getAppFileID())) {
                    entity.setVoiceName(voiceName);
                    adapter.notifyItemChanged(i + headerCount);
                    break;
                }
            }
        }
    }

    /**
     * Toasts only while the fragment is user-visible and, inside a BaseTitleActivity, only while
     * that activity is resumed.
     */
    public void showToast(String msg) {
        if (getUserVisibleHint()) {
            if (getActivity() instanceof BaseTitleActivity) {
                if (((BaseTitleActivity) getActivity()).isActivityResumed()) {
                    ToastUtil.showToast(msg);
                }
            } else {
                ToastUtil.showToast(msg);
            }
        }
    }

    public void shareFile(String path) {
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            ArrayList<File> files = new ArrayList<>();
            files.add(new File(path));
            CommonUtils.shareFiles(context, files);
        } else {
            ToastUtil.showToast("文件不存在");
        }
    }

    /**
     * Also stops the pull-to-refresh spinner; refreshLayout is null until initViews runs.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Rebuilds the visible rows from the presenter's records. A non-empty key keeps records whose
     * voice name contains it, case-sensitively; an empty key keeps all of them. searchKeyword is
     * stored even when presenter or adapter isn't ready yet.
     */
    public void filterRecords(String key) {
        searchKeyword = key;
        if (presenter == null || adapter == null) return;
        List<ConvertRecordEntity> recordEntities;
        if (!TextUtils.isEmpty(key)) {
            recordEntities = new ArrayList<>();
            for (ConvertRecordEntity entity : ((RecordCache) presenter).records) {
                if (!TextUtils.isEmpty(entity.getVoiceName()) && entity.getVoiceName().contains(key)) {
                    recordEntities.add(entity);
                }
            }
        } else {
            recordEntities = new ArrayList<>(((RecordCache) presenter).records);
        }
        // While a recording's file id is set, its record becomes the header instead of a row.
        if (RealtimeTranscribeFragment.currentFileId != null) {
            // The current entity is looked up once per recording and then reused from the field.
            if (currentEntity == null || !RealtimeTranscribeFragment.currentFileId.equals(currentEntity.getAppFileID())) {
                currentEntity = null;
                for (ConvertRecordEntity entity : recordEntities) {
                    if (entity.getAppFileID().equals(RealtimeTranscribeFragment.currentFileId)) {
                        currentEntity = entity;
                        break;
                    }
                }
            }
            adapter.removeAllHeaders();
            // The header passes the same keyword test as rows; e.g. key "meet" hides the header
            // for a record named "Call", and headerCount drops to 0.
            if (currentEntity != null && (TextUtils.isEmpty(key) || (currentEntity.getVoiceName() != null && currentEntity.getVoiceName().contains(key)))) {
                // 显示当前录音的头部
                headerCount = 1;
                headerShown = true;
                adapter.addHeaderView(headerView);
                timeView.setText(currentEntity.getCreateTime());
                nameView.setText(currentEntity.getVoiceName());
                timerView.setText(formatDuration(RealtimeTranscribeFragment.byteCount));
                ConvertRecordEntity removed = null;
                // The current record is taken out of the row list so it is not shown both as
                // header and as a row.
                for (ConvertRecordEntity entity : recordEntities) {
                    if (entity.getAppFileID().equals(currentEntity.getAppFileID())) {
                        removed = entity;
                        break;
                    }
                }
                recordEntities.remove(removed);
            } else {
                headerCount = 0;
                headerShown = false;
            }
        }
        adapter.setNewData(recordEntities);
        // The list is hidden only when there are no rows and no header.
        recyclerView.setVisibility(adapter.getData().isEmpty() && headerCount == 0 ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void editVoiceNameEvent(VoiceNameEditEvent event) {
        updateRecordName(event.appFileId, event.voiceName);
    }

    /**
     * Re-checks whether the voice file exists for the matching row and redraws it at the
     * header-adjusted position, so the delete menu's offered choices stay current.
     */
    public void refreshVoiceExists(String recordID) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConvertRecordEntity entity = adapter.getData().get(i);
                if (!TextUtils.isEmpty(recordID) && recordID.equals(entity.getAppFileID())) {
                    entity.initVoiceExists();
                    adapter.notifyItemChanged(i + headerCount);
                    break;
                }
            }
        }

    }

    /**
     * Public entry point to the export menu for a record and its text.
     */
    public void exportRecord(ConvertRecordEntity item, String text) {
        showExportMenu(item, text);
    }

    /**
     * Dismisses and releases the email dialog so it doesn't outlive the fragment, then clears the
     * field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exportDialog != null) {
            if (exportDialog.isShowing()) {
                exportDialog.dismiss();
            }
            exportDialog.release();
            exportDialog = null;
        }
    }

    /**
     * Updates the header timer from the event's byte count only while the header is shown and the
     * fragment is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordTime(TimestampRecord event) {
        if (headerShown && userVisible) {
            timerView.setText(formatDuration(event.timestamp));
        }
    }

    /**
     * On denial of request 102, the denied permissions go to requestPermissionsOrSettings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 102) {
            requestPermissionsOrSettings(this, perms);
        }
    }

    /**
     * Gives the server id in first to each row whose app file id equals second; after that,
     * fetchRecord and the export menu treat the record as uploaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveLiveEvent(StringPair event) {
        if (adapter != null)
            for (ConvertRecordEntity entity : adapter.getData()) {
                if (event.second.equals(entity.getAppFileID())) {
                    entity.setId(event.first);
                }
            }
    }

    /**
     * Keeps userVisible in step for onRecordTime.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
    }
}
