/*
 * Callback for clicks on a list item, and for clicks or long clicks on its child views, which are
 * identified by resId.
 */
package cn.weltanor.linlitravel.callback;

import android.view.View;

public interface ItemChildListener {
    void onItemClick(View v, int position);
    void onItemChildClick(View view, int position, int resId);
    void onItemChildLongClick(View view, int position, int resId);
}
