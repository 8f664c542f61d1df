/*
 * Stand-in for the com.hai.mediapicker media picker (a customised fork; no registry serves it):
 * reads the device's images and videos through the ContentResolver (MediaStore) and groups them
 * into albums, and shows an item's picture through Glide 3.
 */
package com.hai.mediapicker.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.hai.mediapicker.model.Album;
import com.hai.mediapicker.model.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaLoader {

    /** Gets the albums, on the loader's own thread. */
    public interface LoadCallback {
        void onLoaded(List<Album> albums);
    }

    /** Name of the first album, the one that holds every item. */
    public static final String ALL_MEDIA = "所有图片和视频";

    private static RequestManager requestManager;

    /**
     * Loads every image and video, newest first, on a background thread. The callback gets the
     * album of all media first (even when it is empty), then one album per media store bucket.
     */
    public static void load(Context context, final LoadCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override public void run() {
                callback.onLoaded(loadAlbums(appContext));
            }
        }, "MediaLoader").start();
    }

    static List<Album> loadAlbums(Context context) {
        List<Photo> photos = new ArrayList<>();
        query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Photo.MediaType.TYPE_IMAGE, photos);
        query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Photo.MediaType.TYPE_VIDEO, photos);
        Collections.sort(photos, new Comparator<Photo>() {
            @Override public int compare(Photo a, Photo b) {
                return Long.compare(b.getDateAdded(), a.getDateAdded());
            }
        });

        Album all = new Album(ALL_MEDIA);
        Map<String, Album> buckets = new LinkedHashMap<>();
        for (Photo photo : photos) {
            all.getPhotos().add(photo);
            String bucket = photo.getBucketName() == null ? "" : photo.getBucketName();
            Album album = buckets.get(bucket);
            if (album == null) {
                album = new Album(bucket);
                buckets.put(bucket, album);
            }
            album.getPhotos().add(photo);
        }
        List<Album> albums = new ArrayList<>();
        albums.add(all);
        albums.addAll(buckets.values());
        return albums;
    }

    private static void query(Context context, Uri uri, Photo.MediaType type, List<Photo> out) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = string(cursor, MediaStore.MediaColumns.DATA);
                if (path == null) {
                    continue;
                }
                Photo photo = new Photo();
                photo.setPhotoId((int) number(cursor, MediaStore.MediaColumns._ID));
                photo.setPath(path);
                photo.setMimeType(string(cursor, MediaStore.MediaColumns.MIME_TYPE));
                photo.setBucketName(string(cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                photo.setSize(number(cursor, MediaStore.MediaColumns.SIZE));
                photo.setWidth((int) number(cursor, MediaStore.MediaColumns.WIDTH));
                photo.setHeight((int) number(cursor, MediaStore.MediaColumns.HEIGHT));
                photo.setDateAdded(number(cursor, MediaStore.MediaColumns.DATE_ADDED));
                photo.setModifiedTime(number(cursor, MediaStore.MediaColumns.DATE_MODIFIED));
                photo.setDurationMs(number(cursor, MediaStore.Video.VideoColumns.DURATION));
                photo.setOrientation((int) number(cursor, MediaStore.Images.ImageColumns.ORIENTATION));
                photo.setLatitude(decimal(cursor, MediaStore.Images.ImageColumns.LATITUDE));
                photo.setLongitude(decimal(cursor, MediaStore.Images.ImageColumns.LONGITUDE));
                photo.setType(type.getCode());
                photo.setCheckable(true);
                out.add(photo);
            }
        } finally {
            cursor.close();
        }
    }

    private static String string(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long number(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private static double decimal(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getDouble(index);
    }

    /** Shows the picture (or a video's first frame) of the file at path, fitted by the view's scale type. */
    public static void display(ImageView view, String path) {
        requests(view.getContext()).load(new File(path)).into(view);
    }

    /*
     * Glide.with(context) can't be named here: javac would then need the support library's
     * Fragment (the type of another with() overload), which is not on the class path. This is the
     * RequestManager that with() gives for the application context: one that lives as long as the
     * application.
     */
    private static synchronized RequestManager requests(Context context) {
        if (requestManager == null) {
            requestManager = new RequestManager(context.getApplicationContext(), new Lifecycle() {
                @Override public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }
            }, new RequestManagerTreeNode() {
                @Override public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            });
        }
        return requestManager;
    }
}
