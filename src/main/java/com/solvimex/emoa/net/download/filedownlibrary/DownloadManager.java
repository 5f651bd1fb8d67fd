/*
 * Runs each download as a Task on a thread pool, with the tasks map holding the live task for each
 * url. submit records the task, reports onPause and queues it; a task that replaces a paused one
 * first waits on the old one's latch, so it starts only after the old one ends. A task loads or
 * creates the url's record, picks the resume offset from the file on disk, streams the body into
 * the file while checking its paused flag, and saves the record as completed or stopped. Callbacks
 * go through post, which reads the current listener on the main thread.
 */
package com.solvimex.emoa.net.download.filedownlibrary;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载管理：downloads urls over OkHttp into the download folder, at most maxTasks at a time, and keeps
 * each record in DownloadInfoDao. resume continues a stopped file with a Range request; start and
 * download begin again from byte 0. Callbacks go to the one listener, on the main thread.
 */
public class DownloadManager {
    private static DownloadManager instance;
    /**
     * Matches filename= or filename*= with an optional UTF-8'' prefix and optional quotes,
     * capturing up to the next quote or semicolon; for filename*=UTF-8''a%20b.pdf the capture is
     * a%20b.pdf.
     */
    private static final Pattern FILE_NAME = Pattern.compile("filename\\*?=(?:UTF-8'')?\"?([^\";]+)");
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(25, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    /**
     * Three core and three maximum threads with an unbounded queue: tasks beyond the running ones
     * wait in the queue, which is where pause can remove them from.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Keyed by url; a task removes itself with remove(url, this), so a newer task put under the
     * same url is not dropped by the older one's cleanup.
     */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile DownloadListener2 listener;
    private volatile String downloadDir;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Replaces the listener; null stops the callbacks.
     */
    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void setMaxTasks(int maxTasks) {
        // Raising the maximum before the core, or lowering the core before the maximum, keeps core
        // at or below maximum during the change, which ThreadPoolExecutor can otherwise reject.
        if (maxTasks > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(maxTasks);
            executor.setCorePoolSize(maxTasks);
        } else {
            executor.setCorePoolSize(maxTasks);
            executor.setMaximumPoolSize(maxTasks);
        }
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setSavePath(String savePath) {
        setDownloadDir(savePath);
    }

    public void download(String url) {
        start(url);
    }

    public void start(String url) {
        submit(url, false);
    }

    public void resume(String url) {
        submit(url, true);
    }

    /**
     * A queued task is dropped at once; a running one stops after its current read. Both end with
     * onCancel.
     */
    public void pause(String url) {
        Task task = tasks.get(url);
        if (task == null) {
            return;
        }
        // Setting the flag first means a task that is already running sees it at its next read and
        // throws PausedException.
        task.paused = true;
        // remove succeeds only while the task is still queued; its run then never happens, so the
        // map entry, the latch and onCancel are handled here.
        if (executor.remove(task)) {
            tasks.remove(url, task);
            task.finished.countDown();
            post(l -> l.onCancel(url));
        }
    }

    private void submit(String url, boolean resume) {
        Task old = tasks.get(url);
        // A url whose live task is not paused is ignored, so a repeated start neither doubles the
        // work nor fires onPause again.
        if (old != null && !old.paused) {
            return;
        }
        Task task = new Task(url, resume);
        task.previous = old;
        tasks.put(url, task);
        post(l -> l.onPause(url));
        executor.execute(task);
    }

    private interface Call {
        void on(DownloadListener2 listener);
    }

    private void post(Call call) {
        // The listener is read when the message runs, not when it is posted, so a listener set or
        // cleared in between decides who gets the call.
        handler.post(() -> {
            DownloadListener2 l = listener;
            if (l != null) {
                call.on(l);
            }
        });
    }

    /**
     * Content-Disposition file name (URL-decoded), else the last path segment of the url.
     */
    private static String fileName(Response response, String url) throws IOException {
        String disposition = response.header("Content-Disposition");
        Matcher m = disposition == null ? null : FILE_NAME.matcher(disposition);
        if (m != null && m.find()) {
            // Slashes are replaced so a decoded name such as a/b.pdf stays one file name, a_b.pdf.
            return URLDecoder.decode(m.group(1), "UTF-8").replace('/', '_');
        }
        List<String> segments = response.request().url().pathSegments();
        // The response's request url is used, so after redirects the final url names the file; a
        // url ending in a slash gives an empty last segment and the name download.
        String last = segments.get(segments.size() - 1);
        return last.isEmpty() ? "download" : last;
    }

    private class Task implements Runnable {
        final String url;
        final boolean resume;
        volatile boolean paused;
        final CountDownLatch finished = new CountDownLatch(1);
        Task previous;

        Task(String url, boolean resume) {
            this.url = url;
            this.resume = resume;
        }

        @Override
        public void run() {
            if (previous != null) {
                try {
                    previous.finished.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                previous = null;
            }
            DownloadInfoDao dao = FileDownloader.getInstance().getDaoSession().getDownloadInfoDao();
            DownloadInfo2 info = dao.load(url);
            if (info == null) {
                info = new DownloadInfo2();
                info.setUrl(url);
            }
            long offset = 0;
            long current = 0;
            File file = info.getLocalPath() == null ? null : new File(info.getLocalPath());
            // Resume uses the file's current size as the offset: a 4096-byte partial file sends
            // Range: bytes=4096-. A completed record or a missing file starts from 0.
            if (resume && file != null && file.exists() && !info.isCompleted()) {
                offset = file.length();
            }
            try {
                if (paused) {
                    throw new PausedException();
                }
                post(l -> l.onStart(url));
                Request.Builder request = new Request.Builder().url(url);
                if (offset > 0) {
                    request.header("Range", "bytes=" + offset + "-");
                }
                try (Response response = client.newCall(request.build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // A success code other than 206 means the server ignored the Range and sent
                    // the whole file, so writing starts over at 0.
                    if (response.code() != 206) {
                        offset = 0;
                    }
                    if (file == null) {
                        String dir = downloadDir != null ? downloadDir
                                : FileDownloader.getInstance().getContext().getFilesDir() + File.separator + "download";
                        file = new File(dir, fileName(response, url));
                    }
                    ResponseBody body = response.body();
                    // A known length counts the bytes already on disk: offset 4096 plus a
                    // 10000-byte body gives 14096. An unknown length gives -1.
                    long total = body.contentLength() < 0 ? -1 : offset + body.contentLength();
                    info.setLocalPath(file.getAbsolutePath());
                    info.setTotalLength(total);
                    info.setCompleted(false);
                    info.setLastModified(System.currentTimeMillis());
                    // The record is saved before copying, with completed false, so a pause or
                    // failure mid-download leaves a record holding the file's path.
                    dao.insertOrReplace(info);
                    file.getParentFile().mkdirs();
                    current = offset;
                    long begin = System.currentTimeMillis();
                    long lastReport = 0;
                    try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = body.byteStream()) {
                        // setLength(offset) cuts off anything past the resume point, and the
                        // offset is 0 for a fresh start, so old bytes never trail the new content.
                        out.setLength(offset);
                        out.seek(offset);
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            if (paused) {
                                throw new PausedException();
                            }
                            out.write(buffer, 0, n);
                            current += n;
                            long now = System.currentTimeMillis();
                            // Progress is posted at most every 200 ms; lastReport starts at 0, so
                            // the first read always reports. A zero total reports nothing.
                            if (now - lastReport >= 200 && total != 0) {
                                lastReport = now;
                                // Speed counts only this run's bytes: 500000 bytes in 2000 ms
                                // gives 250000 bytes per second, and max(1, ...) avoids dividing
                                // by zero.
                                progress(current, total, (current - offset) * 1000 / Math.max(1, now - begin));
                            }
                        }
                    }
                    if (total != 0) {
                        progress(current, total, (current - offset) * 1000 / Math.max(1, System.currentTimeMillis() - begin));
                    }
                }
                info.setCurrentLength(current);
                info.setCompleted(true);
                info.setLastModified(System.currentTimeMillis());
                dao.update(info);
                final File done = file;
                post(l -> l.onComplete(url, done));
                post(l -> l.onFinish(url));
            } catch (PausedException e) {
                saveStopped(dao, info, current);
                post(l -> l.onCancel(url));
            } catch (IOException | RuntimeException e) {
                // Any I/O or runtime error, including an HTTP error status, keeps the bytes
                // counted so far and reports onFailed, then onFinish.
                saveStopped(dao, info, current);
                post(l -> l.onFailed(url, String.valueOf(e.getMessage())));
                post(l -> l.onFinish(url));
            } finally {
                tasks.remove(url, this);
                finished.countDown();
            }
        }

        private void progress(long current, long total, long speed) {
            post(l -> l.onProgress(current, total, total < 0, url, speed));
        }

        private void saveStopped(DownloadInfoDao dao, DownloadInfo2 info, long current) {
            if (info.getLocalPath() != null) {
                info.setCurrentLength(current);
                info.setLastModified(System.currentTimeMillis());
                dao.insertOrReplace(info);
            }
        }
    }

    /**
     * Thrown inside a task when pause() stopped it.
     */
    private static class PausedException extends IOException {
    }
}
