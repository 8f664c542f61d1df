/*
 * Builds the phone's photo albums: one MediaStore query over external images, newest first, is
 * split into folders keyed by bucket display name. getInstance gives the one shared helper, and
 * init must run before the first getFolders, since readFolders queries through the stored context.
 * The folder list is cached, and only a refresh reads the store again.
 */
package cn.weltanor.linlitravel.modules.fabu.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's pictures from the MediaStore and groups them by folder (bucket), newest
 * first. The result is kept until a refresh is asked for.
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private Context context;
    private List<AlbumFolder> folders;

    private AlbumHelper() {
    }

    public static AlbumHelper getInstance() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context is kept, and as the application context, so later calls change
        // nothing and no activity is held.
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * Reads the MediaStore on the first call, or again when refresh is true.
     */
    public List<AlbumFolder> getFolders(boolean refresh) {
        if (folders == null || refresh) {
            folders = readFolders();
        }
        return folders;
    }

    private List<AlbumFolder> readFolders() {
        // Insertion order decides folder order: images A (Camera), B (Screenshots), C (Camera) in
        // that newest-first order give Camera [A, C] with count 2, then Screenshots [B].
        Map<String, AlbumFolder> byBucket = new LinkedHashMap<String, AlbumFolder>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor the result is an empty list, and that empty list stays cached until a
        // refresh.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Indexes follow the columns array: 0 is the file path, 1 the display name, 2
                    // the bucket name.
                    String bucket = cursor.getString(2);
                    AlbumFolder folder = byBucket.get(bucket);
                    if (folder == null) {
                        folder = new AlbumFolder();
                        folder.name = bucket;
                        folder.photos = new ArrayList<PhotoItem>();
                        byBucket.put(bucket, folder);
                    }
                    PhotoItem item = new PhotoItem();
                    item.path = cursor.getString(0);
                    item.name = cursor.getString(1);
                    folder.photos.add(item);
                    // count always equals the size of photos, as both grow together here.
                    folder.count++;
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close();
            }
        }
        return new ArrayList<AlbumFolder>(byBucket.values());
    }
}
