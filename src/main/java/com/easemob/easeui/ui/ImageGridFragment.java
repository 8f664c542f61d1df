/*
 * When the view is created, the media store is queried for video paths and durations, which go
 * into two parallel lists. A three-column grid adapter reads those lists by position and loads
 * each path through Glide into a reused cell. The click handler reads the same position from both
 * lists, so the two must keep the same length and order.
 */
package com.easemob.easeui.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.easemob.easeui.utils.gallerypick.widget.GalleryImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos, newest first, in a grid of their first frames. A tap ends the activity
 * with the video's "path" and its length "dur" in milliseconds.
 */
public class ImageGridFragment extends Fragment {

    /**
     * Parallel lists: index i in both describes the same video, in query order.
     */
    private final List<String> paths = new ArrayList<String>();
    private final List<Integer> durations = new ArrayList<Integer>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every onCreateView and clears first, so a recreated view does not duplicate
        // entries.
        loadVideos();
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setAdapter(new VideoAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getActivity().setResult(Activity.RESULT_OK,
                        new Intent().putExtra("path", paths.get(position)).putExtra("dur", durations.get(position)));
                getActivity().finish();
            }
        });
        return grid;
    }

    private void loadVideos() {
        paths.clear();
        durations.clear();
        Cursor cursor;
        try {
            // Column indexes 0 and 1 below follow this projection's order, and sorting by
            // DATE_MODIFIED descending puts the newest videos first.
            cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}, null, null,
                    MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        } catch (SecurityException e) {
            // no permission to read the videos: the grid stays empty
            e.printStackTrace();
            return;
        }
        // A null cursor leaves both lists empty, so the grid shows nothing.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
                durations.add(cursor.getInt(1));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
    }

    private class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the lists have no other key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Assumes any recycled view came from this adapter, so it is a GalleryImageView.
            GalleryImageView imageView = (GalleryImageView) convertView;
            if (imageView == null) {
                imageView = new GalleryImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Glide cancels an earlier request on a reused view, so a recycled cell does not end
            // up showing the previous video's frame.
            Glide.with(getActivity()).load(new File(paths.get(position))).into(imageView);
            return imageView;
        }
    }
}
