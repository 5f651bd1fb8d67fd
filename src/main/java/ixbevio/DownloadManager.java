/*
 * Downloads files by URL into the root audio directory with FileDownloader, tracking each running
 * task in a synchronized map keyed by file name. A repeated startDownload for a tracked name
 * checks that task's status and either skips it or restarts the same task. An untracked name gets
 * a new task whose listener posts AstDownloadEvent progress, completion or error on EventBus. The
 * listener drops the map entry on block completion, completion or error, so the next request for
 * that name starts afresh. One shared instance is created when InstanceHolder is first loaded.
 */
package ixbevio;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.evledex.asrsdk.bean.ast.AstDownloadEvent;
import com.evledex.asrsdk.bean.ast.DownloaderInfo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class DownloadManager {
    final String tag = DownloadManager.class.getSimpleName();
    public static final class InstanceHolder{
        private static final DownloadManager instance = new DownloadManager();
        public static DownloadManager getInstance(){
            return instance;
        }
    }
    private final String baseDir = AudioPaths.getRootDir();
    /**
     * Keyed by the file name, not the URL, so two URLs saved under one name share an entry.
     */
    Map<String, DownloaderInfo> downloaders = Collections.synchronizedMap(new HashMap<String, DownloaderInfo>());

    /**
     * The name is appended with no separator added, so any separator has to come from the root dir
     * value.
     */
    private String resolvePath(String fileName){
        return baseDir + fileName;
    }

    public void startDownload(final String url, final String name) {
        final String path = resolvePath(name);
        new File(path).deleteOnExit();
        final DownloaderInfo info = downloaders.get(name);
        // Untracked names get status 0 and fall through to a new task, as does a tracked task
        // whose status query returns 0.
        final byte status = info != null ? FileDownloader.getImpl().getStatus(info.getTaskId()
                , path) : 0;
        // -3, 4 and 3 return without touching the task, and any non-zero status not handled below
        // also just returns.
        if (status != 0) {
            if (status == -3 || status == 4) {
                String msg = "任务已下载完成至:" + path;
                return;
            }
            if (status == 3) {
                return;
            }
            //在下载任务集合中，但是状态不符合，就重新下载
            if (status == -2) {
                // Status -2 calls reuse() and start() on the existing task; -1 does the same after building its
                // message.
                info.getDownloadTask().reuse();
                info.getDownloadTask().start();
                return;
            }
            if (status == -1) {
                String msg = "任务下载出错:" + info.getDownloadTask().getErrorCause();
                info.getDownloadTask().reuse();
                info.getDownloadTask().start();
            }
            return;
        }
        final FileDownloadSampleListener baseDownloadTaskListener = new FileDownloadSampleListener() {

            @Override

            protected final void blockComplete(BaseDownloadTask baseDownloadTask) {
                String msg = "blockComplete:" + baseDownloadTask.getFilename();
                // Map.remove on an absent key does nothing, so removing the name here and again in
                // completed or error causes no failure.
                downloaders.remove(name);
            }


            @Override
            protected final void completed(BaseDownloadTask task) {
                String msg = "completed:" + task.getFilename();
                EventBus.getDefault().post(new AstDownloadEvent(100, true, false, name));
                downloaders.remove(name);
            }

            @Override
            protected final void error(BaseDownloadTask task, Throwable e) {
                String msg = "error taskId:" + task.getId() + ",e:" + e.getLocalizedMessage();
                EventBus.getDefault().post(new AstDownloadEvent(100, false, true, name));
                downloaders.remove(name);
            }

            @Override
            protected final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                String msg = "paused taskId:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes + ",percent:" + (soFarBytes * 1.0 / totalBytes);
            }

            @Override
            protected final void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.pending(task, soFarBytes, totalBytes);
            }

            @Override
            protected final void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // 512 of 2048 bytes gives 0.25, posted as 25; a totalBytes of 0 does not throw in
                // float division, and 0/0 gives NaN, which casts to 0.
                float progress = soFarBytes / ((float) totalBytes * 1.0f);
                String msg = "progress taskId:" + task.getId() + ",fileName:" + task.getFilename() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes
                        + ",percent:" + (soFarBytes * 1.0 / totalBytes) + ",speed:" + task.getSpeed();
                String t = "progress:" + progress;
                EventBus.getDefault().post(new AstDownloadEvent((int) (progress * 100), false, false, name));
            }

            @Override
            protected final void started(BaseDownloadTask task) {
                super.started(task);
            }

            @Override
            protected final void warn(BaseDownloadTask task) {
                String msg = "warn taskId:" + task.getId();
            }
        };

        // The ticket header value is read once, here, when the task is built.
        final BaseDownloadTask downloadTask = FileDownloader.getImpl().create(url)
                .addHeader("Authorization", "ticket " + CommonUtils.getTicket())
                .setPath(path)
                .setListener(baseDownloadTaskListener);

        int taskId = downloadTask.start();
        // The entry is stored after start() so that it carries the id start() returns, which later
        // calls pass to getStatus.
        downloaders.put(name, new DownloaderInfo(taskId, baseDownloadTaskListener, downloadTask));
    }
    private String[] mirrorUrls = new String[]{
            "http://mirrors.163.com/centos/7/isos/x86_64/CentOS-7-x86_64-NetInstall-2009.iso",
            "http://mirrors.163.com/centos/7/isos/x86_64/CentOS-7-x86_64-Minimal-2009.iso",
            "http://mirrors.aliyun.com/centos/7/isos/x86_64/CentOS-7-x86_64-Minimal-2009.iso",
            "http://mirrors.aliyun.com/centos/7/isos/x86_64/CentOS-7-x86_64-NetInstall-2009.iso"
    };
}
