/*
 * Stand-in for the com.hai.mediapicker media picker (a customised fork; no registry serves it):
 * the grid of an album's items, each a square picture with a check box (and a video's length).
 * Checking goes through SelectionManager; a tap on the picture goes to the item click listener.
 */
package com.hai.mediapicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hai.mediapicker.media.MediaLoader;
import com.hai.mediapicker.media.SelectionManager;
import com.hai.mediapicker.model.Album;
import com.hai.mediapicker.model.Photo;

import java.util.Locale;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {

    private final Context context;
    private Album album;
    private RecyclerView recyclerView;
    private AdapterView.OnItemClickListener onItemClickListener;

    public MediaAdapter(Context context, Album album) {
        this.context = context;
        this.album = album;
    }

    /** The list this adapter fills, so that one cell can be redrawn without a rebind. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** Shows another album. */
    public void setData(Album album) {
        this.album = album;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Makes the check box at position show the selection again. */
    public void refreshItem(int position) {
        RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof MediaHolder) {
            ((MediaHolder) holder).checkBox.setChecked(SelectionManager.getInstance().isSelected(position));
        } else if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override public int getItemCount() {
        return album == null ? 0 : album.getPhotos().size();
    }

    @Override public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context) {
            @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = Math.round(context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        CheckBox checkBox = new CheckBox(context);
        cell.addView(checkBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        TextView duration = new TextView(context);
        duration.setTextColor(Color.WHITE);
        duration.setShadowLayer(2, 1, 1, Color.BLACK);
        cell.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return new MediaHolder(cell, image, checkBox, duration);
    }

    @Override public void onBindViewHolder(final MediaHolder holder, int position) {
        final Photo photo = album.getPhotos().get(position);
        MediaLoader.display(holder.image, photo.getPath());
        boolean video = photo.getType() == Photo.MediaType.TYPE_VIDEO.getCode();
        holder.duration.setVisibility(video ? View.VISIBLE : View.GONE);
        long seconds = photo.getDurationMs() / 1000;
        holder.duration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        holder.checkBox.setChecked(SelectionManager.getInstance().isSelected(position));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int at = holder.getAdapterPosition();
                boolean checked = SelectionManager.getInstance().select(at, photo, holder.checkBox.isChecked(), true);
                holder.checkBox.setChecked(checked);
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), photo.getPhotoId());
                }
            }
        });
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox checkBox;
        final TextView duration;

        MediaHolder(View itemView, ImageView image, CheckBox checkBox, TextView duration) {
            super(itemView);
            this.image = image;
            this.checkBox = checkBox;
            this.duration = duration;
        }
    }
}
