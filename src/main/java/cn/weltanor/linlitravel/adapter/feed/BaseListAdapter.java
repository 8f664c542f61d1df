/*
 * Holds the item list that subclasses read for counts and view types; getItems replaces a null
 * list with an empty one, while setItems stores any reference as given, null included.
 */
package cn.weltanor.linlitravel.adapter.feed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<Item, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<Item> items = new ArrayList<>();

    public List<Item> getItems() {
        if (items== null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
