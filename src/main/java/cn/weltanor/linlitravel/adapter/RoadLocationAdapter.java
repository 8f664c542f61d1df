/*
 * Shows a route's stops in a swipe-menu RecyclerView, labelled start, waypoint or destination by
 * position. SwipeMenuAdapter calls onCreateContentView to inflate the row and
 * onCompatCreateViewHolder to wrap it in a holder. onBindViewHolder fills the address and label
 * and wires two click paths. A tap on the whole row goes through the holder to the
 * ItemClickListener with the view and adapter position. A tap on the address-select text goes to
 * OnItemClickListener with the position bound at that time. The holder listener is handed over at
 * bind time, so setting it later reaches only rows bound afterward.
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

public class RoadLocationAdapter extends SwipeMenuAdapter<RoadLocationAdapter.LocationViewHolder> {

    private List<LocationItem> locations;
    private ItemClickListener holderListener;
    private OnItemClickListener itemClickListener;

    public RoadLocationAdapter(Context context, List<LocationItem> locations) {
        this.locations = locations;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return locations == null ? 0 : locations.size();
    }

    public void setHolderListener(ItemClickListener holderListener) {
        this.holderListener = holderListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passby_onroad, parent, false);
    }

    @Override
    public LocationViewHolder onCompatCreateViewHolder(View view, int viewType) {
        LocationViewHolder viewHolder = new LocationViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, final int position) {
        holder.setValueText(locations.get(position).getAddress());
        holder.setListener(holderListener);
        // Position 0 is tested first, so a single stop shows the start label; with two stops the
        // second gets the destination label.
        if (position == 0) {
            holder.nameText.setText("起始地：");
        } else if (position == locations.size() - 1) {
            holder.nameText.setText("目的地：");
        } else {
            holder.nameText.setText("途经地：");
        }
        // The row index is stored as the value view's tag.
        holder.valueText.setTag(position);
        holder.addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound, whereas the row click reads
                // getAdapterPosition at click time.
                itemClickListener.onItemClick(position);
            }
        });
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView valueText;
        private TextView nameText;
        private TextView addressText;
        ItemClickListener listener;

        public LocationViewHolder(View itemView) {
            super(itemView);
            // The holder registers itself once at creation; only the listener it forwards to
            // changes on each bind.
            itemView.setOnClickListener(this);
            valueText = (TextView) itemView.findViewById(R.id.tv_value);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            addressText = (TextView) itemView.findViewById(R.id.tv_addr_select);
        }

        @Override
        public void onClick(View v) {
            // Rows bound before setHolderListener was called carry a null listener and ignore
            // taps.
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        public void setValueText(String value) {
            valueText.setText(value);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
