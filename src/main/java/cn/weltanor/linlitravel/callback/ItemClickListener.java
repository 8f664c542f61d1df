/*
 * Callback for click and long-click events on a list item, given its adapter position.
 */
package cn.weltanor.linlitravel.callback;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View v, int adapterPosition);
    void onItemLongClick(View v, int adapterPosition);
}
