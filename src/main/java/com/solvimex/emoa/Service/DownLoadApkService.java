/*
 * Service that downloads an APK and then opens the system installer for it. onStartCommand reads
 * VERSION, FILENAME and ID from the intent, shows a progress notification with id 1000 and starts
 * a FileDownloader that reports back through this class's listener methods. Progress callbacks
 * update the notification and broadcast the download state. When the download finishes, a short
 * timer runs and then installApk launches the installer and cancels the notification.
 */
package com.solvimex.emoa.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import common.android.ui.notification.progress.ProgressNotification;
import common.device.api.stats.report.UpdateReporter;

import com.solvimex.emoa.base.config.AppConfig;
import com.solvimex.emoa.data.entity.DownloadInfo;
import com.solvimex.emoa.net.http.downloader.Download;
import com.solvimex.emoa.net.http.downloader.DownloadProgressListener;
import com.solvimex.emoa.net.http.downloader.FileDownloader;
import com.solvimex.emoa.utils.FileStorage;
import com.solvimex.emoa.utils.ScreenUtils;
import com.solvimex.emoa.zjyd.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class DownLoadApkService extends Service implements DownloadProgressListener {
    private ProgressNotification progressNotification;
    /**
     * Static so the static installApk can cancel the notification; it is only set in
     * onStartCommand, so installApk relies on the service having started.
     */
    private static NotificationManager notificationManager;
    private Subscription downloadSubscription;
    private int lastProgress = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    public static void installApk(Context context, String path) {
        notificationManager.cancel(1000);
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断Android版本是否是7.0
            Uri contentUri = FileProvider.getUriForFile(context, "com.solvimex.emoa.zjyd.provider", file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    public void onProgressPercent(int percent) {
        // Shows the reported percent, such as "42%", on the same notification id 1000.
        progressNotification.update(1000, "APK下载进度", percent + "%");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the pending timer keeps the installer from launching after the service is gone.
        if (downloadSubscription != null && !downloadSubscription.isUnsubscribed()) {
            downloadSubscription.unsubscribe();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent, so no package to fetch.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getIdentifier returns 0 when no such drawable exists, which selects the bundled logo
        // instead.
        int smallIconId = getResources().getIdentifier("icon_step_small", "mipmap", getPackageName());
        if (smallIconId == 0) {
            smallIconId = R.mipmap.ic_logo_zsmzz;
        }
        // From Android 8.0 a notification must belong to a channel, so the channel used by the
        // builder below is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channelUpdate = new NotificationChannel("updateApkChannelId",
                    "更新",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channelUpdate);
        }

        progressNotification = new ProgressNotification.Builder(this,
                notificationManager,
                "updateApkChannelId",
                "更新版本",
                smallIconId)
                .setTicker("开始下载")
                .setGroup("zyoaapp")
                .setContentText("正在下载APK...")
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOnlyAlertOnce(true)
                .build();
        progressNotification.show(this, 1000);
        progressNotification.startProgress(1000);

        final DownloadInfo info = new DownloadInfo();
        // The saved file name joins version and file name, e.g. VERSION "2.1" and FILENAME
        // "app.apk" give "2.1-app.apk" in the temp directory.
        String filename = intent.getStringExtra("VERSION") + "-" + intent.getStringExtra("FILENAME");
        info.setFileName(filename);
        info.setFilePath(FileStorage.getInstance().getTempDir() + File.separator + filename);
        new UpdateReporter().report(String.valueOf(ScreenUtils.getScreenWidth(AppConfig.getApplication())),
                String.valueOf(ScreenUtils.getScreenHeight(AppConfig.getApplication())), "1", 2);
        // This service is passed as the progress listener, so the download's callbacks land in the
        // methods below.
        new FileDownloader(DownLoadApkService.this, 0, info).downloadWithParams("mpp/version/download",
                "program",
                intent.getStringExtra("ID"),
                "fileName");
        // The default start result lets the system restart the service, which is the case the
        // null-intent check above handles.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onContentTypeReceived(String contenttype) {

    }

    @Override
    public void onProgressUpdate(int dataLen, long pregressLen, long total, boolean done) {
        // A total of -1 means the size is unknown, and then the notification is not updated.
        if (total > -1) {
            if (lastProgress == 0 || (int) (total * 100L / pregressLen) - 10 > lastProgress) {
                progressNotification.update(1000, "APK下载进度", (int) (pregressLen * 100 / total) + "%");
            }
        }
        // 进度广播给主界面的下载进度弹窗（MainActivity 的 "message_progress"）
        if (total > 0) {
            Download download = new Download();
            download.setCurrentFileSize(pregressLen);
            download.setTotalFileSize(total);
            download.setProgress((int) (pregressLen * 100 / total));
            sendBroadcast(new Intent("message_progress").putExtra("download", download));
        }
    }

    @Override
    public void onDownloadFinished(int totalLen, final DownloadInfo info) {
        // interval emits 0 at once and 1 after a second, map turns these into 1 and 0, and take(2)
        // completes after the second value, so onCompleted runs on the main thread about one
        // second after the download ends.
        downloadSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return 1 - aLong;
                    }
                })
                .take(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        File apkFile = new File(info.getFilePath());
                        Uri contentUri = Uri.fromFile(apkFile);

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        }else {
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        }
                        // The notification changes to its finished text before installApk cancels
                        // it and starts the installer.
                        progressNotification.update(1000, "下载完成", "正准备安装");
                        installApk(DownLoadApkService.this, info.getFilePath());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                    }
                });
    }
}
