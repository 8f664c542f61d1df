/*
 * Streams a response body to disk on the network thread in 8 KB chunks, and hands the written File
 * to onSuccess. Progress is posted to the main thread at most every 200 ms, plus once when the
 * byte count reaches the declared length.
 */
package cn.weltanor.linlitravel.recycler.http.callback;

import android.os.SystemClock;

import cn.weltanor.linlitravel.recycler.http.AppConfigurator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Writes the response body to destDir/fileName and reports the progress. With append the bytes
 * are added to the end of an existing file, for a request that asks only for the missing range.
 */
public abstract class FileDownloadCallback extends RequestCallback<File> {
    private static final long PROGRESS_INTERVAL_MS = 200;
    private final String destDir;
    private final String fileName;
    private final boolean append;

    public FileDownloadCallback(String destDir, String fileName) {
        this(destDir, fileName, false);
    }

    public FileDownloadCallback(String destDir, String fileName, boolean append) {
        this.destDir = destDir;
        this.fileName = fileName;
        this.append = append;
    }

    @Override
    public File parseBody(Response response) throws Exception {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        // contentLength is -1 when the server gives no length; the final report is then never
        // forced and the progress stays 0.
        final long totalSize = body.contentLength();
        long currentSize = 0;
        long startTime = SystemClock.elapsedRealtime();
        // Starting at 0 makes the first chunk report at once, since elapsedRealtime counts from
        // boot.
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        FileOutputStream out;
        try {
            out = new FileOutputStream(file, append);
        } catch (Exception e) {
            body.close();
            throw e;
        }
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                currentSize += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= PROGRESS_INTERVAL_MS || currentSize == totalSize) {
                    lastReport = now;
                    // Speed is in bytes per second: 600000 bytes after 1500 ms gives
                    // 600000*1000/1500 = 400000. Math.max keeps a 0 ms span from dividing by zero.
                    reportProgress(currentSize, totalSize, (currentSize * 1000) / Math.max(1, now - startTime));
                }
            }
            out.flush();
        } finally {
            out.close();
            body.close();
        }
        return file;
    }

    private void reportProgress(final long currentSize, final long totalSize, final long speed) {
        // For example, 300 of 1200 bytes gives 0.25.
        final float progress = totalSize > 0 ? currentSize * 1f / totalSize : 0;
        AppConfigurator.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                downloadProgress(currentSize, totalSize, progress, speed);
            }
        });
    }
}
