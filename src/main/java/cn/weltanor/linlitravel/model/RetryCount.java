/*
 * Retry counter. The constructor value always replaces the field's default of 0.
 */
package cn.weltanor.linlitravel.model;

public class RetryCount {
    int retryCount = 0;

    public RetryCount(int count) {
        this.retryCount = count;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
