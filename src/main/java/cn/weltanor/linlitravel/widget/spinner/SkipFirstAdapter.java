/*
 * Adapts a ListAdapter for a tinted spinner by hiding one item: getCount reports one fewer,
 * getItem skips the hidden index, and getRawItem reads the wrapped adapter unshifted.
 */
package cn.weltanor.linlitravel.widget.spinner;

import android.content.Context;
import android.widget.ListAdapter;

public class SkipFirstAdapter extends TintedSpinnerAdapter {

    private final ListAdapter adapter;

    public SkipFirstAdapter(Context context, ListAdapter adapter, int layoutId, int backgroundRes) {
        super(context, layoutId, backgroundRes);
        this.adapter = adapter;
    }

    @Override
    public Object getRawItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public int getCount() {
        return adapter.getCount() - 1;
    }

    /**
     * Positions at or after hiddenPosition shift up by one; with hiddenPosition 0, getItem(0)
     * returns wrapped item 1.
     */
    @Override
    public Object getItem(int position) {
        if( position >= hiddenPosition){
            return adapter.getItem(position + 1);
        }else {
            return adapter.getItem(position);
        }
    }

}
