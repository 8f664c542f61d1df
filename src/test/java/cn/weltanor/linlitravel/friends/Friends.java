package cn.weltanor.linlitravel.friends;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import cn.weltanor.linlitravel.AppRunner;

import static org.robolectric.Shadows.shadowOf;

/** Ways into the friends screens, and the other accounts' chat sessions. */
final class Friends {
    private Friends() {
    }

    /** Opens a push notification of the given ACTIVITY_MODEL, as JPush hands it to the app's receiver. */
    static Activity openNotification(String model) throws Exception {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("cn.weltanor.linlitravel")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"ACTIVITY_MODEL\":\"" + model + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The friend requests screen, from the add-friend notification. */
    static Activity openFriendRequests() throws Exception {
        return openNotification("36");
    }

    /** A second chat session, logged in as the user. */
    static EMChatManager session(Store.User user) {
        EMChatManager session = new EMChatManager();
        session.login(user.thirdId, "x", FAIL);
        return session;
    }

    /** A callback that fails the test on an error. */
    private static final EMCallBack FAIL = new EMCallBack() {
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
    };

    /** The message of the alert dialog shown last. */
    static String latestDialogText() {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Fills the phone's address book: each three are a name, its sort key (pinyin) and a phone number. */
    static void phoneContacts(final String... contacts) {
        android.content.ContentProvider provider = new android.content.ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
                android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
                List<String> columns = Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Phone.NUMBER);
                for (int i = 0; i < contacts.length; i += 3) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        int column = columns.indexOf(projection[c]);
                        row[c] = column < 0 ? (Object) (i / 3 + 1) : contacts[i + column];
                    }
                    cursor.addRow(row);
                }
                return cursor;
            }

            @Override
            public String getType(android.net.Uri uri) {
                return null;
            }

            @Override
            public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
                return null;
            }

            @Override
            public int delete(android.net.Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
    }

    /** The view the list's adapter makes for the row at that position. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Something done on the chat service as one account. */
    interface ChatAction {
        void run() throws Exception;
    }

    /** Logs the app's chat session in as the user for the action (before the app signs anyone in). */
    static void onChat(Store.User user, ChatAction action) throws Exception {
        EMChatManager.getInstance().login(user.thirdId, "x", FAIL);
        try {
            action.run();
        } finally {
            EMChatManager.getInstance().logout(false, null);
        }
    }

    /** The position of the first item of the list that the condition holds for, or -1. */
    static <T> int position(ListView list, java.util.function.Predicate<T> condition) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            T item = (T) list.getAdapter().getItem(i);
            if (condition.test(item)) {
                return i;
            }
        }
        return -1;
    }

    /** Makes the two users friends on the chat service and the backend, before the app signs in. */
    static void befriend(Store.User a, Store.User b) throws Exception {
        onChat(a, () -> com.easemob.chat.EMContactManager.getInstance().addContact(b.thirdId, ""));
        session(b).acceptInvitation(a.thirdId);
        AppRunner.server().store.befriend(a.id, b.id);
    }

    /** Signs the user in and waits until the app has loaded the friends into its contacts. */
    static Activity signInWithFriends(Store.User user, Store.User... friends) throws Exception {
        Activity main = AppRunner.signIn(user);
        for (Store.User friend : friends) {
            if (!AppRunner.await(() -> cn.weltanor.linlitravel.YouYibilingHelper.getInstance().isFriend(friend.id), 5000)) {
                throw new AssertionError(friend.usrName + " is not among the contacts");
            }
        }
        return main;
    }

    /** The view the recycler's adapter makes and binds for the item at that position. */
    static View item(androidx.recyclerview.widget.RecyclerView list, int position) {
        @SuppressWarnings("unchecked")
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Waits until the activity starts another screen and returns the intent, without creating that screen. */
    static Intent started(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        AppRunner.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 5000);
        return next[0];
    }

    /** Clicks the shown view of the activity with that text (a button without an id). */
    static void clickText(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no " + text + " on " + AppRunner.describe(activity));
        }
        found.get(0).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The group's blocked users on the chat service (set there by its console; the app only unblocks). */
    @SuppressWarnings("unchecked")
    static List<String> blockedIn(com.easemob.chat.EMGroup group) throws Exception {
        java.lang.reflect.Field blocked = com.easemob.chat.EMGroup.class.getDeclaredField("blockedUsers");
        blocked.setAccessible(true);
        return (List<String>) blocked.get(group);
    }

    /** Opens the chat the intent starts and waits for the card it sends to reach the receiver's conversation. */
    static com.easemob.chat.EMMessage cardSentBy(Intent chat, Store.User receiver, String conversationId) throws Exception {
        org.robolectric.Robolectric.buildActivity(cn.weltanor.linlitravel.ui.ChatActivity.class, chat).setup();
        EMChatManager session = session(receiver);
        if (!AppRunner.await(() -> session.getConversation(conversationId).getAllMessages().size() == 1, 5000)) {
            throw new AssertionError("no card in " + conversationId);
        }
        return session.getConversation(conversationId).getAllMessages().get(0);
    }
}
