/*
 * Keeps only the timestamp. The isRequest and info arguments given to the constructor are not
 * stored.
 */
package cn.weltanor.linlitravel.model;

public class TimestampHolder {
    long timestamp;

    public TimestampHolder(boolean isRequest, String info, long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
