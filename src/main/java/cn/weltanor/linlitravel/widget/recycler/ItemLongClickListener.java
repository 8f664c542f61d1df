/*
 * Receives long clicks on a row child; returning true consumes the event.
 */
package cn.weltanor.linlitravel.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

public abstract interface ItemLongClickListener
{
    public abstract boolean onItemLongClick(ViewGroup parent, View view, int position);
}
