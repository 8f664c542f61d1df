/*
 * Serves image and video rows to the app under test through a ContentProvider registered at the
 * media authority. The provider holds one in-memory SQLite database with an images table and a
 * video table. Tests call image() or video(). Both go through add(), which registers the provider
 * once for each application instance, writes the bytes under files/album and inserts a row. The
 * second path segment of the media URI picks the table for that row. query, insert, delete and
 * update all route by that same segment. video() also gives Robolectric's metadata retriever a
 * size, a duration and a frame for the file's path.
 */
package cn.weltanor.linlitravel.publish;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.weltanor.linlitravel.R;

/**
 * The phone's media store for the tests: a content provider at the "media" authority over an
 * in-memory SQLite table per kind (images, video), which the pickers query through the
 * ContentResolver. image() and video() write a real small file into the app's files dir and
 * list it.
 */
public class DeviceMedia extends ContentProvider {
    /**
     * Both tables share these column names, which follow MediaStore's, so the pickers' projections
     * and sort orders resolve against them.
     */
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
            + " bucket_id TEXT, bucket_display_name TEXT, mime_type TEXT, _size INTEGER, width INTEGER, height INTEGER,"
            + " duration INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER)";
    /**
     * The provider instance that add() inserts through, kept together with the application it was
     * set up for.
     */
    private static DeviceMedia store;
    /**
     * Robolectric creates a new Application for each test, so comparing this with the current one
     * tells add() when it must register a fresh provider.
     */
    private static android.app.Application storeApp;
    /**
     * Created in onCreate and held only in memory, so every listed row is lost when a new provider
     * is set up.
     */
    private SQLiteDatabase db;

    /** A PNG (the app's own placeholder art) at files/album/name, listed as an image. */
    public static File image(String name) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.ic_fail);
        byte[] png = new byte[in.available()];
        in.read(png);
        in.close();
        // Listed under the external images URI, so the row lands in the images table.
        return add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, name, png, "image/png");
    }

    /**
     * The bytes of an MP4 file's type box at files/album/name, listed as a video of 3 s, 320×240,
     * whose middle frame the phone's media decoder gives as a grey picture.
     */
    public static File video(String name) throws Exception {
        byte[] mp4 = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
        File file = add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, mp4, "video/mp4");
        // The shadow retriever is keyed by path, so the same path the app reads gets width 320,
        // height 240 and a duration of 3000 ms.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        // The frame time is in microseconds: 1500 × 1000 = 1,500,000 µs, which is 1.5 s, the
        // middle of the 3000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1500 * 1000L, frame);
        return file;
    }

    private static File add(Uri table, String name, byte[] bytes, String mime) throws Exception {
        // The check is by identity: the first add() of each test registers a new provider, and
        // later calls in that test reuse it.
        if (storeApp != RuntimeEnvironment.getApplication()) {
            storeApp = RuntimeEnvironment.getApplication();
            store = Robolectric.setupContentProvider(DeviceMedia.class, "media");
        }
        // Every file lands in the album directory, so all rows share one bucket, whose display
        // name is "album".
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album");
        dir.mkdirs();
        File file = new File(dir, name);
        OutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        ContentValues v = new ContentValues();
        v.put("_data", file.getPath());
        v.put("_display_name", name);
        v.put("title", name);
        // The bucket id is the hash of the directory path, which is the same for every file, so
        // pickers group all of them as one folder.
        v.put("bucket_id", dir.getPath().hashCode());
        v.put("bucket_display_name", dir.getName());
        v.put("mime_type", mime);
        v.put("_size", bytes.length);
        // Videos get 3000 ms here to match the duration given to the metadata retriever. Images
        // get 0.
        v.put("duration", mime.startsWith("video") ? 3000 : 0);
        long now = System.currentTimeMillis();
        // date_added and date_modified are in seconds, as MediaStore stores them, and datetaken is
        // in milliseconds.
        v.put("date_added", now / 1000);
        v.put("date_modified", now / 1000);
        v.put("datetaken", now);
        // The row is inserted straight into the provider rather than through a ContentResolver,
        // and the insert's returned URI is not used.
        store.insert(table, v);
        return file;
    }

    @Override
    public boolean onCreate() {
        // A null path makes SQLiteDatabase create an in-memory database.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        return true;
    }

    /** content://media/external/images/media → images */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the given URI, so row 3 of the images table comes back as
        // …/images/media/3. A failed insert returns -1, which would be appended as "-1".
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
