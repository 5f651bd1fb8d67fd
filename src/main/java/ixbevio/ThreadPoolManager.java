/*
 * Holds two shared executors: a single-thread executor and a background pool sized from the CPU
 * core count. The count comes from the cpuN entries under /sys/devices/system/cpu/, and the pool
 * is built in the static initializer once every field it needs has been set.
 */
package ixbevio;

import android.os.Build;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadPoolManager {
    // 必须在 cpuCount 之前初始化，否则统计 CPU 数时过滤器为 null
    private static final FileFilter cpuDirFilter = new FileFilter() {
        @Override
        public final boolean accept(File file) {
            String fileName = file.getName();
            if (fileName.startsWith("cpu")) {
                for (int i = 3; i < fileName.length(); i++) {
                    char c = fileName.charAt(i);
                    if (c < '0' || c > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };
    private static final int cpuCount = countCpuCores();
    /**
     * With 8 cores, the pool keeps 9 core threads and allows up to 17. If counting fails and
     * returns 0, both values become 1.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;
    /**
     * The queue is unbounded, so ThreadPoolExecutor queues tasks once the core threads are busy
     * and does not start threads beyond corePoolSize.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue();
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        public final Thread newThread(@NonNull Runnable runnable) {
            // Threads are numbered from 1 in creation order, for example "eventAsyncAndBackground
            // #1".
            return new Thread(runnable, "eventAsyncAndBackground #" + this.threadCounter.getAndIncrement());
        }
    };
    /**
     * CallerRunsPolicy runs a rejected task on the thread that submitted it.
     */
    private static final RejectedExecutionHandler rejectedHandler = new ThreadPoolExecutor.CallerRunsPolicy();
    public static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    public static ExecutorService backgroundExecutor;

    private static int countCpuCores() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        } else {
            try {
                // listFiles returns null when the directory cannot be listed; the resulting
                // NullPointerException is caught below and counted as 0 cores.
                File[] cpuDirs = (new File("/sys/devices/system/cpu/")).listFiles(cpuDirFilter);
                return cpuDirs.length;
            } catch (SecurityException | NullPointerException e) {
                return 0;
            }
        }
    }


    static {
        // Idle threads above the core size end after 1 second.
        backgroundExecutor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1L, TimeUnit.SECONDS, workQueue, threadFactory, rejectedHandler);
    }
}
