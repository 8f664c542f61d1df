/*
 * Builds its two children in code: a seven-column grid backed by the inner adapter, and a delete
 * button below it aligned to the end. One list feeds both what the grid draws and what a tap hands
 * to the listener, so a grid position is an index into that list. init refills the list and
 * notifies the adapter. The constructor calls init(null) so the panel starts with the built-in
 * smileys. Taps made before a listener is set do nothing.
 */
package com.easemob.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseEmojiconGroupEntity;
import com.easemob.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The emoji panel: a grid of emojicons and a delete button. A tap on an emojicon or on delete
 * goes to the listener. It shows the built-in smileys unless it is given other emojicons.
 */
public class EaseEmojiconMenuBase extends LinearLayout {

    /**
     * Final and cleared in place, so the adapter and the click handler keep reading the same list
     * across init calls.
     */
    private final List<EaseEmojicon> emojicons = new ArrayList<EaseEmojicon>();
    private final EmojiconAdapter adapter = new EmojiconAdapter();
    private EaseEmojiconMenuListener listener;

    public EaseEmojiconMenuBase(Context context) {
        this(context, null);
    }

    public EaseEmojiconMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener may still be null before setEmojiconMenuListener is called.
                if (listener != null) {
                    listener.onExpressionClicked(emojicons.get(position));
                }
            }
        });
        // 180 dp converted to pixels: at density 2.0 the grid is 360 px tall.
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (180 * getResources().getDisplayMetrics().density)));
        Button delete = new Button(context);
        delete.setText(R.string.ease_delete);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteImageClicked();
                }
            }
        });
        addView(delete, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        // Runs after the grid has its adapter, so the notify in init reaches the grid.
        init(null);
    }

    /**
     * Offers the emojicons of the groups; null offers the built-in smileys. Each is shown by its
     * text code.
     */
    public void init(List<EaseEmojiconGroupEntity> emojiconGroupList) {
        // Clearing first makes each call replace the offer rather than append; an emojicon that
        // appears in two groups is shown twice.
        emojicons.clear();
        if (emojiconGroupList != null) {
            for (EaseEmojiconGroupEntity group : emojiconGroupList) {
                // Groups are added in list order, and within a group in its own order.
                emojicons.addAll(group.getEmojiconList());
            }
        } else {
            // The grid shows the smileys in the map's iteration order.
            for (Map.Entry<String, Integer> smiley : EaseSmileUtils.getSmileys().entrySet()) {
                // a text smiley, so no big-expression type
                emojicons.add(new EaseEmojicon(smiley.getValue(), smiley.getKey(), null));
            }
        }
        // The adapter reads the list directly, so the grid redraws only after this notice.
        adapter.notifyDataSetChanged();
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }

    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(EaseEmojicon emojicon);

        void onDeleteImageClicked();
    }

    private class EmojiconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return emojicons.size();
        }

        @Override
        public Object getItem(int position) {
            return emojicons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change when init refills the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as is; gravity and padding are set only when a new one is
            // made.
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = new TextView(getContext());
                cell.setGravity(Gravity.CENTER);
                // 6 dp of padding, e.g. 12 px at density 2.0.
                int pad = (int) (6 * getResources().getDisplayMetrics().density);
                cell.setPadding(pad, pad, pad, pad);
            }
            String text = emojicons.get(position).getEmojiText();
            // Set on every bind, because a recycled cell still holds the text of its last
            // emojicon.
            cell.setText(EaseSmileUtils.getSmiledText(getContext(), text));
            return cell;
        }
    }
}
