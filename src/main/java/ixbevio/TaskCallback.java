/*
 * Callbacks for a task's finish by id, error text, result with id, and bytes sent of total.
 */
package ixbevio;

import org.jetbrains.annotations.NotNull;

public interface TaskCallback {
    void onTaskFinished(long taskId);

    void onError(@NotNull String errorMessage);

    void onResult(@NotNull String msg, @NotNull String tid);

    void onProgress(long sendSize, long fileSize);
}
