package cn.weltanor.linlitravel.recycler.http;

/**
 * Told how much of a request body has been sent.
 */
public interface ResponseListener {
    void upProgress(long currentSize, long totalSize, float progress, long networkSpeed);
}
