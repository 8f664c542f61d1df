/*
 * Receives row long clicks; returning true consumes the event.
 */
package cn.weltanor.linlitravel.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

public abstract interface ChildLongClickListener
{
    public abstract boolean onChildLongClick(ViewGroup parent, View view, int position);
}
