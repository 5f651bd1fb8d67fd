/*
 * Lists the attachments passed in the fragment arguments and lets a tap download, pause, resume or
 * open each one. downAttach reads the DownloadInfo record for the tapped row's Id and moves it
 * between status 1 (downloading), 2 (paused) and 0 (done), starting tasks through taskFactory and
 * registering each under its list position with RxSubscriptionManager. The downloader reports back
 * through onProgressUpdate, which updates the visible row's ring and stores the total size, and
 * onDownloadFinished, which marks the record done and opens the file. AttachAdapter reads the same
 * records to draw each row.
 */
package com.solvimex.emoa.ui.oa.detail.attach;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.data.entity.DownloadInfo;
import com.solvimex.emoa.data.repository.DownloadInfoModel;
import com.solvimex.emoa.net.http.downloader.DownloadProgressListener;
import com.solvimex.emoa.net.http.downloader.FileDownloader;
import com.solvimex.emoa.net.http.downloader.RxSubscriptionManager;
import com.solvimex.emoa.utils.AttachmentUtils;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.utils.FileUtils;
import com.solvimex.emoa.widget.RoundProgressBar;
import com.solvimex.emoa.zjyd.R;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class AttachFragment extends BaseFragment implements DownloadProgressListener {

    private List<Map<String, String>> attachments;
    private AttachAdapter adapter;
    /**
     * Default task: a FileDownloader for the row position, started on the record's request URL.
     */
    private DownloadTaskFactory taskFactory = (info, listener, position) -> new FileDownloader(listener, position, info).downloadByUrl(info.getRequesUrl());
    @BindView(R.id.lv_attach)
    ListView lvAttach;
    Unbinder unbinder;
    /**
     * Created in onCreateView, so downAttach and the callbacks need the view to have been created.
     */
    private DownloadInfoModel downloadInfoModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attach, container, false);
        // Released in onDestroyView, which nulls lvAttach for the callbacks to detect.
        unbinder = ButterKnife.bind(this, view);
        downloadInfoModel = new DownloadInfoModel();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data must be a serialized list of maps; rows read Id, name, size, location and
        // updateTime from them.
        attachments = (List<Map<String, String>>) getArguments().getSerializable("Data");
        adapter = new AttachAdapter(getContext());
        adapter.replaceAll(attachments);
        lvAttach.setAdapter(adapter);
    }

    @OnItemClick(R.id.lv_attach)
    public void downAttach(AdapterView<?> parent, View view, int position, long id) {
        // Widgets come from the clicked row view itself, so changes show at once without redrawing
        // the adapter.
        Map<String, String> attach = adapter.getItems().get(position);
        RoundProgressBar pbPercent = view.findViewById(R.id.pb_percent);
        RelativeLayout rlPause = view.findViewById(R.id.rl_pause);
        RoundProgressBar pbPausePercent = view.findViewById(R.id.pb_pause_percent);
        ImageView icDownload = view.findViewById(R.id.ic_download);
        DownloadInfo downloadInfo = downloadInfoModel.querySingle(attach.get("Id"));
        FileStorage.getInstance();
        String fileName = resolveDownloadFile(attach.get("name"));
        // A name that cannot be placed directly under the storage directory ends the click with no
        // record created or changed.
        if (fileName == null) {
            return;
        }
        // No record yet: one is saved with status 1 before the task starts, so progress callbacks
        // can find it by Id.
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setAttachmentId(attach.get("Id"));
            downloadInfo.setDocId(getArguments().getString("DOC_ID"));
            downloadInfo.setFileName(attach.get("name"));
            downloadInfo.setRequesUrl(attach.get("location"));
            downloadInfo.setLastUpdateTime(attach.get("updateTime"));
            downloadInfo.setFilePath(fileName);
            downloadInfo.setStatus(1);
            downloadInfo.save();

            Subscription task = taskFactory.createTask(downloadInfo, this, position);
            RxSubscriptionManager.getInstance().add(position, task);

            pbPercent.setVisibility(View.VISIBLE);
            pbPercent.setProgress(0);
            rlPause.setVisibility(View.GONE);
            icDownload.setVisibility(View.GONE);
        } else {
            // The record exists but its file does not, so the download restarts from zero whatever
            // status was stored.
            if (!FileUtils.fileExists(fileName)) {
                downloadInfo.setAlreadyFileSize(0L);
                downloadInfo.setStatus(1);
                downloadInfo.update();

                Subscription task = taskFactory.createTask(downloadInfo, this, position);
                RxSubscriptionManager.getInstance().add(position, task);

                pbPercent.setVisibility(View.VISIBLE);
                pbPercent.setProgress(0);
                rlPause.setVisibility(View.GONE);
                icDownload.setVisibility(View.GONE);
            } else if (downloadInfo.getStatus().intValue() == 0) {//状态为完成
                AttachmentUtils.openAttachment(downloadInfo, getContext());
            } else if (downloadInfo.getStatus().intValue() == 1) {//状态为下载中
                downloadInfo.setStatus(2);
                // The bytes on disk become alreadyFileSize. A resumed download and its progress
                // build on that value. For example, 300 of 1200 shows 25. An unset or zero
                // fileSize shows 0.
                downloadInfo.setAlreadyFileSize(FileUtils.getFileSize(downloadInfo.getFilePath()));
                downloadInfo.update();
                // The row's subscription is removed under the same position it was added with;
                // status 2 stays until the next click.
                RxSubscriptionManager.getInstance().remove(position);
                rlPause.setVisibility(View.VISIBLE);
                long fileSize = downloadInfo.getFileSize();
                pbPausePercent.setProgress(fileSize == 0 ? 0 : (int) (downloadInfo.getAlreadyFileSize() * 100 / fileSize));
                pbPercent.setVisibility(View.GONE);
            } else {//状态为暂停
                // Any other status resumes: the stored alreadyFileSize is kept, and the ring
                // starts at 0 until onProgressUpdate adds that offset back.
                downloadInfo.setStatus(1);
                downloadInfo.update();
                Subscription task = taskFactory.createTask(downloadInfo, this, position);
                RxSubscriptionManager.getInstance().add(position, task);

                pbPercent.setVisibility(View.VISIBLE);
                pbPercent.setProgress(0);
                rlPause.setVisibility(View.GONE);
                icDownload.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Drops any directory part of the name, then checks by canonical paths that the file sits
     * directly inside the base directory. For example "../docs/report.pdf" becomes
     * base/report.pdf, while ".." resolves to the parent of base and returns null, as does an
     * IOException. The returned path uses the base directory as given, not its canonical form.
     */
    private static String resolveDownloadFile(String name) {
        String baseDir = FileStorage.getBaseDir();
        String plainName = new File(name).getName();
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String filePath = new File(baseDir, plainName).getCanonicalPath();
            if (!filePath.startsWith(basePath + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return baseDir + File.separator + plainName;
    }

    @Override
    public void onProgressUpdate(int position, long readLength, long countLength, boolean done) {
        // Null after onDestroyView unbinds, so progress arriving after the screen is gone is
        // ignored.
        if (lvAttach == null) {
            return;
        }
        // Rows off screen are skipped, so neither their ring nor their stored fileSize changes for
        // that report.
        int firstVisiblePosition = lvAttach.getFirstVisiblePosition();
        int lastVisiblePosition = lvAttach.getLastVisiblePosition();
        //只在可见范围内才更新UI
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            DownloadInfo dTag = downloadInfoModel.querySingle(adapter.getItem(position).get("Id"));
            // Child views are indexed from the first visible row, hence position minus
            // firstVisiblePosition.
            RoundProgressBar pbProgress = lvAttach.getChildAt(position - firstVisiblePosition).findViewById(R.id.pb_percent);
            // countLength is added to the stored alreadyFileSize to get the total. For example
            // already 300 and countLength 900 give 1200; readLength 450 shows (300 + 450) * 100 /
            // 1200 = 62 after integer division, and 1200 is stored as fileSize.
            long newCountLength = dTag.getAlreadyFileSize() + countLength;
            int percent = (int) ((dTag.getAlreadyFileSize() + readLength) * 100 / newCountLength);
            pbProgress.setProgress(percent);
            dTag.setFileSize(newCountLength);
            dTag.update();
        }
    }

    @Override
    public void onDownloadFinished(int position, DownloadInfo downloadInfo) {
        if (lvAttach != null) {
            int firstVisiblePosition = lvAttach.getFirstVisiblePosition();
            int lastVisiblePosition = lvAttach.getLastVisiblePosition();
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                RoundProgressBar pbPercent = lvAttach.getChildAt(position - firstVisiblePosition).findViewById(R.id.pb_percent);
                pbPercent.setProgress(100);
            }
        }
        // The record is marked done even if its row is off screen or the screen is gone, so the
        // next click opens the file.
        downloadInfo.setAlreadyFileSize(FileUtils.getFileSize(downloadInfo.getFilePath()));
        downloadInfo.setStatus(0);
        downloadInfo.save();
        showMessage("下载完成");
        // The file is opened only while the fragment still has a context.
        if (getContext() != null) {
            AttachmentUtils.openAttachment(downloadInfo, getContext());
        }
    }

    @Override
    public void onProgressPercent(int percent) {

    }

    @Override
    public void onContentTypeReceived(String contentType) {

    }
}
