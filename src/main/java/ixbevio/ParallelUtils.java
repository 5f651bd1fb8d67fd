/*
 * Holds one shared thread pool for running work as separate tasks, plus the CPU count and a length
 * threshold for deciding when to split. Callers submit tasks, then pass the futures to waitFor,
 * which blocks on them in order.
 */
package ixbevio;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * FFT 分段并行计算用的线程池
 */
public final class ParallelUtils {
    private static final int THREADS = Runtime.getRuntime().availableProcessors();
    /**
     * A cached pool creates threads on demand and reuses idle ones, so its size is not capped at
     * THREADS.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    public static int threadCount() {
        return THREADS;
    }

    /**
     * 长度超过该值才拆成两个任务并行
     */
    public static int parallelThreshold() {
        return 8192;
    }

    public static Future<?> submit(Runnable task) {
        return pool.submit(task);
    }

    public static void waitFor(Future<?>[] futures) {
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (ExecutionException e) {
                // The task's own exception is rethrown unchecked, so one failure ends waitFor and
                // later futures are not waited for.
                throw new RuntimeException(e.getCause());
            } catch (InterruptedException e) {
                // Sets the interrupt flag again before failing, so callers can still see it.
                Thread.currentThread().interrupt();
                throw new RuntimeException(e);
            }
        }
    }
}
