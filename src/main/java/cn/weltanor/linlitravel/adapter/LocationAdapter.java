/*
 * Shows an ordered list of LocationItem addresses as a route: the first row is labelled as the
 * start, the last as the destination and the rest as waypoints. A click on the whole row goes
 * through the view holder to an ItemClickListener, with the adapter position read at click time. A
 * click on the select label reports the index captured at bind time to an OnItemSelectListener.
 * Listeners are handed out during binding, so they reach only rows bound after they are set.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.callback.ItemClickListener;

import com.easemob.easeui.domain.LocationItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class LocationAdapter extends SwipeMenuAdapter<LocationAdapter.AddressViewHolder> {
    private ItemClickListener               itemClickListener;
    private OnItemSelectListener            clickCallback;
    private List<LocationItem> locations;

    public LocationAdapter(Context context, List<LocationItem> locations) {
        this.locations = locations;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return null == locations ? 0 : locations.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.clickCallback = listener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.item_passby_discover, parent, false);
        return itemView;
    }

    @Override
    public AddressViewHolder onCompatCreateViewHolder(View itemView, int viewType) {
        return new AddressViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        holder.setAddress(locations.get(position).getAddress());
        // The listener is set on every bind because holders are recycled across rows.
        holder.setItemClickListener(itemClickListener);


        // The label depends on position. A single-item list shows only the start label, because
        // position 0 is checked first. With 3 items the labels are 起始地, 途经地 and 目的地.
        if (position == 0) {
            holder.nameView.setText("起始地：");
        } else if (position == locations.size() - 1) {
            holder.nameView.setText("目的地：");
        } else {
            holder.nameView.setText("途经地：");
        }
        // Stores the row index as the tag of the address view.
        holder.valueView.setTag(position);
        // Captures the bind-time index, unlike the whole-row click, which reads getAdapterPosition
        // when clicked.
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickCallback != null) {
                    clickCallback.onItemClick(position);
                }
            }
        });
    }

    /**
     * Holds the three text views of a row and listens for clicks on the whole row, forwarding them
     * to the listener set at bind time.
     */
    static class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemClickListener itemClickListener;
        private TextView           valueView;
        private TextView           nameView;
        private TextView           selectView;

        public AddressViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            this.valueView = itemView.findViewById(R.id.tv_value);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.selectView = itemView.findViewById(R.id.tv_addr_select);
        }

        @Override
        public void onClick(View view) {
            if (null != itemClickListener) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while updates are
                // pending, and it is passed on unchanged.
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        public void setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
        }

        public void setAddress(String value) {
            valueView.setText(value);
        }
    }

    /**
     * Callback for the select label. It receives the bound row index.
     */
    public interface OnItemSelectListener {
        void onItemClick(int position);
    }
}
