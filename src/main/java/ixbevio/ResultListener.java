/*
 * Callbacks for non-null success text, error messages, an integer progress percentage and a record
 * id.
 */
package ixbevio;

import org.jetbrains.annotations.NotNull;

public interface ResultListener {
    void onSuccess(@NotNull String partialResult);

    void onError(@NotNull String errorMessage);

    void onProgress(int progressPercent);

    void onRecordIdSynced(@NotNull String recordId);
}
