/*
 * Carries seven workflow counters (done, attended, created, read, to read, to receive and to do)
 * as boxed Double values with plain getters and setters. No field has a default, so any counter
 * that was never set stays null.
 */
package com.solvimex.emoa.ui.main.webApps;

public class WFItemCountBean {
    /**
     * Unboxing a counter that is still null into a double throws NullPointerException, so callers
     * must check for null first.
     */
    private Double doneCount;
    private Double myAttendCount;
    private Double myCreatedCount;
    private Double readedCount;
    private Double toReadCount;
    private Double toReceiveCount;
    private Double todoCount;

    public Double getDoneCount() {
        return doneCount;
    }

    public Double getMyAttendCount() {
        return myAttendCount;
    }

    public Double getMyCreatedCount() {
        return myCreatedCount;
    }

    public Double getReadedCount() {
        return readedCount;
    }

    public Double getToReadCount() {
        return toReadCount;
    }

    public Double getToReceiveCount() {
        return toReceiveCount;
    }

    public Double getTodoCount() {
        return todoCount;
    }

    public void setDoneCount(Double doneCount) {
        this.doneCount = doneCount;
    }

    public void setMyAttendCount(Double myAttendCount) {
        this.myAttendCount = myAttendCount;
    }

    public void setMyCreatedCount(Double myCreatedCount) {
        this.myCreatedCount = myCreatedCount;
    }

    public void setReadedCount(Double readedCount) {
        this.readedCount = readedCount;
    }

    public void setToReadCount(Double toReadCount) {
        this.toReadCount = toReadCount;
    }

    public void setToReceiveCount(Double toReceiveCount) {
        this.toReceiveCount = toReceiveCount;
    }

    public void setTodoCount(Double todoCount) {
        this.todoCount = todoCount;
    }
}
