/*
 * Lists stored downloads, filters them by a search term, and starts, pauses, resumes or opens a
 * file when its row is tapped. onViewCreated registers this fragment as the listener of the shared
 * DownloadManager and loads all DownloadInfo2 rows from the greenDAO session into the adapter.
 * Download callbacks write a state number, and for progress a percentage, into the DownloadTask
 * kept per url in AppConfig.webViewCache, then refresh the list. DownloadAdapter and itemClick
 * both read that state. onDestroyView removes the listener and unbinds the views.
 */
package com.solvimex.emoa.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.solvimex.emoa.base.common.fragment.BaseFragment;
import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.net.download.filedownlibrary.DownloadInfo2;
import com.solvimex.emoa.net.download.filedownlibrary.DownloadListener2;
import com.solvimex.emoa.net.download.filedownlibrary.DownloadManager;
import com.solvimex.emoa.net.download.filedownlibrary.FileDownloader;
import com.solvimex.emoa.utils.AttachmentUtils;
import com.solvimex.emoa.widget.dialog.ToastUtil;
import com.solvimex.emoa.zjyd.R;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class DownloadListFragment extends BaseFragment implements DownloadListener2 {
    @BindView(R.id.lv_list)
    ListView lvList;
    @BindView(R.id.et_search)
    EditText etSearch;
    Unbinder unbinder;
    private DownloadManager downloader;
    private DownloadAdapter adapter;
    List<DownloadInfo2> downloadList;
    /**
     * Ends with a separator; it is passed to the downloader in onViewCreated.
     */
    protected String downloadDir = Environment.getExternalStorageDirectory() + File.separator + "mailDownLoad" + File.separator;

    public static DownloadListFragment newInstance() {
        Bundle args = new Bundle();

        DownloadListFragment fragment = new DownloadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the text after the last dot as the extension, so report.PDF gives PDF. If no MIME type
     * matches, it retries in lower case with pdf. A path with no dot gives lastIndexOf -1, so the
     * whole path is looked up. If no installed app can handle the resulting view intent, a toast
     * is shown instead.
     */
    public void openAttachment(String filePath) {
        String extension = filePath.substring(filePath.lastIndexOf(".") + 1);
        String mimeType = "";
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        Intent intent = AttachmentUtils.buildViewIntent(filePath, mimeType);
        if (AttachmentUtils.canResolveIntent(getContext(), intent)) {
            getContext().startActivity(intent);
        } else {
            ToastUtil.showBottomToast("附件打开失败！");
        }
    }

    /**
     * Creates a cache entry when the url has none, as the other state callbacks also do.
     */
    @Override
    public void onPause(String url) {
        if (AppConfig.webViewCache.get(url) == null) {
            AppConfig.webViewCache.put(url, new DownloadTask(6));
        } else {
            AppConfig.webViewCache.get(url).setPriority(6);
        }
        // notifyDataSetChanged makes every visible row read its state from the cache again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel(String url) {
        taskFor(url, 7);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the cache entry for url, creating and storing one if it is missing, and always sets
     * its priority to the given state. Callers can therefore call setProgress on the result.
     */
    private DownloadTask taskFor(String url, int priority) {
        DownloadTask task = AppConfig.webViewCache.get(url);
        if (task == null) {
            task = new DownloadTask(priority);
            AppConfig.webViewCache.put(url, task);
        }
        task.setPriority(priority);
        return task;
    }

    /**
     * A completed record whose file still exists is opened. Otherwise the cached state chooses the
     * action: no entry or state 17 starts the download again, 7 resumes, 16 pauses, and any other
     * state, such as 6, does nothing.
     */
    @OnItemClick(R.id.lv_list)
    public void itemClick(int position) {
        DownloadInfo2 item = adapter.getItem(position);
        if (item.isCompleted() && new File(item.getLocalPath()).exists()) {
            openAttachment(item.getLocalPath());
        } else {
            DownloadTask task = AppConfig.webViewCache.get(item.getUrl());
            if (task == null) {
                //重新开始下载
                downloader.start(item.getUrl());
            } else {
                switch (task.getPriority()) {
                    case 7:
                        downloader.resume(item.getUrl());
                        break;
                    case 16:
                        downloader.pause(item.getUrl());
                        break;
                    case 17:
                        downloader.start(item.getUrl());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onComplete(String url, File finalFile) {
        // Creates the cache entry for url if missing. The file opens as soon as it finishes.
        taskFor(url, 17);
        adapter.notifyDataSetChanged();
        openAttachment(finalFile.getAbsolutePath());
    }

    @Override
    public void onProgress(long curLength, long totalLength, boolean isChunked, String url, long speed) {
        // The percentage is computed in long arithmetic before the cast, so 512000 of 2048000
        // bytes gives 51200000 / 2048000 = 25.
        int progress = (int) (curLength * 100 / totalLength);
        // State 16 is the one itemClick treats as pausable.
        taskFor(url, 16).setProgress(progress);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String url, String e) {
    }

    @Override
    public void onFinish(String url) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops the shared DownloadManager from calling back into this
        // fragment once its view is gone.
        downloader.setListener(null);
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These settings go on the shared instance returned by getInstance, not on an object owned
        // by this fragment.
        downloader = DownloadManager.getInstance();
        downloader.setListener(this);
        downloader.setMaxTasks(4);
        downloader.setDownloadDir(downloadDir);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the key-down Enter event, so one press runs the query once;
                // returning false still lets the EditText handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    AbstractDao dao = FileDownloader.getInstance().getDaoSession().getDownloadInfoDao();
                    // Matches records whose primary key contains the typed text, using LIKE with %
                    // on both sides; empty text matches every row.
                    downloadList = FileDownloader.getInstance().getDaoSession().getDownloadInfoDao().queryBuilder()
                            .where(dao.getPkProperty().like("%" + etSearch.getText().toString() + "%")).list();
                    adapter.replaceAll(downloadList);
                }
                return false;
            }
        });
        downloadList = FileDownloader.getInstance().getDaoSession().getDownloadInfoDao().queryBuilder().list();
        adapter = new DownloadAdapter(getContext());
        adapter.replaceAll(downloadList);
        lvList.setAdapter(adapter);
    }
}
