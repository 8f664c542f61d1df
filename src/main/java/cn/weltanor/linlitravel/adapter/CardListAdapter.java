/*
 * Lists payment cards by card number, each row with a radio button, and tracks which row is
 * checked in a map keyed by the row position as a string. The constructor marks one position
 * checked, and getView reads the map to set each radio button, storing false for positions not yet
 * seen. A tap clears every stored key, toggles the tapped row and refreshes the list. Both tap and
 * long press report the row and its card to the listener from setSelectListener, which must be set
 * before any row is touched because it is used without a null check.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.bean.entity.Card_Mag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CardListAdapter extends BaseAdapter {

    private List<Card_Mag> cards;
    private Context context;
    /**
     * Keys are positions as strings, so checked state follows the row index rather than the card,
     * and it is not cleared when setCards replaces the list.
     */
    HashMap<String, Boolean> checkedMap = new HashMap<>();

    /**
     * With checkedPos 2 the map starts as {2: true}, so row 2 is drawn checked on its first bind.
     */
    public CardListAdapter(Context context, List<Card_Mag> accounts, int checkedPos) {
        cards = accounts;
        this.context = context;
        checkedMap.put(checkedPos + "", true);
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Card_Mag account = cards.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        CardViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_ali_username, null);
            holder = new CardViewHolder();
            holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
            holder.rootView = convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);

        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        holder.usernameView.setText(account.getCardNo());
        // Looked up on every bind rather than when the holder is built, and stored in the holder
        // so the click handler below works on this row's radio.
        final RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.rb_light);
        holder.radioButton = radioButton;
        final CardViewHolder finalHolder = holder;
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCardLongSelected(position, cards.get(position));
                // 其他项选择置为 false
                Iterator<String> iterator = checkedMap.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    checkedMap.put(key, false);
                }
                // The radio still shows its state from the last bind. An unchecked row therefore
                // becomes the only checked one, and tapping the checked row leaves no row checked.
                if (radioButton.isChecked()) {
                    checkedMap.put(String.valueOf(position), false);
                } else {
                    checkedMap.put(String.valueOf(position), true);
                }
                notifyDataSetChanged();
                boolean checked = true;
                // Re-reads the entry just written, which cannot be null here, so the radio takes
                // the toggled state at once instead of waiting for the rebind.
                if (checkedMap.get(String.valueOf(position)) == null || !checkedMap.get(String.valueOf(position))) {
                    checkedMap.put(String.valueOf(position), false);
                    checked = false;
                }
                finalHolder.radioButton.setChecked(checked);

            }
        });

        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onCardSelected(position, cards.get(position));
                return true;
            }
        });
        // Positions absent from the map are written as false, so every bound row gets an entry for
        // the next tap to clear.
        boolean checked = false;
        if (checkedMap.get(String.valueOf(position)) != null && checkedMap.get(String.valueOf(position))) {
            checked = true;
        } else {
            checkedMap.put(String.valueOf(position), false);
        }
        holder.radioButton.setChecked(checked);
        return convertView;
    }

    public void setCards(List<Card_Mag> cards) {
        // Clears and refills the list handed to the constructor, so the caller's list changes in
        // place.
        this.cards.clear();
        this.cards.addAll(cards);
        notifyDataSetChanged();
    }

    public interface CardSelectListener {
        void onCardSelected(int position, Card_Mag card);
        void onCardLongSelected(int position, Card_Mag card);
    }

    private CardSelectListener listener;

    public void setSelectListener(CardSelectListener listener) {
        this.listener = listener;
    }

    class CardViewHolder {
        TextView usernameView;
        RadioButton radioButton;
        View rootView;
    }
}
