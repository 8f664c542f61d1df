package cn.weltanor.linlitravel.widget.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.weltanor.linlitravel.R;

/**
 * A special adapter for a tinted spinner
 */
public abstract class TintedSpinnerAdapter<T> extends BaseAdapter {

    /**
     * Starts at 0 and changes only through setHiddenPosition; the constructor argument is not
     * stored.
     */
    protected int hiddenPosition;

    /**
     * Backing context
     */
    protected Context context;
    /**
     * Resource id of the item background drawable
     */
    protected int backgroundRes;

    /**
     * Create a new tinted spinner adapter
     *
     * @param context             Context
     * @param backgroundRes         Resource id of the item background drawable
     * @param hiddenPosition	not used
     */
    public TintedSpinnerAdapter(Context context, int hiddenPosition, int backgroundRes) {
        this.context = context;
        this.backgroundRes = backgroundRes;
    }

    public void setHiddenPosition(int hiddenPosition){
        this.hiddenPosition = hiddenPosition;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public abstract int getCount();

    /**
     * Implement this to return a hidden item,
     * since getItem(int) should return the item that is used on the cell
     */
    public abstract T getRawItem(int position);

    @Override
    public abstract T getItem(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextView textView;
        // The background is applied only when a view is first inflated. Recycled views keep it and
        // are reached through the ViewHolder tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.spinner_list_item, null);
            textView = (TextView) convertView.findViewById(R.id.tv_tinted_spinner);
            // Below API 16 the item keeps whatever background the layout gives it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				/*
				 * If we're running on Jelly Bean or higher, we can use the new
				 * functions to set the drawable to the background.
				 */
                Drawable drawable = ContextCompat.getDrawable(context, backgroundRes);
                textView.setBackground(drawable);

            }
            convertView.setTag(new ViewHolder(textView));
        } else
            textView = ((ViewHolder) convertView.getTag()).textView;

        // Shows getItem, not getRawItem, so the hidden item never appears. A null item throws
        // here.
        textView.setText(getItem(position).toString());
        // The colour is set on every bind, so recycled views also get it.
        textView.setTextColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, R.color.black_deep).getDefaultColor());

        return convertView;
    }

    protected static class ViewHolder {
        public TextView textView;

        public ViewHolder(TextView tv) {
            textView = tv;
        }
    }
}
