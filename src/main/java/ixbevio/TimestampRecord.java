/*
 * Keeps one shared, mutable TimestampRecord, created on the first getInstance call through the
 * holder class. setValues overwrites both fields and returns the record for chaining.
 */
package ixbevio;

public class TimestampRecord {
  static final class InstanceHolder {
    private static TimestampRecord INSTANCE = new TimestampRecord();
  }

  public static TimestampRecord getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public int type;
  public long timestamp;

  public final TimestampRecord setValues(int t, long ts) {
    this.type = t;
    this.timestamp = ts;
    return this;
  }
}
