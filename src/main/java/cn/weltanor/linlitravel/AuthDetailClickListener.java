/*
 * Closes the verification prompt and opens SaveAuthinfoActivity through the observer's context.
 * When the result reports success, the fetched verification record goes along as extras. Otherwise
 * only isAuth false is sent.
 */
package cn.weltanor.linlitravel;

import android.content.DialogInterface;
import android.content.Intent;

import cn.weltanor.linlitravel.ui.SaveAuthinfoActivity;

import com.easemob.easeui.domain.UserAuthResult;

class AuthDetailClickListener implements DialogInterface.OnClickListener {
    final WithdrawAuthObserver observer;
    final UserAuthResult result;

    AuthDetailClickListener(WithdrawAuthObserver observer, UserAuthResult result) {
        this.observer = observer;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(observer.context, SaveAuthinfoActivity.class);
        // getObj() is dereferenced only on this branch. The record's name, id card, two images and
        // status are read only when getSuccess() is true.
        if (result.getSuccess()) {
            intent.putExtra("isAuth", true);
            intent.putExtra("username", result.getObj().getUsrName());
            intent.putExtra("idcard", result.getObj().getUsrCardId());
            intent.putExtra("img1", result.getObj().getImg1());
            intent.putExtra("img2", result.getObj().getImg2());
            intent.putExtra("status", result.getObj().getStatus());
            observer.context.startActivity(intent);
        } else {
            intent.putExtra("isAuth", false);
            observer.context.startActivity(intent);
        }
    }
}
