/*
 * Lets the user find another user and send them a friend request over the chat service. A
 * candidate reaches the screen in one of two ways: through intent extras read in loadIntentUser,
 * or through a phone-or-name search in searchContact. Both paths fill the same user card and set
 * contactId, the chat id that addContact later sends the request to. addContact checks the
 * candidate against the current user and the contact list. It then sends the request on a worker
 * thread and updates the button on the main thread.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.GeneralUserByMobile;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.GlideCircleTransform;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.easemob.exceptions.EaseMobException;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查找好友
 */
public class AddContactActivity extends BaseActivity {

    private EditText edit_note;
    /**
     * Filled from intent extras or from a search hit. thirdId and contactId hold the chat id, and
     * userId is used to build the avatar address.
     */
    String username, thirdId,userId;
    /**
     * Set only by the search path, from the found user's type string.
     */
    int userType;

    private TextView tvTitle;
    private Button btnSearch;
    private Button btnAdd;

    private ImageView ivAvatar;
    private TextView tvUserName;

    private LinearLayout llUser;

    @Override
    public void back(View view) {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_add_contact);
        // The title and the input hint are set in code from string resources, replacing whatever
        // the layout holds.
        tvTitle = (TextView) findViewById(R.id.add_list_friends);
        edit_note = (EditText) findViewById(R.id.edit_note);
        String strAdd = getResources().getString(R.string.add_friend);
        tvTitle.setText(strAdd);
        String strUserName = getResources().getString(R.string.user_name);
        edit_note.setHint(strUserName);

        llUser = (LinearLayout) findViewById(R.id.ll_user);
        tvUserName = (TextView) findViewById(R.id.name);
        btnSearch = (Button) findViewById(R.id.search);
        ivAvatar = (ImageView) findViewById(R.id.avatar);
        btnAdd = (Button) findViewById(R.id.indicator);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        String currentuserId = PreferenceManager.getInstance().getCurrentuserUsrid();
        loadIntentUser();
    }


    /**
     * Pre-fills the card only when the caller passes a non-empty "username" extra; that extra is
     * read once for the check and again to store it. Without it nothing here changes, and the
     * screen waits for a search.
     */
    private void loadIntentUser() {

        String nickname = getIntent().getStringExtra("username");
        if(!TextUtils.isEmpty(nickname)){
             username = getIntent().getStringExtra("username");
             thirdId =  getIntent().getStringExtra("thirdId");
             userId =  getIntent().getStringExtra("userId");
             getIntent().getIntExtra("userType", -1);
            // Shows the card with an enabled add button, the same state the search path sets on a
            // hit.
            btnAdd.setText("添加");
            btnAdd.setEnabled(true);
            llUser.setVisibility(View.VISIBLE);
            tvUserName.setText(username);
            // contactId takes the thirdId extra, so addContact sends the request to that chat id,
            // not to the displayed name.
            contactId = thirdId;

            // 加载圆形头像
            DrawableTypeRequest requestBuilder = Glide.with(this).load("http://www.app-host.example:8080/app/psnPhoto/showImpl/" + userId);
            // The avatar is loaded from a fixed photo endpoint plus userId. The placeholder shows
            // until the image arrives, and the circle transform crops it round.
            requestBuilder.fitCenter();
            requestBuilder.placeholder(R.drawable.default_avatar);
            requestBuilder.bitmapTransform(new Transformation[]{new GlideCircleTransform(this)});
            requestBuilder.into(ivAvatar);
        }

    }

    /**
     * Chat id of the candidate. It is written by both fill paths and by the first step of
     * searchContact, and read by addContact.
     */
    private String contactId;

    /**
     * Takes a View so it can serve as a click handler. The self check runs first, then the contact
     * check. Inside the contact check, a contact who is also on the blacklist gets its own message
     * before the general already-a-friend message.
     */
    public void addContact(View view) {
        if (EMChatManager.getInstance().getCurrentUser().equals(contactId)) {
            new EaseAlertDialog(this, R.string.not_add_myself).show();
            return;
        }
        if (YouYibilingHelper.getInstance().getContacts().containsKey(contactId)) {
                if (EMContactManager.getInstance().getBlackListUsernames().contains(contactId)) {
                    new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
                    return;
                }
            new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
            return;
        }

        // The request text is the stored nickname, a space, then the localized add-friend phrase.
        // A nickname N gives "N " followed by that phrase.
        final String applyMsg = PreferenceManager.getInstance().getUserNickName() + " " + getResources().getString(R.string.Add_a_friend);  //自动添加信息

        // The chat request blocks, so it runs on a worker thread and the toast and button change
        // go back to the main thread. applyFriend runs only if the chat request did not throw. On
        // EaseMobException the button keeps its previous text and state.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMContactManager.getInstance().addContact(contactId, applyMsg);
                    YouYibilingHelper.getInstance().applyFriend(contactId,applyMsg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(AddContactActivity.this, getResources().getString(R.string.send_successful), Toast.LENGTH_SHORT).show();
                            // After a successful send the button reads "waiting for approval" and
                            // is disabled, so the same request cannot be sent twice from this
                            // screen.
                            btnAdd.setText("等待通过");
                            btnAdd.setEnabled(false);
                        }
                    });
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Acts only while the search button shows its search label; with any other label the tap is
     * ignored. An empty input shows an alert and sends no query.
     */
    public void searchContact(View view) {
        final String userPhone = edit_note.getText().toString();  // 输入 手机号或用户名
        String sText = btnSearch.getText().toString();
        if (getString(R.string.button_search).equals(sText)) {

            // contactId first takes the raw input, so it is set before the query returns. A hit
            // replaces it with the found user's chat id.
            contactId = userPhone;
            if (TextUtils.isEmpty(userPhone)) {
                new EaseAlertDialog(this, R.string.Please_enter_a_username).show();
                return;
            }

            // The lookup runs on the io scheduler, and its result is delivered on the main thread,
            // which the view updates in onNext require.
            YouYibilingFactory.getYYBLSingeleton().findUsersByPhoneOr(userPhone)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GeneralUserByMobile>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(GeneralUserByMobile response) {
                            // When the total is above zero, only the first row is used. With zero
                            // rows a "cannot find this person" toast is shown and the card keeps
                            // its previous content.
                            if (response.getTotal() > 0) {
                                GenernalUser foundUser = response.getRows().get(0);
                                btnAdd.setText("添加");
                                btnAdd.setEnabled(true);
                                llUser.setVisibility(View.VISIBLE);
                                  // The user type string must be numeric, since Integer.parseInt
                                  // throws NumberFormatException otherwise.
                                  userType = Integer.parseInt(foundUser.getUsrType());
                                tvUserName.setText(foundUser.getUsrName());

                                contactId = foundUser.getThirdId();
                                userId = foundUser.getId();

                                String photoUrl = foundUser.getPhoPath();

                                // The response's photo path is appended to a fixed image base
                                // path. Unlike the intent path there is no circle crop. The ALL
                                // disk strategy caches both the source and the resized image, and
                                // the default avatar appears only on error.
                                DrawableTypeRequest requestBuilder = Glide.with(AddContactActivity.this).load("http://www.app-host.example:8090//middle/" + photoUrl);
                                requestBuilder.centerCrop();
                                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                                requestBuilder.error(R.drawable.default_avatar);
                                requestBuilder.into(ivAvatar);
                            } else {
                                Toast.makeText(AddContactActivity.this, "找不到这个人...", Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
        }
    }
}
