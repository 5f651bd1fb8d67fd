/*
 * Holds a timestamp parsed from its string argument with CommonUtils.toInt and stored as a long.
 */
package ixbevio;

public final class TimestampHolder {
    public long timestamp;

    public TimestampHolder(String speakerBeginTime) {
        this.timestamp = CommonUtils.toInt(speakerBeginTime);
    }
}
