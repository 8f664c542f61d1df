/*
 * Stand-in for the com.hai.mediapicker media picker (a customised fork; no registry serves it):
 * the pop-up list of albums. Picking one makes it the shown album in SelectionManager, closes
 * the pop-up and then tells the listener.
 */
package com.hai.mediapicker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hai.mediapicker.media.SelectionManager;

public class DirectoryPopup extends PopupWindow {

    private final ListView listView;

    public DirectoryPopup(Context context, final AdapterView.OnItemClickListener listener) {
        super(context);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectionManager.getInstance().selectAlbum(position);
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }
}
