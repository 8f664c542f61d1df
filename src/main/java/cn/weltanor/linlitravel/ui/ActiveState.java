/*
 * Shows and sends the messages of one chat conversation. onActivityCreated reads the arguments.
 * initView then finds the views, and setUpView titles the screen, builds the MessageAdapter over
 * the conversation and wires the list, the input menu and the extend menu; it relies on what
 * initView set. Every outgoing message goes through sendMessage, which sets the chat type, lets
 * the ChatListener add attributes, sends the message, counts it in activeCount and refreshes the
 * list. messageListener refreshes the list on the UI thread when a new message for this
 * conversation arrives, and taps fall back to the built-in handling only when the listener is
 * absent or declines them.
 */
package cn.weltanor.linlitravel.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.utils.PathUtils;

import com.bumptech.glide.Glide;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseBaiduMapActivity;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.EaseVoiceRecorderView;
import com.easemob.easeui.widget.chatrow.EaseChatRowCard;
import com.easemob.easeui.widget.chatrow.EaseChatRowGroupActCard;
import com.easemob.easeui.widget.chatrow.EaseChatRowGroupActivity;
import com.easemob.easeui.widget.chatrow.EaseChatRowGroupNotice;
import com.easemob.easeui.widget.chatrow.EaseChatRowMoney;
import com.easemob.easeui.widget.chatrow.EaseChatRowText;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the chat screen: one conversation, given by the arguments "chatType" (1 one-to-one, 2
 * group, 3 chat room), "userId" (the peer, group or room id) and "user" (the peer). It shows the
 * messages, sends what the input menu and the extend menu give, and hands clicks on messages,
 * avatars and extend items to its ChatListener first.
 */
public class ActiveState extends Fragment {
    /**
     * Messages sent since the count was last reported; ChatActivity reports it and sets it back.
     */
    public static Integer activeCount = 0;

    /**
     * These are ids of the extend items that onBaseExtendMenuItemClick handles itself: a gallery
     * pick and a map pick.
     */
    protected static final int ITEM_PICTURE = 2;
    protected static final int ITEM_LOCATION = 3;
    /** Handled by the subclass: the choice between a voice and a video call. */
    protected static final int ITEM_CALL = 11;
    /** The subclass sends the picked image. */
    protected static final int REQUEST_PICTURE = 12;
    /**
     * Request code of the map screen; onActivityResult sends the latitude, longitude and address
     * it returns as a location message.
     */
    protected static final int REQUEST_LOCATION = 1;

    /**
     * setUpView and sendCardOfArguments remove one-shot keys from these arguments once they have
     * been used.
     */
    protected Bundle fragmentArgs;
    /**
     * One of the EaseConstant chat types; it chooses the title source, the chat type of outgoing
     * messages and whether the call item is offered.
     */
    protected int chatType;
    /**
     * The peer's user id in a one-to-one chat, otherwise the group or room id; it is also the
     * conversation key and the recipient of every message sent here.
     */
    protected String username;
    protected EaseUser user;
    /** Whether the peer offers voice or video consulting (1); null when not known. */
    protected Integer consultType;
    protected EaseTitleBar titleBar;
    protected EaseChatInputMenu chatInputMenu;
    protected EaseVoiceRecorderView voiceRecorderView;
    protected EditText messageEdit;
    /**
     * Set in setUpView before the MessageAdapter is built, because the adapter's constructor reads
     * it at once.
     */
    protected EMConversation conversation;
    protected MessageAdapter messageAdapter;
    /** The message last pressed long, which the context menu's result acts on. */
    protected EMMessage selectedMessage;
    /**
     * Checked once in initView; a permission granted later is not seen by the press-to-speak
     * button until the view is set up again.
     */
    protected boolean hasRecordPermission;
    /**
     * Built in initView and given to every registered extend item, so each tap reaches the
     * ChatListener first.
     */
    protected EaseChatInputMenu.ExtendMenuItemClickListener extendMenuClickListener;

    private ChatListener chatListener;
    private ListView listView;
    /**
     * There is at most one player at a time: playVoice releases the previous one and onDestroy
     * releases the last.
     */
    private MediaPlayer voicePlayer;

