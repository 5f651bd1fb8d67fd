/*
 * When run, updates the stored record of the given upload task on whatever thread runs it.
 */
package ixbevio;

public final class TaskFinishRunnable implements Runnable {
    final UploadTask task;

    public TaskFinishRunnable(UploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        AsrRecordRepository.updateUploadTask(task);
    }
}
