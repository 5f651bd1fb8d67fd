/*
 * Keeps one shared cached thread pool whose threads print the stack trace of any uncaught
 * exception, and lets callers submit Runnables to it and then block on the returned futures. A
 * processor count is worked out once when the class loads, by rounding the runtime value down to a
 * power of two with the power-of-two helpers. The buffer size getters return fixed values held in
 * static fields.
 */
package ixbevio;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * A utility class to find the number of CPUs and to execute multiple Runnables
 * in separate threads.
 */
public final class ConcurrencyUtils
{

    /**
     * Every caller shares this pool. A cached pool starts threads as they are needed and reuses
     * idle ones, and each thread gets the printing handler through the factory.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ExceptionHandlingThreadFactory(new PrintingExceptionHandler()));

    private static int cpuCount;
    static
    {
        int tempCpuCount = Runtime.getRuntime().availableProcessors();
        if (!ConcurrencyUtils.isPowerOfTwo(tempCpuCount))
        {
            // Rounding up and then halving gives the largest power of two below the count, for
            // example 6 becomes 8 and then 4, and 12 becomes 16 and then 8. Counts that are
            // already powers of two are kept as they are.
            tempCpuCount = ConcurrencyUtils.roundUpToPowerOfTwo(tempCpuCount);
            tempCpuCount /= 2;
        }
        cpuCount = tempCpuCount;
    }

    private static int smallBufferSize = 8192;
    private static int largeBufferSize = 65536;
    private static int mediumBufferSize = 65536;
    private static int maxBufferSize = 65536;

    /**
     * Returns the largest power of two not exceeding the number of available processors.
     * 
     * @return largest power of two not exceeding the number of available processors
     */
    public static int getCpuCount()
    {

        return cpuCount;
    }

    public static int roundUpToPowerOfTwo(int i)
    {

        // Zero and negative values are rejected, because the bit spreading below would not produce
        // a power of two for them.
        if (i <= 0)
        {
            throw new IllegalArgumentException("x must be greater or equal 1");
        }

        if (ConcurrencyUtils.isPowerOfTwo(i))
        {
            return i;
        }

        // spread the highest set bit into all lower bits
        i |= (i >>> 1);
        // After these shifts every bit below the highest set bit is 1. For example, 6 (110)
        // becomes 7 (111), and adding one gives 8.
        i |= (i >>> 2);
        i |= (i >>> 4);
        i |= (i >>> 8);
        i |= (i >>> 16);

        return i + 1;
    }

    public static Future<?> submit(Runnable runnable)
    {
        return executor.submit(runnable);
    }

    // stops waiting at the first failed or interrupted future
    public static void waitForAll(Future<?>[] futures)
    {
        try
        {
            // Futures are awaited in array order, so a failure in a later future is only seen
            // after all earlier ones have finished.
            for (Future<?> future : futures)
            {
                future.get();
            }
        }
        catch (ExecutionException e)
        {
            // The task's own exception is rethrown inside an unchecked wrapper, and the
            // ExecutionException around it is dropped.
            throw new RuntimeException(e.getCause());
        }
        catch (InterruptedException e)
        {
            // The interrupt flag is restored so that code further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    public static int getSmallBufferSize()
    {
        return smallBufferSize;
    }

    public static boolean isPowerOfTwo(int x)
    {

        if (x <= 0)
        {
            return false;
        }
        else
        {
            // x & (x - 1) clears the lowest set bit, so the result is zero only when exactly one
            // bit is set. For example, 8 & 7 = 0 but 6 & 5 = 4.
            return x != 0 && (x & x - 1) == 0;
        }
    }

    public static int getLargeBufferSize()
    {
        return largeBufferSize;
    }

    /**
     * Exceptions thrown by tasks given to submit are kept in their Future, where waitForAll
     * reports them. This handler sees only exceptions that escape a pool thread directly.
     */
    static final class PrintingExceptionHandler implements Thread.UncaughtExceptionHandler
    {
        @Override
        public void uncaughtException(Thread t, Throwable e)
        {
            e.printStackTrace();
        }
    }

    static final class ExceptionHandlingThreadFactory implements ThreadFactory
    {
        private static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
        private final Thread.UncaughtExceptionHandler handler;

        ExceptionHandlingThreadFactory(Thread.UncaughtExceptionHandler handler)
        {
            this.handler = handler;
        }

        @Override
        public Thread newThread(Runnable runnable)
    {
            // The default factory supplies the thread's name, group and non-daemon setting, and
            // only the exception handler is added here.
            Thread thread = defaultFactory.newThread(runnable);
            thread.setUncaughtExceptionHandler(handler);
            return thread;
        }
    }

}
