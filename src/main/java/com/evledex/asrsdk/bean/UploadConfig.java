/*
 * Holds upload tuning values: a minimum chunk size, a maximum chunk size and a retry count. The
 * no-argument constructor sets the defaults, and toString prints all three values.
 */
package com.evledex.asrsdk.bean;

import org.jetbrains.annotations.NotNull;

public final class UploadConfig {
    @NotNull
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UploadConfig(minChunk=");
        builder.append(this.minChunk);
        builder.append(", maxChunk=");
        builder.append(this.maxChunk);
        builder.append(", retryCount=");
        builder.append(this.retryCount);
        builder.append(")");
        return builder.toString();
    }

    private double minChunk;
    private double maxChunk;
    private int retryCount;

    public final double getMinChunk() {
        return this.minChunk;
    }

    public final void setMinChunk(double minChunk) {
        this.minChunk = minChunk;
    }

    public final double getMaxChunk() {
        return this.maxChunk;
    }

    public final void setMaxChunk(double maxChunk) {
        this.maxChunk = maxChunk;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * The defaults are minChunk 1.0, maxChunk 10.0 and retryCount 6. The setters accept any value
     * without checks, so keeping minChunk at or below maxChunk is up to the caller.
     */
    public UploadConfig() {
        this.minChunk = 1.0D;
        this.maxChunk = 10.0D;
        this.retryCount = 6;
    }
}
