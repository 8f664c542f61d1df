/*
 * Receives row clicks with the parent RecyclerView and the adapter position.
 */
package cn.weltanor.linlitravel.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

public abstract interface ChildClickListener
{
    public abstract void onChildClick(ViewGroup parent, View view, int position);
}
