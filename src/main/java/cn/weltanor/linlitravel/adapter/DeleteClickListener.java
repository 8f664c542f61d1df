/*
 * Click handler for the delete icon of one GroupActAdapter row. It asks for confirmation before
 * anything is removed. The positive button passes this listener to ConfirmDeleteListener, which
 * reads its adapter and position fields to do the removal. The negative button only closes the
 * dialog.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DeleteClickListener implements View.OnClickListener {
    final GroupActAdapter adapter;
    /**
     * Content index fixed when the row was bound. The removal uses this value, not the row's
     * current position.
     */
    final int position;

    DeleteClickListener(GroupActAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setMessage("确定删除此段？");
        builder.setPositiveButton("确定", new ConfirmDeleteListener(this));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }
}
