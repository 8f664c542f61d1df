/*
 * Reports a checked change on a row's compound button, together with the row position.
 */
package cn.weltanor.linlitravel.widget.recycler;

import android.view.ViewGroup;
import android.widget.CompoundButton;

public abstract interface ItemCheckedListener
{
    public abstract void onItemChecked(ViewGroup parent, CompoundButton button, int position, boolean isChecked);
}
