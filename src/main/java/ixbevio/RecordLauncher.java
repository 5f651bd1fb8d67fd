/*
 * Queues a recording request through RecordTaskManager, passing a fresh SimpleCallback.
 */
package ixbevio;

import com.evledex.asrsdk.bean.ast.RecordAudioRequest;

public final class RecordLauncher {
    public static void startRecording(RecordAudioRequest request) {
        RecordTaskManager.enqueueRecordRequest(request, null, new SimpleCallback<>());
    }
}
