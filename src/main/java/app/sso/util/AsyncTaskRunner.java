/*
 * Runs Task objects on a shared cached thread pool. Anything a task throws is caught and added to
 * SdkState.exceptions, so it does not end the worker thread.
 */
package app.sso.util;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import auth.common.SdkState;

/**
 * 后台线程池。子类覆盖 run() 或 execute() 之一；异常记入 SdkState.exceptions，随下次登录日志上报
 */
public class AsyncTaskRunner {
    /**
     * The pool creates threads on demand and reuses idle ones, so queued tasks are not capped at a
     * fixed thread count.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(final Task task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable th) {
                    SdkState.exceptions.add(th);
                }
            }
        });
    }

    public abstract static class Task {
        protected Context context;
        protected Bundle bundle;

        public Task() {
        }

        public Task(Context context, Bundle bundle) {
            this.context = context;
            this.bundle = bundle;
        }

        /**
         * By default run only calls execute, so a subclass that overrides run replaces execute
         * entirely.
         */
        protected void run() {
            execute();
        }

        protected void execute() {
        }
    }
}
