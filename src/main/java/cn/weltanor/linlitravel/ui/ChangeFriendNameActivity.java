/*
 * Lets the user change the remark name shown for a friend. initView prefills the field from the
 * nickName extra and keeps friendId; on save, a blank entry is rejected, an unchanged one just
 * closes the screen, and anything else goes to changeFriendName with the current user id. A
 * success reply triggers a contacts sync, posts CachedPath and FreshNameEvent with the new name,
 * writes it to the friend's local nickname column and closes the screen; a failure leaves the
 * screen open.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.CachedPath;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.event.FreshNameEvent;
import com.easemob.easeui.utils.PreferenceManager;

import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_change_friend_name)
public class ChangeFriendNameActivity extends cn.weltanor.linlitravel.base.BaseActivity {

    @Override
    protected void initView() {

        final EditText etName = (EditText)findViewById(R.id.et_name);
        TextView tvSave = (TextView)findViewById(R.id.tv_save);
        ImageView ivBack = (ImageView)findViewById(R.id.iv_back);

        Intent intent = getIntent();
        // Both extras may be absent; with no nickName, any non-empty entry counts as changed and
        // is sent.
        final String nickName = intent.getStringExtra("nickName");
        final String friendId = intent.getStringExtra("friendId");
        etName.setText(nickName);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so whitespace-only input is rejected as empty and " Tom " is
                // compared as "Tom".
                final String newName = etName.getText().toString().trim();
                if(newName==null || newName.equals("")) {
                    Toast.makeText(ChangeFriendNameActivity.this, R.string.not_empty, Toast.LENGTH_SHORT).show();
                    return;
                }

                String currentUserId = PreferenceManager.getInstance().getCurrentuserUsrid();
                // For nickName "Tom" and input " Tom ", the trimmed text matches and the screen
                // closes without a request.
                if(!newName.equals(nickName)) {

                    // Touches outside cannot dismiss it; only the callbacks below close it.
                    final ProgressDialog dialog = new ProgressDialog(ChangeFriendNameActivity.this);
                    dialog.setMessage("正在修改备注名...");
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    Observable<Map> changeName = YouYibilingFactory.getYYBLSingeleton()
                            .changeFriendName(currentUserId,friendId,newName);
                    changeName.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Map>() {
                                @Override
                                public void onNext(Map map) {
                                    // The isShowing check lets onNext, onCompleted and onError
                                    // each close the dialog without depending on which one ran
                                    // first.
                                    if(dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                    // The reply's success entry is unboxed to a boolean; only true
                                    // leads to the local updates.
                                    if((boolean)map.get("success")){
                                        YouYibilingHelper.getInstance().syncContactsFromServer();
                                        Toast.makeText(ChangeFriendNameActivity.this, "修改备注名成功", Toast.LENGTH_SHORT).show();
                                        final CachedPath cachedPath = new CachedPath(newName, true);
                                        EventBus.getDefault().post(cachedPath);

                                        EventBus.getDefault().post(new FreshNameEvent(newName, true));
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("nickname", newName);
                                        // The local row is keyed by friendId and only its nickname
                                        // column changes; finish comes last, after the sync, both
                                        // events and the write.
                                        YouYibilingDBManager.getInstance().updateEaseUser(friendId,contentValues);
                                        finish();
                                    }else{
                                        // On a failed reply the screen stays open with the entered
                                        // text, so saving can be tried again.
                                        Toast.makeText(ChangeFriendNameActivity.this, "修改备注名出错", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onCompleted() {
                                    if(dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    if(dialog.isShowing()){
                                        dialog.dismiss();
                                    }
                                    // Errors close the dialog and show a toast but keep the screen
                                    // open.
                                    Toast.makeText(ChangeFriendNameActivity.this, "修改备注名出错", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    finish();
                }

            }
        });
    }
}
