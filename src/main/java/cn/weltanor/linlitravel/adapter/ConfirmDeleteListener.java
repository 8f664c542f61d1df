/*
 * Handles the confirm button of the delete dialog. It closes the dialog, removes the entry at the
 * position the DeleteClickListener captured, and refreshes the list. It then records that position
 * and raises the pending flag, so that GroupActAdapter.animateItem animates the rows that move up.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener listener;

    ConfirmDeleteListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        listener.adapter.items.remove(listener.position);
        listener.adapter.notifyDataSetChanged();
        // Rebinding happens on a later layout pass, so these values are already set when
        // animateItem runs for the refreshed rows.
        listener.adapter.deletedPosition = listener.position;
        listener.adapter.animationPending = true;
    }
}
