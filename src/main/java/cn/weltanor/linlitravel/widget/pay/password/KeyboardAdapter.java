/*
 * Supplies the cells of a numeric keypad grid from a list of maps whose "name" entry is the cell
 * label. Views are recycled through a KeyboardHolder stored as the view tag, so each getView call
 * must reset every property that some position changes. Position 9 is drawn as a grey blank cell,
 * position 11 shows the delete view instead of text, and every other position gets its label over
 * the key's original background.
 */
package cn.weltanor.linlitravel.widget.pay.password;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyboardAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<Map<String, String>> keyData;

    public KeyboardAdapter(Context context, ArrayList<Map<String, String>> keyData)
    {
        this.context = context;
        this.keyData = keyData;
    }

    public int getCount()
    {
        return this.keyData.size();
    }

    public Object getItem(int position)
    {
        return this.keyData.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        KeyboardHolder holder;
        if (convertView == null)
        {
            convertView = View.inflate(this.context, R.layout.grid_item_virtual_keyboard, null);
            holder = new KeyboardHolder();
            holder.keyText = ((TextView)convertView.findViewById(R.id.btn_keys));
            holder.deleteView = ((RelativeLayout)convertView.findViewById(R.id.imgDelete));
            Drawable background = holder.keyText.getBackground();
            // The original background is captured once per inflated view as a ConstantState,
            // because the grey and delete branches below replace the background on this same view.
            holder.keyBackground = background == null ? null : background.getConstantState();
            convertView.setTag(holder);
        }
        else
        {
            holder = (KeyboardHolder)convertView.getTag();
        }
        // A recycled view may arrive from any earlier position, so each branch sets visibility and
        // background again. Example: a view last used for position 11 has hidden text and the
        // delete background; reused for position 4, it gets the saved background back and its text
        // shown.
        if (position == 9)
        {
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.keyText.setVisibility(View.VISIBLE);
            holder.keyText.setText(this.keyData.get(position).get("name"));
            holder.keyText.setBackgroundColor(Color.parseColor("#e0e0e0"));
        }
        else if (position == 11)
        {
            holder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.keyText.setVisibility(View.INVISIBLE);
        }
        else
        {
            // newDrawable creates a separate drawable for this view, so cells do not share one
            // drawable instance.
            holder.keyText.setBackgroundDrawable(holder.keyBackground == null ? null
                    : holder.keyBackground.newDrawable(this.context.getResources()));
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.keyText.setVisibility(View.VISIBLE);
            holder.keyText.setText(this.keyData.get(position).get("name"));
        }
        return convertView;
    }

    public final class KeyboardHolder
    {
        public RelativeLayout deleteView;
        public TextView keyText;
        public Drawable.ConstantState keyBackground;

        public KeyboardHolder()
        {
        }
    }
}
