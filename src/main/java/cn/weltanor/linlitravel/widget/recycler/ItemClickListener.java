/*
 * Receives clicks on registered child views, together with the row position.
 */
package cn.weltanor.linlitravel.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

public abstract interface ItemClickListener
{
    public abstract void onItemClick(ViewGroup parent, View view, int position);
}