    private final EMEventListener messageListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            // Every other kind of SDK event is ignored.
            if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage) {
                return;
            }
            EMMessage message = (EMMessage) event.getData();
            // A one-to-one message belongs here when this peer sent it, and a group or room
            // message when it was sent to this id; in group "g1", a message addressed to "g1"
            // refreshes the list.
            boolean here = chatType == EaseConstant.CHATTYPE_SINGLE ? username.equals(message.getFrom()) : username.equals(message.getTo());
            // getActivity is null once the fragment is detached, and the refresh is then skipped.
            Activity activity = getActivity();
            if (here && activity != null) {
                // The refresh touches the ListView, which has to happen on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageAdapter.refresh();
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout holds the title bar, message list, input menu and voice recorder that
        // initView looks up.
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        // This id names the conversation; everything set up below depends on it.
        username = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        // Group pickers open the chat by the group's id alone.
        chatType = fragmentArgs.getInt(EaseConstant.EXTRA_CHAT_TYPE, EMGroupManager.getInstance().getGroup(username) != null
                ? EaseConstant.CHATTYPE_GROUP : EaseConstant.CHATTYPE_SINGLE);
        // May be null; setUpView then titles a one-to-one chat with the id.
        user = (EaseUser) fragmentArgs.get("user");
        // initView has to come first, because setUpView uses the views and the extend listener it
        // sets.
        initView();
        setUpView();
    }

    protected void initView() {
        View root = getView();
        titleBar = (EaseTitleBar) root.findViewById(R.id.title_bar);
        listView = (ListView) root.findViewById(R.id.message_list);
        chatInputMenu = (EaseChatInputMenu) root.findViewById(R.id.input_menu);
        voiceRecorderView = (EaseVoiceRecorderView) root.findViewById(R.id.voice_recorder);
        messageEdit = chatInputMenu.getChatPrimaryMenu().getEditText();
        hasRecordPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        extendMenuClickListener = new EaseChatInputMenu.ExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                // The listener gets the first say; when it returns false, or when there is no
                // listener, the item goes to the built-in picture and location handling.
                if (chatListener == null || !chatListener.onExtendMenuItemClick(itemId, view)) {
                    onBaseExtendMenuItemClick(itemId);
                }
            }
        };
    }

    public void ShowTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
    }

    protected void setUpView() {
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            // A one-to-one chat shows the peer's nickname when there is one, else the id; user
            // "u1" without a nickname is titled "u1".
            updateTitle(user != null && !TextUtils.isEmpty(user.getNick()) ? user.getNick() : username);
        } else {
            // Chat rooms are looked up in the group manager too; when it knows no such group, the
            // id becomes the title.
            EMGroup group = EMGroupManager.getInstance().getGroup(username);
            updateTitle(group != null ? group.getGroupName() : username);
        }
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The conversation has to exist before the adapter below, whose constructor reads it.
        conversation = EMChatManager.getInstance().getConversation(username);
        messageAdapter = new MessageAdapter(getActivity());
        listView.setAdapter(messageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMMessage message = messageAdapter.getItem(position);
                // The listener sees the tap first; only when it declines does openMessage choose
                // the default action by message type.
                if (chatListener == null || !chatListener.handleMessageClick(message)) {
                    openMessage(message, view);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedMessage = messageAdapter.getItem(position);
                if (chatListener != null) {
                    chatListener.onMessageLongClick(selectedMessage);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        chatInputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendText(content);
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
                sendBigExpression(emojicon.getName(), emojicon.getIdentityCode());
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Without the record permission the touch is refused with false and the recorder
                // never starts.
                return hasRecordPermission && voiceRecorderView.onPressToSpeakBtnTouch(v, event,
                        new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                            @Override
                            public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                                // The recorder hands back the file and its length in seconds, and
                                // they are sent at once as a voice message.
                                sendVoice(voiceFilePath, voiceTimeLength);
                            }
                        });
            }
        });
        registerExtendMenuItems();
        // Registered only after messageAdapter exists, because an incoming message makes the
        // listener call messageAdapter.refresh.
        EMChatManager.getInstance().registerEventListener(messageListener);
        String forwardMsgId = fragmentArgs.getString("forward_msg_id");
        if (forwardMsgId != null) {
            // Removing the key from both the arguments and the activity's intent keeps the message
            // from being forwarded again when the screen is built anew from either of them.
            fragmentArgs.remove("forward_msg_id");
            getActivity().getIntent().removeExtra("forward_msg_id");
            forwardMessage(forwardMsgId);
        }
        // Runs after the forward, so when both are given, the forwarded message comes first in the
        // list.
        sendCardOfArguments();
    }

    /**
     * Sends the card that the recommending screens open this chat with: a user's card
     * ("isSendCard") or a group's ("em_is_group_card"), with the attributes the card row and its
     * click read.
     */
    protected void sendCardOfArguments() {
        // The user card takes precedence when both card flags are set. Each flag is removed like
        // the forward id, so a rebuilt screen does not send the card twice.
        if (fragmentArgs.getBoolean("isSendCard", false)) {
            fragmentArgs.remove("isSendCard");
            getActivity().getIntent().removeExtra("isSendCard");
            // The text is only the visible fallback; the card row reads the attributes set below.
            EMMessage message = EMMessage.createTxtSendMessage("[名片]", username);
            message.setAttribute("headPic", fragmentArgs.getString("headPic"));
            message.setAttribute("doctorUserId", fragmentArgs.getString("doctorUserId"));
            message.setAttribute("doctorUsername", fragmentArgs.getString("doctorUsername"));
            message.setAttribute("doctorThirdId", fragmentArgs.getString("doctorThirdId"));
            message.setAttribute(EaseConstant.MESSAGE_ATTR_IS_CARD, true);
            sendMessage(message);
        } else if (fragmentArgs.getBoolean(EaseConstant.MESSAGE_ATTR_IS_GROUP_CARD, false)) {
            fragmentArgs.remove(EaseConstant.MESSAGE_ATTR_IS_GROUP_CARD);
            getActivity().getIntent().removeExtra(EaseConstant.MESSAGE_ATTR_IS_GROUP_CARD);
            EMMessage message = EMMessage.createTxtSendMessage("[群名片]", username);
            message.setAttribute(EaseConstant.MESSAGE_ATTR_KEY_GROUP_NAME, fragmentArgs.getString("groupName"));
            message.setAttribute(EaseConstant.MESSAGE_ATTR_KEY_GROUP_ID, fragmentArgs.getString("groupId"));
            message.setAttribute(EaseConstant.MESSAGE_ATTR_KEY_PIC, fragmentArgs.getString("groupPic"));
            message.setAttribute(EaseConstant.MESSAGE_ATTR_KEY_EXTENSION, fragmentArgs.getString("extension"));
            // This flag makes MessageAdapter choose the card row for the message.
            message.setAttribute(EaseConstant.MESSAGE_ATTR_IS_GROUP_CARD, true);
            sendMessage(message);
        }
    }

    /**
     * Sends here again a message of another conversation, as forwarding does: its text, picture
     * or place.
     */
    protected void forwardMessage(String msgId) {
        EMMessage message = EMChatManager.getInstance().getMessage(msgId);
        // An id that the chat manager does not know is ignored.
        if (message == null) {
            return;
        }
        switch (message.getType()) {
            case TXT:
                // The text is re-sent as new text, so the empty check in sendText applies.
                sendText(((TextMessageBody) message.getBody()).getMessage());
                break;
            case IMAGE:
                // The picture is sent from the original message's local path.
                sendMessage(EMMessage.createImageSendMessage(((FileMessageBody) message.getBody()).getLocalUrl(), false, username));
                break;
            case LOCATION: {
                LocationMessageBody body = (LocationMessageBody) message.getBody();
                sendLocation(body.getLatitude(), body.getLongitude(), body.getAddress());
                break;
            }
            // Other kinds, such as voice or video, are not forwarded.
            default:
                break;
        }
    }

    /**
     * A picture from the gallery and a location for every chat; calls for one-to-one chats.
     */
    protected void registerExtendMenuItems() {
        chatInputMenu.registerExtendMenuItem(getString(R.string.chat_item_picture), R.drawable.chat_item_picture, ITEM_PICTURE, extendMenuClickListener);
        chatInputMenu.registerExtendMenuItem(getString(R.string.chat_item_location), R.drawable.chat_item_location, ITEM_LOCATION, extendMenuClickListener);
        if (chatType == EaseConstant.CHATTYPE_SINGLE) {
            // Groups and chat rooms get no call item.
            chatInputMenu.registerExtendMenuItem(getString(R.string.chat_item_call), R.drawable.chat_item_call, ITEM_CALL, extendMenuClickListener);
        }
    }

    /**
     * Only pictures and locations are handled here; ITEM_CALL and any other id do nothing unless
     * the ChatListener has taken them.
     */
    private void onBaseExtendMenuItemClick(int itemId) {
        if (itemId == ITEM_PICTURE) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
        } else if (itemId == ITEM_LOCATION) {
            startActivityForResult(new Intent(getActivity(), EaseBaiduMapActivity.class), REQUEST_LOCATION);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A map pick without RESULT_OK or without data sends nothing, and missing coordinates read
        // as 0.
        if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK && data != null) {
            sendLocation(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0), data.getStringExtra("address"));
        }
    }

    public void setChatListener(ChatListener chatListener) {
        // The listener can be set at any time, and every use below checks it for null.
        this.chatListener = chatListener;
    }

    protected void updateTitle(String title) {
        titleBar.setTitle(title);
    }

    /**
     * The details of the group or chat room.
     */
    protected void openDetails() {
        if (chatListener != null) {
            chatListener.openChatDetails();
        }
    }

    /**
     * Shows what other screens sent to this conversation meanwhile (a card, a forwarded message).
     */
    @Override
    public void onResume() {
        super.onResume();
        // Null until setUpView has run.
        if (messageAdapter != null) {
            messageAdapter.refresh();
        }
    }

    /**
     * The title bar's back arrow calls this; it folds the extend menu, then closes the hosting
     * activity rather than only this fragment.
     */
    public void onBackPressed() {
        chatInputMenu.hideExtendMenuContainer();
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the chat manager from calling into a destroyed fragment, and the
        // voice player is released as well.
        EMChatManager.getInstance().unregisterEventListener(messageListener);
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        super.onDestroy();
    }

    protected void sendText(String content) {
        // Empty or null text is dropped, so pressing send on an empty field sends nothing.
        if (!TextUtils.isEmpty(content)) {
            sendMessage(EMMessage.createTxtSendMessage(content, username));
        }
    }

    /**
     * A big expression goes as its name in brackets, marked with its id.
     */
    protected void sendBigExpression(String name, String identityCode) {
        // An expression named "smile" is sent as the text "[smile]"; the two attributes carry the
        // expression flag and its id.
        EMMessage message = EMMessage.createTxtSendMessage("[" + name + "]", username);
        message.setAttribute(EaseConstant.MESSAGE_ATTR_IS_BIG_EXPRESSION, true);
        message.setAttribute(EaseConstant.MESSAGE_ATTR_EXPRESSION_ID, identityCode);
        sendMessage(message);
    }

    protected void sendVoice(String filePath, int seconds) {
        sendMessage(EMMessage.createVoiceSendMessage(filePath, seconds, username));
    }

    protected void sendImageUri(Uri uri) {
        // The content Uri is turned into a file path; when that fails, nothing is sent.
        String path = PathUtils.getPath(getActivity(), uri);
        if (path != null) {
            sendMessage(EMMessage.createImageSendMessage(path, false, username));
        }
    }

    protected void sendVideo(String videoPath, String thumbPath, int seconds) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, seconds, username));
    }

    protected void sendLocation(double latitude, double longitude, String address) {
        sendMessage(EMMessage.createLocationSendMessage(latitude, longitude, address, username));
    }

    /**
     * Sends to this conversation's peer, group or room and shows the message.
     */
    protected void sendMessage(EMMessage message) {
        // A one-to-one message keeps the type the SDK gave it, while groups and rooms need theirs
        // set before sending.
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseConstant.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        if (chatListener != null) {
            // The listener adds its attributes before the send, so they travel with the message.
            chatListener.attachRobotFlag(message);
        }
        // No send callback is given; the refresh below shows the message as the chat SDK holds it.
        EMChatManager.getInstance().sendMessage(message, null);
        // Every message sent through here, cards and forwards included, raises the count.
        activeCount++;
        messageAdapter.refresh();
    }

    /**
     * What a tap on a message does when the listener leaves it: a picture opens full screen, a
     * voice message plays, a video plays, a location opens on the map.
     */
    private void openMessage(EMMessage message, View row) {
        switch (message.getType()) {
            case IMAGE: {
                ArrayList<String> paths = new ArrayList<>();
                // The viewer gets a list of one path and opens it at position 0.
                paths.add(fileOf(message));
                startActivity(new Intent(getActivity(), ViewPhotoActivity.class)
                        .putStringArrayListExtra("localListpictures", paths).putExtra("position", 0));
                break;
            }
            case VOICE:
                playVoice(fileOf(message));
                break;
            case VIDEO:
                startActivity(new Intent(getActivity(), ItemVideoPlayerActivity.class)
                        .putExtra("videoUrl", fileOf(message)).putExtra("videoImageUrl", ""));
                break;
            case LOCATION: {
                // The map screen gets the point and address under the same extra keys that
                // onActivityResult reads back from it.
                LocationMessageBody body = (LocationMessageBody) message.getBody();
                startActivity(new Intent(getActivity(), EaseBaiduMapActivity.class)
                        .putExtra("latitude", body.getLatitude()).putExtra("longitude", body.getLongitude())
                        .putExtra("address", body.getAddress()));
                break;
            }
            default:
                break;
        }
    }

    private void playVoice(String path) {
        // A voice that is still playing stops when its player is released.
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        voicePlayer = new MediaPlayer();
        try {
            voicePlayer.setDataSource(path);
            voicePlayer.prepare();
            voicePlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message's file: the local copy when there is one, else where the server keeps it.
     */
    private static String fileOf(EMMessage message) {
        // The cast holds for the picture, voice and video messages that openMessage and MessageRow
        // pass here.
        FileMessageBody body = (FileMessageBody) message.getBody();
        String local = body.getLocalUrl();
        // For example, a received voice with no local file, or one whose local copy was deleted,
        // plays from its remote url.
        return local != null && new File(local).exists() ? local : body.getRemoteUrl();
    }

    /**
     * The conversation's messages, oldest first. Messages with a row of their own (cards,
     * transfers, group activities, notices) get that row; the listener's provider may give others.
     */
    protected class MessageAdapter extends BaseAdapter {
        /**
         * The view types run from 0 to 5; getViewTypeCount returns 6, so every type fits the
         * ListView's recycling.
         */
        private static final int TYPE_DEFAULT = 0;
        private static final int TYPE_CARD = 1;
        private static final int TYPE_GROUP_ACT_CARD = 2;
        private static final int TYPE_GROUP_ACTIVITY = 3;
        private static final int TYPE_NOTICE = 4;
        private static final int TYPE_MONEY = 5;

        private final Context context;
        /**
         * A list of the adapter's own, replaced whole on every refresh.
         */
        private List<EMMessage> messages = new ArrayList<>();

        MessageAdapter(Context context) {
            this.context = context;
            // The constructor fills the list at once, so conversation and listView must already be
            // set.
            refresh();
        }

        /**
         * Reads the conversation again and scrolls to its last message.
         */
        public void refresh() {
            messages = new ArrayList<>(conversation.getAllMessages());
            notifyDataSetChanged();
            // This is the last index; an empty conversation gives -1.
            listView.setSelection(messages.size() - 1);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // This has to stay one more than the highest TYPE_ value.
            return 6;
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            // The checks run in this order, so a message with several flags gets the first match;
            // user cards and group cards share one row.
            if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_CARD, false)
                    || message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_GROUP_CARD, false)) {
                return TYPE_CARD;
            } else if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_CARD_GROUP_ACTIVITY, false)) {
                return TYPE_GROUP_ACT_CARD;
            } else if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_ACTIVITY, false)) {
                return TYPE_GROUP_ACTIVITY;
            } else if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_NOTICE, false)) {
                return TYPE_NOTICE;
            } else if (message.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_TRANSFER_MONEY, false)) {
                return TYPE_MONEY;
            }
            return TYPE_DEFAULT;
        }

        /**
         * A row the listener's provider gives is used as it is; the others are reused by type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            // The provider is asked again for each row, so the listener may change it at any time.
            EaseCustomChatRowProvider provider = chatListener != null ? chatListener.getCustomChatRowProvider() : null;
            // A provider row is a new view each time, and convertView is not offered to it.
            EaseChatRowText row = provider != null ? provider.getCustomChatRow(message, position, this) : null;
            if (row == null) {
                int type = getItemViewType(position);
                // convertView is reused only when its class is exactly the one rowClass gives for
                // this type; a card row handed in for a text message is dropped and a MessageRow
                // is made.
                row = convertView != null && convertView.getClass() == rowClass(type) ? (EaseChatRowText) convertView
                        : createRow(type, message, position);
            }
            // A reused row gets the current message and position here.
            row.setUpView(message, position);
            return row;
        }

        /**
         * Each type has to map to the class createRow builds for it, or rows of that type are
         * never reused.
         */
        private Class<?> rowClass(int type) {
            switch (type) {
                case TYPE_CARD:
                    return EaseChatRowCard.class;
                case TYPE_GROUP_ACT_CARD:
                    return EaseChatRowGroupActCard.class;
                case TYPE_GROUP_ACTIVITY:
                    return EaseChatRowGroupActivity.class;
                case TYPE_NOTICE:
                    return EaseChatRowGroupNotice.class;
                case TYPE_MONEY:
                    return EaseChatRowMoney.class;
                default:
                    return MessageRow.class;
            }
        }

        private EaseChatRowText createRow(int type, EMMessage message, int position) {
            switch (type) {
                case TYPE_CARD:
                    return new EaseChatRowCard(context, message, position, this);
                case TYPE_GROUP_ACT_CARD:
                    return new EaseChatRowGroupActCard(context, message, position, this);
                case TYPE_GROUP_ACTIVITY:
                    return new EaseChatRowGroupActivity(context, message, position, this);
                case TYPE_NOTICE:
                    return new EaseChatRowGroupNotice(context, message, position, this);
                case TYPE_MONEY:
                    return new EaseChatRowMoney(context, message, position, this);
                default:
                    return new MessageRow(context, message, position, this);
            }
        }
    }

    /**
     * The row of an ordinary message: the sender's avatar and the message, on the right when sent
     * and on the left when received. Text shows with its smileys, a picture as a thumbnail, other
     * kinds as a label.
     */
    private class MessageRow extends EaseChatRowText {
        private LinearLayout rowLayout;
        private ImageView avatarView;
        private TextView contentView;
        private ImageView pictureView;

        MessageRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
            super(context, message, position, adapter);
        }

        @Override
        protected void onInflatView() {
            // The layout supplies the four views that onFindViewById looks up.
            inflater.inflate(R.layout.chat_row_message, this);
        }

        @Override
        protected void onFindViewById() {
            rowLayout = (LinearLayout) findViewById(R.id.ll_chat_row);
            avatarView = (ImageView) findViewById(R.id.iv_userhead);
            contentView = (TextView) findViewById(R.id.tv_chatcontent);
            pictureView = (ImageView) findViewById(R.id.iv_chat_picture);
        }

        @Override
        protected void onSetUpView() {
            // Sent messages sit at the end side (the right in left-to-right layouts), and received
            // ones at the start.
            rowLayout.setGravity(message.direct == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
            EaseUserUtils.setUserNickAndAvatar(message.getFrom(), null, avatarView, context, null, false);
            // Set on each setup, so a reused row reports the sender of its current message.
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatListener != null) {
                        chatListener.onAvatarClicked(message.getFrom());
                    }
                }
            });
            // Both views are reset first, because a reused row may still show a picture or hidden
            // text from its previous message.
            pictureView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
            switch (message.getType()) {
                case TXT:
                    handleTextMessage();
                    break;
                case IMAGE:
                    contentView.setVisibility(GONE);
                    pictureView.setVisibility(VISIBLE);
                    // Glide loads the local file or the remote url that fileOf chooses.
                    Glide.with(context).load(fileOf(message)).into(pictureView);
                    break;
                case VOICE:
                    contentView.setText(R.string.chat_voice);
                    break;
                case VIDEO:
                    contentView.setText(R.string.chat_video);
                    break;
                case LOCATION:
                    // getString here is the fragment's; it fills the address into the location
                    // label.
                    contentView.setText(getString(R.string.chat_location, ((LocationMessageBody) message.getBody()).getAddress()));
                    break;
                default:
                    // Message kinds not listed above get a generic label.
                    contentView.setText(R.string.chat_unknown);
                    break;
            }
        }
    }

    /**
     * What the chat screen lets its subclass decide.
     */
    public interface ChatListener {
        /** Adds the subclass's attributes to a message about to be sent. */
        void attachRobotFlag(EMMessage message);

        /** Opens the details of the group or chat room. */
        void openChatDetails();

        /**
         * Given the sender's user id.
         */
        void onAvatarClicked(String userId);

        /** True when the tap on the message was handled. */
        boolean handleMessageClick(EMMessage message);

        /**
         * Called after selectedMessage has been set.
         */
        void onMessageLongClick(EMMessage message);

        /** True when the extend menu item was handled. */
        boolean onExtendMenuItemClick(int itemId, View view);

        /** Rows of the subclass's own for some messages, or null. */
        EaseCustomChatRowProvider getCustomChatRowProvider();
    }
}
