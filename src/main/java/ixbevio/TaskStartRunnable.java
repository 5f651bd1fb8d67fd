/*
 * When run, saves the given upload task through the repository on whatever thread runs it.
 */
package ixbevio;

public final class TaskStartRunnable implements Runnable {
    final UploadTask task;

    public TaskStartRunnable(UploadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        AsrRecordRepository.saveUploadTask(task);
    }
}
