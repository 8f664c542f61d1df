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

/**
 * GridView adapter for the 12-key pad. Positions 9 and 11 get special rendering.
 */
public class KeyboardAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<Map<String, String>> keyData;

    public KeyboardAdapter(Context paramContext, ArrayList<Map<String, String>> paramArrayList)
    {
        this.context = paramContext;
        this.keyData = paramArrayList;
    }

    public int getCount()
    {
        return this.keyData.size();
    }

    public Object getItem(int paramInt)
    {
        return this.keyData.get(paramInt);
    }

    public long getItemId(int paramInt)
    {
        // The id equals the position, and the click handlers use that same index into keyData.
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        KeyboardHolder localKeyboardHolder;
        // Cells are recycled with their holder kept in the tag, so a reused cell keeps state an
        // earlier position left on it.
        if (paramView == null)
        {
            paramView = View.inflate(this.context, R.layout.grid_item_virtual_keyboard, null);
            localKeyboardHolder = new KeyboardHolder();
            localKeyboardHolder.keyText = ((TextView)paramView.findViewById(R.id.btn_keys));
            localKeyboardHolder.deleteView = ((RelativeLayout)paramView.findViewById(R.id.imgDelete));
            Drawable localBackground = localKeyboardHolder.keyText.getBackground();
            localKeyboardHolder.keyBackground = localBackground == null ? null : localBackground.getConstantState();
            paramView.setTag(localKeyboardHolder);
        }
        else
        {
            localKeyboardHolder = (KeyboardHolder)paramView.getTag();
        }
        // Position 9 is the blank key: the text shows its empty name on a grey background.
        if (paramInt == 9)
        {
            localKeyboardHolder.deleteView.setVisibility(4);
            localKeyboardHolder.keyText.setVisibility(0);
            localKeyboardHolder.keyText.setText(this.keyData.get(paramInt).get("name"));
            localKeyboardHolder.keyText.setBackgroundColor(Color.parseColor("#e0e0e0"));
        }
        else if (paramInt == 11)
        {
            // Position 11 shows the delete view and hides the text.
            localKeyboardHolder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
            localKeyboardHolder.deleteView.setVisibility(0);
            localKeyboardHolder.keyText.setVisibility(4);
        }
        else
        {
            // Digit keys show their name and hide the delete view.
            localKeyboardHolder.keyText.setBackgroundDrawable(localKeyboardHolder.keyBackground == null ? null
                    : localKeyboardHolder.keyBackground.newDrawable(this.context.getResources()));
            localKeyboardHolder.deleteView.setVisibility(4);
            localKeyboardHolder.keyText.setVisibility(0);
            localKeyboardHolder.keyText.setText(this.keyData.get(paramInt).get("name"));
        }
        return paramView;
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
