/*
 * Callbacks for one transfer task, reporting its start, progress, finish, failure and completion
 * keyed by task id.
 */
package ixbevio;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TransferCallback {

    void onStart(long taskId);

    void onFinish(long taskId, @NotNull String voiceId);

    void onProgress(long taskId, long total, long progress);

    void onFailure(long taskId, @NotNull String message);

    /**
     * Unlike the other callbacks, this one receives the task id as a String and also carries the
     * resulting file id and file size.
     */
    void onComplete(@NotNull String taskId, @Nullable String fileID, long fileSize);
}
