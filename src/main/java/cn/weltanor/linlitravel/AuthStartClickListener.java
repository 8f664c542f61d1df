/*
 * Confirm-button handler that dismisses the prompt and opens SaveAuthinfoActivity through the
 * observer's context with isAuth false.
 */
package cn.weltanor.linlitravel;

import android.content.DialogInterface;
import android.content.Intent;

import cn.weltanor.linlitravel.ui.SaveAuthinfoActivity;

class AuthStartClickListener implements DialogInterface.OnClickListener {
    final WithdrawAuthObserver observer;

    AuthStartClickListener(WithdrawAuthObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(observer.context, SaveAuthinfoActivity.class);
        // Only isAuth is sent here. AuthDetailClickListener also sends the stored record when one
        // exists.
        intent.putExtra("isAuth", false);
        observer.context.startActivity(intent);
    }
}
