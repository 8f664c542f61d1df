/*
 * Runs one chat screen and answers the base class's chat callbacks, extending ActiveState and
 * registering itself as its ChatListener in setUpView. In group and chat room chats, typing a
 * trailing @ opens a friend picker (request 123). Each pick is kept as an "@nick" to thirdId pair,
 * and at send time the pairs found in the text become a remindEId array on the message. A long
 * press opens a context menu (request 14) whose result copies, deletes, forwards or collects the
 * selected message. Extend menu items, message clicks and detail screens start other activities,
 * and their results also come back through onActivityResult. The fragment registers on the default
 * EventBus for sticky events in initView and unregisters in onDestroy.
 */
package cn.weltanor.linlitravel.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.domain.RobotUser;
import cn.weltanor.linlitravel.model.ExpiryStub;
import cn.weltanor.linlitravel.model.ItemSummary;
import cn.weltanor.linlitravel.model.SupportStub;
import cn.weltanor.linlitravel.utils.BitmapDownloadTask;
import cn.weltanor.linlitravel.utils.MessageSender;
import cn.weltanor.linlitravel.utils.PhoneUtils;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.entity.BbsMediaInfo;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.FindOneFriendResult;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.SaveCollectResult;
import com.easemob.easeui.event.FreshNameEvent;
import com.easemob.easeui.event.MyShowCaseEvent;
import com.easemob.easeui.ui.ImageGridActivity;
import com.easemob.easeui.ui.TransferMoneyDetailActivity;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.common.utils.HandlerUtil;
import com.easemob.easeui.utils.permission.PermissionManager;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.EaseVoiceRecorderView;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.PathUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 聊天页面
 */
public class ChatFragment extends ActiveState implements ActiveState.ChatListener {
    /**
     * Set to true in setUpView only for a single chat whose username is a key of the robot user
     * map, and no shown code sets it back to false. attachRobotFlag reads it to tag outgoing
     * messages.
     */
    private boolean robotMode;
    /**
     * Looked up from the activity by the et_sendmessage id in setupAtWatcher, which runs only for
     * group and chat room chats. The request 123 result writes the picked nickname into it, so it
     * is set only in chats that can get that result.
     */
    private EditText inputEdit;
    /**
     * A new dialog is built each time the call item is clicked. It is kept in a field so the
     * permission callbacks for video and voice can dismiss it once access is granted.
     */
    private AlertDialog videoDialog;
    /**
     * Filled from the server on a worker thread in registerExtendMenuItems, but only while it is
     * still null. Item 24 falls back to it when the group is not known locally.
     */
    private EMGroup group;
    /**
     * The text as it was just before the current edit, saved by beforeTextChanged. onTextChanged
     * compares lengths against it to tell an insertion from a deletion.
     */
    private String lastInputText;
    /**
     * Collects the thirdIds of the friends mentioned in the message being sent. After each send
     * that has mentions it is replaced by a fresh array, so the array already attached to the sent
     * message is not changed afterwards.
     */
    private JSONArray remindIds;

    /**
     * Each entry is a one-entry map from "@" plus a nickname to that friend's thirdId, added when
     * the picker returns. The list is cleared after every send that had mentions.
     */
    private List<Map> atFriendMaps = new ArrayList<>();

    /**
     * Of the work done here, only the empty remindIds array is kept in a field.
     */
    public ChatFragment() {
        super();
        new GenernalUser();
        new Handler();
        remindIds = new JSONArray();
    }

