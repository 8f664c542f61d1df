/*
 * A Builder carries one check's url, parser and manual flag. check runs the request on OkHttp's
 * thread, parses there, and posts the result to the main thread, where onChecked picks among no
 * update, an ignored version, a silent download or a dialog. download queues the apk and registers
 * a one-shot receiver on the application context that compares the file's MD5 with the expected
 * one before starting the installer. The static debuggable and wifiOnly flags are shared by every
 * Builder, and the ignored version is kept by its MD5 in private preferences.
 */
package cn.weltanor.linlitravel.modules.updateapk;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks the server for a newer version of the app and installs it. The check asks the url,
 * the parser reads the answer; a newer version is offered in a dialog (or, when silent,
 * downloaded at once), downloaded by the system's DownloadManager, checked against its MD5 and
 * handed to the package installer.
 */
public class UpdateManager {

    private static final String TAG = "UpdateManager";
    private static final String PREFS_NAME = "update_prefs";
    /**
     * Holds the MD5 of the one version the user chose to ignore; a later choice overwrites it.
     */
    private static final String KEY_IGNORED_MD5 = "ignored_md5";

    private static boolean debuggable;
    /**
     * Read by check, to skip automatic checks off Wi-Fi, and by download, to keep their downloads
     * on Wi-Fi.
     */
    private static boolean wifiOnly;

    /**
     * Logs every step of the check and the download.
     */
    public static void setDebuggable(boolean debuggable) {
        UpdateManager.debuggable = debuggable;
    }

    /**
     * Automatic checks, and their downloads, run only on Wi-Fi. Manual checks always run.
     */
    public static void setWifiOnly(boolean wifiOnly) {
        UpdateManager.wifiOnly = wifiOnly;
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    private static void log(String message) {
        if (debuggable) {
            Log.d(TAG, message);
        }
    }

    public static class Builder {

        private final Context context;
        /**
         * OkHttp calls back on its own thread; results go through this handler so toasts, dialogs
         * and preferences are used on the main thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String url;
        private boolean manual;
        private IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * A manual check was asked for by the user: it also reports "no update" and failures, and
         * offers a version the user chose to ignore.
         */
        public Builder setManual(boolean manual) {
            this.manual = manual;
            return this;
        }

        public Builder setParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public void check() {
            // An automatic check off Wi-Fi ends here silently, with no callback and no message.
            if (!manual && wifiOnly && !isOnWifi()) {
                log("not on Wi-Fi, check skipped");
                return;
            }
            log("checking " + url);
            new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    log("check failed: " + e);
                    report("检查更新失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    final UpdateInfo info;
                    try {
                        // A null parser or an answer that does not parse lands in the catch below,
                        // since both throw an Exception, and is reported like a network failure.
                        info = parser.parse(response.body().string());
                    } catch (Exception e) {
                        log("cannot read the answer: " + e);
                        report("检查更新失败");
                        return;
                    } finally {
                        // Closed on every path, including the early return after a failed parse.
                        response.close();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onChecked(info);
                        }
                    });
                }
            });
        }

        private void report(final String message) {
            // Automatic checks stay silent; only a manual check shows these messages.
            if (manual) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        private void onChecked(final UpdateInfo info) {
            log("has update: " + info.hasUpdate + ", version " + info.versionName);
            if (!info.hasUpdate) {
                report("已是最新版本");
                return;
            }
            final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // A manual check offers an ignored version again. An automatic one skips it only when
            // the stored MD5 equals this version's, so a version without an MD5 is never skipped.
            if (!manual && info.isIgnorable && info.md5 != null && info.md5.equals(prefs.getString(KEY_IGNORED_MD5, null))) {
                log("version ignored by the user");
                return;
            }
            if (info.isSilent) {
                // Silent updates skip the dialog but still pass the MD5 check before the installer
                // starts.
                download(info);
                return;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + info.versionName)
                    .setMessage(info.updateContent)
                    .setCancelable(!info.isForce)
                    .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            download(info);
                        }
                    });
            if (!info.isForce) {
                dialog.setNegativeButton("以后再说", null);
                if (info.isIgnorable) {
                    dialog.setNeutralButton("忽略该版本", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only stores the MD5; nothing is downloaded, and automatic checks
                            // stay quiet about this version afterwards.
                            prefs.edit().putString(KEY_IGNORED_MD5, info.md5).apply();
                        }
                    });
                }
            }
            dialog.show();
        }

        private void download(final UpdateInfo info) {
            final DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.url));
            request.setTitle(info.versionName);
            // The file name comes from versionName, e.g. 2.1 gives update-2.1.apk in the app's
            // external downloads directory.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update-" + info.versionName + ".apk");
            if (!manual && wifiOnly) {
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            }
            final long id = downloadManager.enqueue(request);
            log("downloading " + info.url + " (" + info.size + " bytes)");
            // The application context outlives the screen that started the check, so the receiver
            // can still unregister itself and start the installer after that screen closes.
            final Context appContext = context.getApplicationContext();
            appContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Broadcasts for other download ids are skipped, and the receiver stays
                    // registered until its own id completes.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                        return;
                    }
                    // Unregistered on the first matching broadcast, failed or not, so each
                    // download is answered once.
                    appContext.unregisterReceiver(this);
                    Uri apk = downloadManager.getUriForDownloadedFile(id);
                    // No file, no expected MD5 or a different digest all end here; the comparison
                    // ignores case, so an upper-case hex MD5 matches too.
                    if (apk == null || info.md5 == null || !info.md5.equalsIgnoreCase(md5Of(apk))) {
                        log("download failed or MD5 differs");
                        Toast.makeText(appContext, "更新包下载失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(apk, "application/vnd.android.package-archive");
                    // NEW_TASK is needed to start an activity from a non-activity context; the
                    // read grant lets the installer open the content uri.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    appContext.startActivity(install);
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        private String md5Of(Uri uri) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                InputStream in = context.getContentResolver().openInputStream(uri);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        digest.update(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
                // Signum 1 reads the digest as positive, and %032x pads to 32 hex digits, so a
                // digest starting with byte 0x0a gives "0a..." rather than 31 digits.
                return String.format("%032x", new BigInteger(1, digest.digest()));
            } catch (Exception e) {
                // Any read or digest failure gives null, which download treats as an MD5 mismatch.
                return null;
            }
        }

        private boolean isOnWifi() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            // Only the active network counts; none, or one of another type, means not on Wi-Fi.
            return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }
}
