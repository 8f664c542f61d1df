package cn.weltanor.linlitravel.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.ui.ChatActivity;

/** The other end of a chat, and the chat screen as the app opens it. */
public final class ChatFixture {
    private ChatFixture() {
    }

    /** A second chat session, logged in as the user with the chat account the backend gave. */
    public static EMChatManager logIn(Store.User user) {
        return logIn(user, new EMChatManager());
    }

    /** The given session, logged in as the user. */
    static EMChatManager logIn(Store.User user, EMChatManager session) {
        session.login(user.thirdId, user.thirdPwd, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        return session;
    }

    /**
     * Makes the signed-in user and the other one friends as the app learns it: the backend keeps
     * the friendship, the chat service tells the app the contact was added, and the app's
     * contact list follows.
     */
    public static void befriend(Store.User me, Store.User friend, EMChatManager friendChat) throws Exception {
        AppRunner.server().store.befriend(me.id, friend.id);
        EMContactManager.getInstance().addContact(friend.thirdId, "");
        friendChat.acceptInvitation(me.thirdId);
        if (!AppRunner.await(() -> YouYibilingHelper.getInstance().getContacts().containsKey(friend.thirdId), 5000)) {
            throw new AssertionError("no contact " + friend.thirdId);
        }
    }

    /** The chat as a profile's chat button (one-to-one) or a group's row opens it. */
    public static Activity openChat(String userId, int chatType) throws Exception {
        return open(userId, chatType).get();
    }

    static ActivityController<ChatActivity> open(String userId, int chatType) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", userId).putExtra("chatType", chatType);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        Activity chat = controller.get();
        if (!AppRunner.await(() -> chat.findViewById(R.id.message_list) != null, 5000)) {
            throw new AssertionError("no chat: " + AppRunner.describe(chat));
        }
        return controller;
    }

    /**
     * Taps the shown view whose text is the given one, e.g. an item of the extend menu: the tap
     * goes to the view or, when it takes none, to the row around it (or the list item).
     */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppRunner.describe(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                ShadowLooper.idleMainLooper();
                return;
            }
            view = parent;
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view of that type, e.g. the smiley grid. */
    static View findFirst(Activity activity, Class<? extends View> type) {
        return findFirst(activity.getWindow().getDecorView(), type);
    }

    private static View findFirst(View view, Class<? extends View> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last message of the session's conversation with an account or group. */
    public static EMMessage last(EMChatManager session, String with) {
        List<EMMessage> messages = session.getConversation(with).getAllMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