    /**
     * Only the last character of the new text is checked, so an @ typed in the middle of existing
     * text does not open the picker. Tracing "hi" to "hi@": the old length 2 is less than 3 and
     * the last char is @, so AtFriendListActivity starts for request 123 with the chat's username.
     * Tracing "a@b" to "a@" by deletion: the text shrank and the old text was not empty, so
     * nothing opens.
     */
    private void setupAtWatcher() {
        inputEdit = (EditText) getActivity().findViewById(R.id.et_sendmessage);
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Null for empty text, so clearing the field never opens the picker.
                String lastChar = s != null && s.length() > 0 ? s.charAt(s.length() - 1) + "" : null;
                if (lastChar != null) {
                    // The first branch accepts the ASCII @ and the full-width ＠, but only when the
                    // text grew. Deleting back to a trailing @ therefore does not reopen the
                    // picker.
                    if (lastInputText != null
                            && lastInputText.length() < s.length()
                            && (lastChar.equals("@") || lastChar.equals("＠"))) {
                        startActivityForResult(new Intent(getActivity(), AtFriendListActivity.class).putExtra("username", username), 123);
                    } else if ((lastInputText == null || lastInputText.toString().equals("")) && lastInputText.length() < s.length() && lastChar.equals("@")) {
                        startActivityForResult(new Intent(getActivity(), AtFriendListActivity.class).putExtra("username", username), 123);
                    } else if ((lastInputText == null || lastInputText.toString().equals("")) && (lastChar.equals("@") || lastChar.equals("＠"))) {
                        startActivityForResult(new Intent(getActivity(), AtFriendListActivity.class).putExtra("username", username), 123);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Android calls beforeTextChanged before onTextChanged for the same edit, so the
                // value stored here is the pre-edit text that the comparisons above rely on.
                lastInputText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Opens PersonalDetailActivity by one of three paths. If the clicked id is the logged-in chat
     * user, the current account's usrid is used. If the base user field has a userID, that userID
     * is used instead of the clicked id. Otherwise findFriends resolves the clicked chat id to a
     * profile id on an io thread, and the activity starts on the main thread. Lookup errors are
     * ignored, so a failed lookup opens nothing.
     */
    private void openUserDetail(String userId) {
        if (!userId.equals(EMChatManager.getInstance().getCurrentUser())) {
            if (user != null) {
                if (user.getUserID() != null) {
                    Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
                    intent.putExtra("userId", user.getUserID());
                    startActivity(intent);
                } else {
                    String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
                    String thirdPartyUserId = userId;
                    // The same lookup as the null-user branch below. It is reached when user
                    // exists but has no userID yet.
                    YouYibilingFactory.getYYBLSingeleton().findFriends(thirdPartyUserId, usrId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<FindOneFriendResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(FindOneFriendResult friendResult) {
                                    Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
                                    // The detail screen gets the id carried in the lookup result,
                                    // not the chat id that was clicked.
                                    intent.putExtra("userId", friendResult.getObj().getId());
                                    startActivity(intent);
                                }
                            });
                }
            } else {
                String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
                String thirdPartyUserId = userId;
                YouYibilingFactory.getYYBLSingeleton().findFriends(thirdPartyUserId, usrId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FindOneFriendResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(FindOneFriendResult friendResult) {
                                Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
                                intent.putExtra("userId", friendResult.getObj().getId());
                                startActivity(intent);
                            }
                        });
            }

        } else {
            Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
            // Clicking one's own avatar opens the profile keyed by the stored current usrid.
            intent.putExtra("userId", PreferenceManager.getInstance().getCurrentuserUsrid());
            startActivity(intent);
        }
    }

    /**
     * Hides the extend menu panel only while the chat connection is up; otherwise it shows a
     * not-connected toast. It is reached from clicks on em_extend_type 1 messages and from a
     * granted video consult permission.
     */
    protected void checkConnectAndHideMenu() {
        if (EMChatManager.getInstance().isConnected())
            chatInputMenu.hideExtendMenuContainer();
        else
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same check as checkConnectAndHideMenu. It is reached from clicks on em_extend_type 0
     * messages and from a granted voice consult permission.
     */
    protected void checkConnectAndHideMenuAgain() {
        if (EMChatManager.getInstance().isConnected())
            chatInputMenu.hideExtendMenuContainer();
        else
            Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ShowTitleBar() {
        super.ShowTitleBar();
    }

    @Override
    public void onAvatarClicked(String userId) {
        // Avatar clicks take the same route as the title bar in a single chat.
        openUserDetail(userId);
    }

    @Override
    protected void initView() {
        // Registering for sticky events delivers the latest posted sticky event of each type at
        // once, so an ItemSummary posted before this screen existed still reaches its handler.
        super.initView();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy; keep the two calls matched.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Only group and chat room chats have a details screen, and a single chat does nothing here.
     * Both screens are opened for request 13, whose result 1 makes onActivityResult leave the
     * group. A group must be known to the local group manager; a chat room is opened without that
     * check.
     */
    @Override
    public void openChatDetails() {
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            // 判断群聊是否存在，若不存在 给出toast提示
            EMGroup group = EMGroupManager.getInstance().getGroup(username);
            if (group == null) {
                Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult((new Intent(getActivity(), GroupDetailsActivity.class).putExtra("groupId", username)), 13);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            startActivityForResult((new Intent(getActivity(), ChatRoomDetailsActivity.class).putExtra("roomId", username)), 13);
        }
    }

    /**
     * Three independent checks run in turn. For request 14 the result code is the chosen menu
     * action (1 to 4), not RESULT_OK, which is -1, so it is handled before the RESULT_OK block.
     * Request 13 with result 1 is checked last.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 14) {
            switch (resultCode) {
                case 1: // 复制消息
                    // Copy puts the message text back into the input box. The body is cast to
                    // TextMessageBody, so this path expects a text message.
                    messageEdit.setText(((TextMessageBody) selectedMessage.getBody()).getMessage());
                    break;
                case 2: // 删除消息
                    // Delete removes the message from the local conversation only, and the adapter
                    // is refreshed so the list drops it.
                    conversation.removeMessage(selectedMessage.getMsgId());
                    messageAdapter.refresh();
                    break;
                case 3:
                    // Forwarding compares the chat type's enum name. Group messages also pass
                    // isToRecomdGroupActivity to the forward screen.
                    if (selectedMessage.getChatType().name().equals("GroupChat")) {
                        Intent intent = new Intent(getActivity(), ForwardMessageActivity.class);
                        intent.putExtra("forward_msg_id", selectedMessage.getMsgId());
                        intent.putExtra("isToRecomdGroupActivity", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ForwardMessageActivity.class);
                        intent.putExtra("forward_msg_id", selectedMessage.getMsgId());
                        startActivity(intent);
                    }
                    break;
                case 4:

                    // Collect looks up the sender first, then saves by message type. The flag
                    // passed as isAll is 0 for text in a single chat and 1 in a group, and 0 for
                    // locations in both. Received images are downloaded and saved from their local
                    // path with flag 1. Sent images and other types are saved with a null path and
                    // flag 0 in a single chat or 1 in a group.
                    if (chatType == EaseConstant.CHATTYPE_SINGLE) {

                        // The sender's id and nickname from getUserInfo are stored with the
                        // collected item. If the lookup fails, nothing is saved and no message is
                        // shown.
                        YouYibilingHelper.getInstance().getUserInfo(selectedMessage.getFrom(), new EMValueCallBack<EaseUser>() {
                            @Override
                            public void onSuccess(final EaseUser followUser) {
                                if (selectedMessage.getType().equals(EMMessage.Type.TXT)) {
                                    collectMessage(selectedMessage, 0, followUser.getUserID(), followUser.getNickName());
                                } else if (selectedMessage.getType().equals(EMMessage.Type.LOCATION)) {
                                    collectLocation(selectedMessage, 0, followUser.getUserID(), followUser.getNickName());
                                } else if (selectedMessage.getType().equals(EMMessage.Type.IMAGE)) {
                                    if (selectedMessage.direct == EMMessage.Direct.RECEIVE) {
                                        ImageMessageBody body = (ImageMessageBody) selectedMessage.getBody();
                                        String photoUrl = body.getRemoteUrl();
                                        // A received image has only a remote URL, so it is fetched
                                        // first and saveCollectFile gets the downloaded file's
                                        // path. A failed download saves nothing and shows nothing.
                                        BitmapDownloadTask downloadTask = new BitmapDownloadTask(getActivity(), photoUrl, new BitmapDownloadTask.DownloadCallback() {
                                            @Override
                                            public void onSuccess(Bitmap bitmap, String imagePath) {
                                                TravelApiUploader.saveCollectFile(imagePath, selectedMessage, "filename", 1, followUser.getNickName(), followUser.getUserID(), new EMValueCallBack<SaveCollectResult>() {
                                                    @Override
                                                    public void onSuccess(SaveCollectResult result) {
                                                        Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onError(int i, String s) {
                                                        // Only error code 1 gets a toast, saying the item
                                                        // must be downloaded before it can be collected;
                                                        // other error codes stay silent.
                                                        if (i == 1) {
                                                            Toast.makeText(getActivity(), "需要下载下来才能收藏", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure() {

                                            }
                                        });
                                        // The download task runs on its own new thread, not on the
                                        // UI thread.
                                        new Thread(downloadTask).start();
                                    } else {
                                        TravelApiUploader.saveCollectFile(null, selectedMessage, "filename", 0, followUser.getNickName(), followUser.getUserID(), new EMValueCallBack<SaveCollectResult>() {
                                            @Override
                                            public void onSuccess(SaveCollectResult result) {
                                                Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onError(int i, String s) {
                                                if (i == 1) {
                                                    Toast.makeText(getActivity(), "需要下载下来才能收藏", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    TravelApiUploader.saveCollectFile(null, selectedMessage, "filename", 0, followUser.getNickName(), followUser.getUserID(), new EMValueCallBack<SaveCollectResult>() {
                                        @Override
                                        public void onSuccess(SaveCollectResult result) {
                                            Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            if (i == 1) {
                                                Toast.makeText(getActivity(), "需要下载下来才能收藏", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                }
                            }


                            @Override
                            public void onError(int i, String s) {

                            }
                        });
                    } else {
                        // Same flow as the single chat branch above, but text, sent images and
                        // other types carry flag 1. Locations still use 0.
                        YouYibilingHelper.getInstance().getUserInfo(selectedMessage.getFrom(), new EMValueCallBack<EaseUser>() {
                            @Override
                            public void onSuccess(final EaseUser followUser) {
                                if (selectedMessage.getType().equals(EMMessage.Type.TXT)) {
                                    collectMessage(selectedMessage, 1, followUser.getUserID(), followUser.getNickName());
                                } else if (selectedMessage.getType().equals(EMMessage.Type.LOCATION)) {
                                    collectLocation(selectedMessage, 0, followUser.getUserID(), followUser.getNickName());
                                } else if (selectedMessage.getType().equals(EMMessage.Type.IMAGE)) {
                                    if (selectedMessage.direct == EMMessage.Direct.RECEIVE) {
                                        ImageMessageBody body = (ImageMessageBody) selectedMessage.getBody();
                                        String photoUrl = body.getRemoteUrl();
                                        BitmapDownloadTask downloadTask = new BitmapDownloadTask(getActivity(), photoUrl, new BitmapDownloadTask.DownloadCallback() {
                                            @Override
                                            public void onSuccess(Bitmap bitmap, String imagePath) {
                                                TravelApiUploader.saveCollectFile(imagePath, selectedMessage, "filename", 1, followUser.getNickName(), followUser.getUserID(), new EMValueCallBack<SaveCollectResult>() {
                                                    @Override
                                                    public void onSuccess(SaveCollectResult result) {
                                                        Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onError(int i, String s) {
                                                        if (i == 1) {
                                                            Toast.makeText(getActivity(), "需要下载下来才能收藏", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure() {

                                            }
                                        });
                                        new Thread(downloadTask).start();
                                    } else {
                                        TravelApiUploader.saveCollectFile(null, selectedMessage, "filename", 1, followUser.getNickName(), followUser.getUserID(), new EMValueCallBack<SaveCollectResult>() {
                                            @Override
                                            public void onSuccess(SaveCollectResult result) {
                                                Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onError(int i, String s) {
                                                if (i == 1) {
                                                    Toast.makeText(getActivity(), "需要下载下来才能收藏", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    TravelApiUploader.saveCollectFile(null, selectedMessage, "filename", 1, followUser.getNickName(), followUser.getUserID(), new EMValueCallBack<SaveCollectResult>() {
                                        @Override
                                        public void onSuccess(SaveCollectResult result) {
                                            Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            if (i == 1) {
                                                Toast.makeText(getActivity(), "需要下载下来才能收藏", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            }


                            @Override
                            public void onError(int i, String s) {

                            }
                        });
                    }

                    break;
                default:
                    break;
            }
        }
        // Request REQUEST_PICTURE is a picked image, 11 a video from ImageGridActivity and 123 a
        // picked @ mention.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICTURE:
                    // 发送本地图片
                    if (data != null) {
                        // The picked image arrives as a content Uri in the result data; a missing
                        // Uri sends nothing.
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            sendImageUri(selectedImage);
                        }
                    }
                    break;
                case 11:
                    if (data != null) {
                        // The duration extra is divided by 1000 with integer division before
                        // sending, so 2500 becomes 2 and anything under 1000 becomes 0.
                        int duration = data.getIntExtra("dur", 0);
                        String videoPath = data.getStringExtra("path");
                        // The thumbnail file is written into the chat SDK's image directory.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                            // The frame is
                            // stored as JPEG at quality 50 in a file named "thvideo" plus the
                            // current millis, with no extension. Any exception here, including one
                            // from a null thumbnail, skips sending the video.
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                            } finally {
                                // The stream is closed even when compression throws, and sendVideo
                                // runs only after the file is fully written and closed.
                                fos.close();
                            }
                            sendVideo(videoPath, file.getAbsolutePath(), duration / 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 123:
                    // The picker appends the nickname right after the typed @, giving the "@nick"
                    // text that onSendMessage later searches for. Example: text "hi @", nick
                    // "Amy", thirdId "t1" gives text "hi @Amy" and the entry {"@Amy": "t1"}. The
                    // cursor is then moved to the end of the text.
                    String nick = data.getStringExtra("nick");
                    String thirdId = data.getStringExtra("thirdId");
                    inputEdit.setText(inputEdit.getText() + nick);
                    Editable text = inputEdit.getText();
                    Selection.setSelection(text, text.length());
                    Map map = new HashMap<String, String>();
                    map.put("@" + nick, thirdId);
                    atFriendMaps.add(map);
                    break;
                default:
                    break;
            }
        }
        // Request 13 with result 1 comes from the group or room detail screen. The leave notice is
        // flagged em_is_notice and sent before exitFromGroup, while the user is still a member. The
        // owner, whom the chat service does not let leave, deletes the group instead. The chat
        // activity is finished only if the exit does not throw.
        if (requestCode == 13 && resultCode == 1) {
            // 退出活动群
            EMMessage message = EMMessage.createTxtSendMessage(PreferenceManager.getInstance().getUserNickName() + "离开了活动群", data.getStringExtra("groupId"));
            // The notice is sent as a group message under the current user's nickname, ending with
            // a fixed leave phrase.
            message.setAttribute("em_is_notice", true);
            MessageSender.sendMessage(message, EaseConstant.CHATTYPE_GROUP);

            try {
                EMGroup group = EMGroupManager.getInstance().getGroup(data.getStringExtra("groupId"));
                // The owner check compares the logged-in chat user with the owner of the locally
                // known group. If the group is not known locally, the plain exit path is taken.
                if (group != null && EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
                    EMGroupManager.getInstance().exitAndDeleteGroup(group.getGroupId());
                } else {
                    EMGroupManager.getInstance().exitFromGroup(data.getStringExtra("groupId"));
                }
                if (ChatActivity.instance != null) {
                    ChatActivity.instance.finish();
                }
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay after initView's registration in the lifecycle; events posted after this no
        // longer reach the fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A successful rename updates the title only in single chats, where the title shows the other
     * user.
     */
    public void onEventMainThread(FreshNameEvent event) {
        if (event.isSuccess() && chatType == EaseConstant.CHATTYPE_SINGLE) {
            titleBar.setTitle(event.getNickname());
        }
    }

    /**
     * The listener and robotMode are set before super.setUpView, so both are in place by the time
     * the base setup runs.
     */
    @Override
    protected void setUpView() {
        setChatListener(this);

        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            Map<String, RobotUser> robotMap = YouYibilingHelper.getInstance().getRobotUsers();
            if (robotMap != null && robotMap.containsKey(username)) {
                robotMode = true;
            }
        }

        super.setUpView();
        // In a single chat the right title button opens the partner's profile. In other chat types
        // it calls the base openDetails.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                    openUserDetail(username);
                } else {
                    openDetails();
                }

            }
        });

