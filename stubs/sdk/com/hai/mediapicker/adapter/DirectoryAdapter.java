/*
 * Stand-in for the com.hai.mediapicker media picker (a customised fork; no registry serves it):
 * the rows of the album list: each album's name and item count, the shown one marked.
 */
package com.hai.mediapicker.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hai.mediapicker.model.Album;

import java.util.List;

public class DirectoryAdapter extends BaseAdapter {

    private final List<Album> albums;

    public DirectoryAdapter(List<Album> albums) {
        this.albums = albums;
    }

    @Override public int getCount() {
        return albums.size();
    }

    @Override public Album getItem(int position) {
        return albums.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(parent.getContext());
            int padding = Math.round(16 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
        }
        Album album = getItem(position);
        row.setText(album.getName() + " (" + album.getPhotos().size() + ")");
        row.setTypeface(null, album.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
