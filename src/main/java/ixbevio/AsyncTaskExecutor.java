/*
 * Sets up a shared single-thread pool when the class loads and exposes it as the public executor,
 * with threads named "eventAsyncAndBackground #n". It also computes a CPU core count by listing
 * /sys/devices/system/cpu/, and from that corePoolSize and a local maximum. The pool itself is
 * built with one core thread and one maximum thread.
 */
package ixbevio;

import android.os.Build;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AsyncTaskExecutor {
    private static final ThreadFactory threadFactory;
    public static ExecutorService executor;
    private static final int cpuCount;
    private static final int corePoolSize;
    private static final RejectedExecutionHandler rejectedHandler;
    private static final FileFilter cpuFileFilter;

    static {
        cpuCount = countCpuCores();
        corePoolSize = cpuCount + 1;
        int maxPoolSize = cpuCount * 2 + 1;
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger(1);

            @Override
            public final Thread newThread(@NonNull Runnable r) {
                // The counter starts at 1, so threads are named #1, #2 and so on.
                return new Thread(r, "eventAsyncAndBackground #" + threadCount.getAndIncrement());
            }
        };
        rejectedHandler = new ThreadPoolExecutor.CallerRunsPolicy();
        // The queue is unbounded, so tasks wait in line rather than being rejected.
        // CallerRunsPolicy therefore only acts after shutdown, where it drops the task.
        executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, queue, threadFactory, rejectedHandler);
        cpuFileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                String path = file.getName();
                // Accepts "cpu" followed only by digits, such as cpu0 or cpu12, and rejects names
                // like cpufreq. Plain "cpu" also passes because the loop runs zero times.
                if (path.startsWith("cpu")) {
                    for (int i = 3; i < path.length(); i++) {
                        if (path.charAt(i) < '0' || path.charAt(i) > '9')
                            return false;
                    }
                    return true;
                } else
                    return false;
            }
        };
    }

    private static int countCpuCores() {
        // Gingerbread MR1 and older report 1. A SecurityException or a null listing leaves the
        // count at 0.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) return 1;
        int count = 0;
        try {
            count = (new File("/sys/devices/system/cpu/")).listFiles(cpuFileFilter).length;
        } catch (SecurityException ignored) {
        } catch (NullPointerException ignored) {
        }
        return count;
    }
}