        // Mentions exist only where there are several members, so the @ watcher is attached only
        // to group and chat room chats.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {//群聊
            setupAtWatcher();
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {//聊天室
            setupAtWatcher();
        }

        chatInputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            // With pending mentions, every stored "@nick" key found in the content adds its
            // thirdId to remindEId. Example: entries {"@Amy": "t1"} and {"@Bob": "t2"}, content
            // "@Amy hi", gives remindEId ["t1"]. Even when no key matches, the message still goes
            // out through sendMessage with an empty remindEId array. Because the entries are
            // cleared after any such send, a mention deleted before sending is dropped.
            @Override
            public void onSendMessage(String content) {
                // 这里是加上@好友的逻辑
                if (atFriendMaps != null && atFriendMaps.size() > 0) {
                    EMMessage message
                            = EMMessage.createTxtSendMessage(content, username);
                    for (int i = 0; i < atFriendMaps.size(); i++) {
                        String key = atFriendMaps.get(i).keySet().iterator().next().toString();
                        if (content.contains(key)) {
                            remindIds.put(atFriendMaps.get(i).get(key));
                        }
                    }
                    message.setAttribute("remindEId", remindIds);
                    sendMessage(message);
                    remindIds = null;
                    remindIds = new JSONArray();
                    atFriendMaps.clear();
                } else {
                    sendText(content);
                }
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                sendBigExpression(emojicon.getName(), emojicon.getIdentityCode());
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // hasRecordPermission comes from the base class. With it, the recorder view
                // handles the touch and sends the voice file when recording completes. Without it,
                // a toast says microphone access was refused and the touch is not consumed.
                if (hasRecordPermission) {
                    return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                        @Override
                        public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                            sendVoice(voiceFilePath, voiceTimeLength);
                        }
                    });
                } else {
                    Toast.makeText(getActivity(), "你拒绝获取麦克风的权限", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

    }

    /**
     * Items 19 (collect) and 18 (card) are added for every chat type. Single chats also get 12
     * (local video) and 25 (transfer), and groups get 12 (video). Chat rooms get only the two
     * shared items beyond what the base registers. Group activity (24) is added later by the
     * worker thread below, and only for groups that are not members-only.
     */
    @Override
    protected void registerExtendMenuItems() {
        super.registerExtendMenuItems();
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            chatInputMenu.registerExtendMenuItem("本地视频", R.drawable.em_chat_video_selector, 12, extendMenuClickListener);
            chatInputMenu.registerExtendMenuItem("转账", R.drawable.ic_item_transfer_money, 25, extendMenuClickListener);
        } else if (chatType == EaseConstant.CHATTYPE_GROUP) { //群聊
            chatInputMenu.registerExtendMenuItem("视频", R.drawable.em_chat_video_selector, 12, extendMenuClickListener);
        }
        chatInputMenu.registerExtendMenuItem("收藏", R.drawable.icon_collect, 19, extendMenuClickListener);
        chatInputMenu.registerExtendMenuItem("名片", R.drawable.ic_extend_card, 18, extendMenuClickListener);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            //判断群活动权限问题
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The server fetch blocks, so it runs on a new thread. If it throws, no UI
                        // update is posted and item 24 never appears.
                        if (group == null) {
                            group = EMGroupManager.getInstance().getGroupFromServer(username);
                        }
                        // Menu items are changed on the UI thread, so item 24 can appear after the
                        // menu is first shown.
                        HandlerUtil.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (!group.isMembersOnly()) {
                                    chatInputMenu.registerExtendMenuItem("群活动", R.drawable.em_chat_act_selector, 24, extendMenuClickListener);
                                }
                            }
                        });
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


    /**
     * The attribute checks are not exclusive: a text message matched in the first chain (card,
     * group card, transfer) still goes through the text branch further down. The method always
     * returns false.
     */
    @Override
    public boolean handleMessageClick(EMMessage message) {
        if (message.getBooleanAttribute("em_is_card", false)) {
            try {
                Intent intent = new Intent(getActivity(), PersonalDetailActivity.class);
                // A personal card message carries the target profile id in its doctorUserId
                // attribute.
                intent.putExtra("userId", message.getStringAttribute("doctorUserId"));
                startActivity(intent);
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        } else if (message.getBooleanAttribute("em_is_group_card", false)) {//如果是群名片，在android端也处理点击事件
            try {
                String gname = message.getStringAttribute("groupName");
                String gId = message.getStringAttribute("groupId");
                Intent intent = new Intent(getActivity(), GroupSimpleDetailActivity.class);
                intent.putExtra("name", gname);
                intent.putExtra("id", gId);
                startActivity(intent);
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        } else if (message.getBooleanAttribute("em_is_transfer_money", false)) {
            Intent intent = new Intent(getActivity(), TransferMoneyDetailActivity.class);
            try {
                // If reading an attribute throws, the intent still starts with only the extras set
                // before the failure. The detail extra defaults to an empty string.
                intent.putExtra("KEY_IS_RECEIVER", message.direct == EMMessage.Direct.RECEIVE);
                intent.putExtra("message_attr_transfer_money_time", message.getStringAttribute("message_attr_transfer_money_time"));
                intent.putExtra("message_attr_transfer_money_cash", message.getStringAttribute("message_attr_transfer_money_cash"));
                intent.putExtra("message_attr_transfer_money_detail", message.getStringAttribute("message_attr_transfer_money_detail", ""));
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }

        if (message.getBooleanAttribute("needComment", false)) {
            if (message.direct == EMMessage.Direct.RECEIVE) {
                // "nothing" is the default used to detect a missing tuwenId, and only received
                // messages are checked.
                String tuwenId = message.getStringAttribute("tuwenId", "nothing");
                if (!tuwenId.equals("nothing")) {
                    loadUserType(message.getMsgId(), tuwenId);
                }
            }
        }

        boolean isHeart = message.getBooleanAttribute("em_is_heart", false);
        if (message.getType().equals(EMMessage.Type.TXT)) {
            // Type 0 marks the voice consult prompt that item 13 sends, and type 1 the video
            // consult prompt from item 14. Clicking either hides the extend menu when connected.
            if (message.getIntAttribute("em_extend_type", -1) == 0) {
                checkConnectAndHideMenuAgain();
            } else if (message.getIntAttribute("em_extend_type", -1) == 1) {
                checkConnectAndHideMenu();
            } else if ((message.getIntAttribute("em_extend_type", -1) == 4)) {
                String userType = PreferenceManager.getInstance().getCurrentuserType();
            } else if (message.getBooleanAttribute("em_is_group_activity", false)) {
                // Both group activity flags open the same detail screen, keyed by the
                // group_activity_activityId attribute.
                try {
                    String activityId = message.getStringAttribute("group_activity_activityId");
                    Intent intent = new Intent(getActivity(), GroupActivityDetailActivity.class);
                    intent.putExtra("id", activityId);
                    startActivity(intent);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            } else if (message.getBooleanAttribute("em_is_group_card_activity", false)) {
                try {
                    String activityId = message.getStringAttribute("group_activity_activityId");
                    Intent intent = new Intent(getActivity(), GroupActivityDetailActivity.class);
                    intent.putExtra("id", activityId);
                    startActivity(intent);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            } else if (message.getBooleanAttribute("em_is_psm_video", false)) {
                try {
                    String videoUrl = message.getStringAttribute("em_psm_video_url");
                    String videoUrlImage = message.getStringAttribute("em_psm_video_thumb");
                    Intent intent = new Intent(getActivity(), ItemVideoPlayerActivity.class);
                    // The video path and thumbnail name are joined to a fixed server base, with
                    // the thumbnail placed under a src segment.
                    String url = "http://www.travel-app.example:8090/" + videoUrl;
                    String urlImage = "http://www.travel-app.example:8090/" + "/src" + "/" + videoUrlImage;
                    intent.putExtra("videoUrl", url);
                    intent.putExtra("videoImageUrl", urlImage);
                    startActivity(intent);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }
            } else {
                // Plain text falls through to phone number extraction. When at least one number is
                // found, a list dialog opens and tapping an entry calls that number; with none,
                // nothing happens.
                String messageText = ((TextMessageBody) message.getBody()).getMessage();
                final List<String> phoneNumbers = PhoneUtils.extractPhoneNumbers(messageText);
                if (phoneNumbers != null && phoneNumbers.size() != 0) {
                    final String[] numbers = new String[phoneNumbers.size()];
                    phoneNumbers.toArray(numbers);
                    new AlertDialog.Builder(getActivity())
                            .setTitle("拨打电话")//标题
                            .setItems(numbers, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 打电话
                                    PhoneUtils.callPhone(getActivity(), numbers[which]);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        }
        return false;
    }

    /**
     * isAll, id and nickName come from the caller; id and nickName are the sender's, and so is
     * thirdPartyUserId, as for a collected file. The save runs off the main thread; a failure is
     * silent, and only a reported success shows a toast.
     */
    private void collectMessage(EMMessage message, final int isAll, String id, String nickName) {
        String tuwenId = "";
        String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
        String thirdPartyUserId = message.getFrom();
        String content = ((TextMessageBody) message.getBody()).getMessage();
        try {
            // The text is URL-encoded before upload. Every Java platform supports UTF-8, and if
            // encoding did fail, content would be sent as null.
            content = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            content = null;
        }
        // Video post messages are saved as a video post through the helper and return early, so
        // the text save below never runs for them. The video URL is reused as tuwenId and as the
        // media URL. If reading an attribute throws, the fields not yet read keep "" or 0.
        if (message.getBooleanAttribute("em_is_psm_video", false)) {
            // 视频消息按视频帖收藏
            String message_url_thumb = "";
            int message_url_size = 0;
            try {
                message_url_thumb = message.getStringAttribute("em_psm_video_thumb");
                tuwenId = message.getStringAttribute("em_psm_video_url");
                message_url_size = message.getIntAttribute("em_psm_video_size");
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            Post post = new Post();
            BbsMediaInfo bbsMediaInfo = new BbsMediaInfo();
            bbsMediaInfo.setId(message.getMsgId());
            bbsMediaInfo.setFrontImgurl(message_url_thumb);
            bbsMediaInfo.setMediaUrl(tuwenId);
            bbsMediaInfo.setMediaSize((long) message_url_size);
            bbsMediaInfo.setCreateTime(new Date().getTime());
            post.setUsrId(usrId);
            post.setMediaInfo(bbsMediaInfo);
            YouYibilingHelper.getInstance().saveCollectVideoPost(getContext(), post);
            return;
        }
        // The save time is the current time in epoch milliseconds. Only a successful result shows
        // a toast; errors and unsuccessful results are silent.
        YouYibilingFactory.getYYBLSingeleton().saveCollceText(usrId, isAll, thirdPartyUserId, nickName, id, content, new Date().getTime()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaveCollectResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SaveCollectResult saveCollectResult) {
                        if (saveCollectResult.getSuccess()) {
                            Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void onEventMainThread(SupportStub s) {
        s.isSupported();
        throw new NullPointerException();
    }

    /**
     * Only a summary with count 2 sets the title. Its sticky copy is then removed so that the next
     * sticky registration does not deliver it again. Summaries with other counts stay sticky.
     */
    public void onEventMainThread(ItemSummary data) {
        if (data.getCount() == 2) {
            updateTitle(data.getLabel());
            EventBus.getDefault().removeStickyEvent(ItemSummary.class);
        }
    }

    /**
     * Saves a location message's address and coordinates in the same way as collectMessage. isAll,
     * id and nickName come from the caller, thirdPartyUserId is the sender, and only a reported
     * success shows a toast.
     */
    private void collectLocation(EMMessage message, final int isAll, String id, String nickName) {
        String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
        String thirdPartyUserId = message.getFrom();
        String location = ((LocationMessageBody) message.getBody()).getAddress();
        double latitude = ((LocationMessageBody) message.getBody()).getLatitude();
        double longitude = ((LocationMessageBody) message.getBody()).getLongitude();

        // The latitude and longitude are the location body's double values, passed as they are.
        YouYibilingFactory.getYYBLSingeleton().saveCollceAddr(usrId, isAll, thirdPartyUserId, nickName, id, latitude, longitude, location, new Date().getTime()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SaveCollectResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SaveCollectResult saveCollectResult) {
                        if (saveCollectResult.getSuccess()) {
                            Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    public void onEventMainThread(MyShowCaseEvent event) {
        if (event.isShow) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
                        }

                    }
                }, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(ExpiryStub expiry) {
        expiry.isExpired();
        throw new NullPointerException();
    }

    /**
     * Text messages that ask for a comment, or that carry any em_extend_type, get no context menu.
     * Every other message opens ContextMenuActivity for request 14, and the chosen action comes
     * back through onActivityResult.
     */
    @Override
    public void onMessageLongClick(EMMessage message) {
        if ((message.getType() == EMMessage.Type.TXT && message.getBooleanAttribute("needComment", false))
                || (message.getType() == EMMessage.Type.TXT && message.getIntAttribute("em_extend_type", -1) != -1)) {
        } else {
            startActivityForResult((new Intent(getActivity(), ContextMenuActivity.class)).putExtra("message", message), 14);
        }
    }

    // 根据双方用户类型回调是否由当前用户发起咨询
    private void checkVoicePermission(EMValueCallBack<Boolean> callBack) {
        if (PreferenceManager.getInstance().getCurrentuserType().equals("0") && user.getUserType().equals("1")) {
            callBack.onSuccess(true);
        } else if (PreferenceManager.getInstance().getCurrentuserType().equals("1") && user.getUserType().equals("0")) {
            callBack.onSuccess(false);
        } else if (PreferenceManager.getInstance().getCurrentuserType().equals("0") && user.getUserType().equals("0")) {
            callBack.onSuccess(false);
        }
    }


    @Override
    public void attachRobotFlag(EMMessage message) {
        if (robotMode) {
            message.setAttribute("em_robot_message", robotMode);
        }
    }

    /**
     * Dispatches extend menu clicks by item id and always returns false. ITEM_CALL comes from the
     * base class; the numeric ids match those registered in registerExtendMenuItems.
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        switch (itemId) {
            case ITEM_CALL: // 音视频通话
                LinearLayout videoLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.video_dialog, null);
                videoDialog = new AlertDialog.Builder(getActivity()).create();
                videoDialog.show();
                // The custom layout is set on the dialog's window after show. The dialog's own
                // content is installed when it is shown, so the layout goes in afterwards.
                videoDialog.getWindow().setContentView(videoLayout);
                RelativeLayout video = (RelativeLayout) videoLayout.findViewById(R.id.re_video);
                RelativeLayout voice = (RelativeLayout) videoLayout.findViewById(R.id.re_voice);
                video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A video call needs both the microphone and the camera, while a voice
                        // call below asks only for the microphone. The dialog closes and the
                        // outgoing call starts only when access is granted.
                        PermissionManager.getInstance(getActivity()).checkPermisson("需要开启录音和拍摄权限", new PermissionManager.OnDoListenr() {
                            @Override
                            public void doListenr(Boolean c) {
                                if (c) {
                                    videoDialog.dismiss();
                                    Intent intent = new Intent(getActivity(), VideoCallActivity.class);
                                    intent.putExtra("username", username);
                                    intent.putExtra("isComingCall", false);
                                    startActivity(intent);
                                }
                            }
                        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
                    }
                });
                voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PermissionManager.getInstance(getActivity()).checkPermisson("需要开启录音和拍摄权限", new PermissionManager.OnDoListenr() {
                            @Override
                            public void doListenr(Boolean c) {
                                if (c) {
                                    videoDialog.dismiss();
                                    Intent intent = new Intent(getActivity(), VoiceCallActivity.class);
                                    intent.putExtra("username", username);
                                    intent.putExtra("isComingCall", false);
                                    startActivity(intent);
                                }
                            }
                        }, Manifest.permission.RECORD_AUDIO);
                    }
                });
                break;
            case 12: // 本地视频
                startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), 11);
                break;

            case 13: // 语音咨询
                // If checkVoicePermission passes true, a prompt is sent to the partner tagged with
                // em_extend_type 0. If it passes false and the partner offers consultation
                // (consultType 1), microphone access is requested and the menu is hidden when
                // connected. Otherwise a dialog says voice consultation is not offered.
                checkVoicePermission(new EMValueCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        if (value) {
                            System.out.print("test");
                            EMMessage message = EMMessage.createTxtSendMessage("亲，当前咨询的人数较多，您可通过点击屏幕右下方+号，选择【语音咨询】直接与我联系，谢谢！", username);
                            message.setAttribute("em_extend_type", 0);
                            sendMessage(message);
                        } else {
                            // consultType is checked for null first, because comparing a null
                            // Integer with 1 would unbox it and throw.
                            if (consultType != null && consultType == 1) {//您可提供语音
                                RxPermissions.getInstance(getActivity())
                                        .request(
                                                Manifest.permission.RECORD_AUDIO)
                                        .subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean permission) {
                                                if (permission) {
                                                    checkConnectAndHideMenuAgain();
                                                } else {
                                                    Toast.makeText(getActivity(), "你拒绝提供语音的权限，无法语音通话", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("提示")
                                        .setMessage("抱歉，对方不提供语音咨询服务")
                                        .setPositiveButton("返回", null)
                                        .create().show();
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
                break;
            case 14://视频咨询
                // Same decision as item 13, but the prompt is tagged em_extend_type 1 and both the
                // microphone and the camera are requested.
                checkVoicePermission(new EMValueCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        if (value) {
                            EMMessage message = EMMessage.createTxtSendMessage("亲，当前咨询的人数较多，您可通过点击屏幕右下方+号，选择【视频咨询】直接与我联系，谢谢！", username);
                            message.setAttribute("em_extend_type", 1);
                            sendMessage(message);
                        } else {
                            if (consultType != null && consultType == 1) {//您可提供视频
                                RxPermissions.getInstance(getActivity())
                                        .request(
                                                Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.CAMERA)
                                        .subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean permission) {
                                                if (permission) {
                                                    checkConnectAndHideMenu();
                                                } else {
                                                    Toast.makeText(getActivity(), "你拒绝提供语音和摄像头的权限，无法视频通话", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("提示")
                                        .setMessage("抱歉，对方不提供视频咨询服务")
                                        .setPositiveButton("返回", null)
                                        .create().show();
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });

                break;

            case 18://名片
                // The card picker gets the current chat's id and type so the chosen card can be
                // sent back into this chat.
                Intent cardIntent = new Intent(getActivity(), RecommendFriendsActivity.class);
                cardIntent.putExtra("isFromChat", true);
                cardIntent.putExtra("title", "选择用户");
                cardIntent.putExtra("thirdId", username);
                cardIntent.putExtra("chatType", chatType);
                startActivity(cardIntent);
                break;
            case 19://收藏
                // The collection list opens in chat mode with this chat's id and type, so a
                // collected item can be sent here.
                Intent collectIntent = new Intent(getActivity(), MyCollectListActivity.class);
                collectIntent.putExtra("isChat", true);
                collectIntent.putExtra("thirdId", username);
                collectIntent.putExtra("chatType", chatType);
                startActivity(collectIntent);
                break;
            case 21:
                Toast.makeText(getActivity(), "该功能正在开发中", Toast.LENGTH_SHORT).show();
                break;
            case 22:
                Toast.makeText(getActivity(), "该功能正在开发中", Toast.LENGTH_SHORT).show();
                break;
            case 23:
                Toast.makeText(getActivity(), "该功能正在开发中", Toast.LENGTH_SHORT).show();
                break;
            case 24://群活动
                Intent intentGroupActivity = new Intent(getActivity(), GroupActivityListActivity.class);
                // The local group is preferred. The field filled by the server fetch in
                // registerExtendMenuItems is used only when the group is not known locally.
                EMGroup group = EMGroupManager.getInstance().getGroup(username);
                if (group == null) {
                    group = this.group;
                }
                // The owner flag compares the current user with the owner of the locally known
                // group, or of the group fetched from the server when it is not known locally.
                intentGroupActivity.putExtra("isMeGroupOwner", EMChatManager.getInstance().getCurrentUser().equals(group.getOwner()));
                intentGroupActivity.putExtra("groupId", username);
                startActivity(intentGroupActivity);
                break;

            case 25:
                // The transfer screen gets the chat id and type; the transfer item is registered
                // only for single chats.
                Intent transfer = new Intent(getActivity(), TransferMoneyActivity.class);
                transfer.putExtra("isFromChat", true);
                transfer.putExtra("title", "选择用户");
                transfer.putExtra("thirdId", username);
                transfer.putExtra("chatType", chatType);
                startActivity(transfer);
                break;

            default:
                break;
        }
        return false;
    }

    private void loadUserType(String thirdpartyUserId, final String currentType) {
        if (user != null) {
            user.getUserType();
        }
    }

    @Override
    public EaseCustomChatRowProvider getCustomChatRowProvider() {
        return null;
    }
}
