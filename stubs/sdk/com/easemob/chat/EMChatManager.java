/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMGroupChangeListener;
import com.easemob.chat.EMCallStateChangeListener.CallError;
import com.easemob.chat.EMCallStateChangeListener.CallState;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A session on the in-process chat server (see EMChatServer): the account logged in on it, its
 * listeners and its call. getInstance() is the app's session. Everything runs on the calling
 * thread: callbacks and listeners are called before the method returns, and what one session
 * does reaches the listeners of another session on the thread that did it.
 */
public class EMChatManager {

    private static EMChatManager instance;
    private static OkHttpClient httpClient;

    private String currentUser;
    private final EMChatOptions chatOptions = new EMChatOptions();
    private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<EMCallStateChangeListener> callListeners = new CopyOnWriteArrayList<>();
    /** Set through EMContactManager and EMGroupManager, which act on the app's session. */
    EMContactListener contactListener;
    final List<EMGroupChangeListener> groupListeners = new CopyOnWriteArrayList<>();
    /** The other session of the call in progress, whether this side was called, and answered. */
    private EMChatManager callPeer;
    private boolean callIncoming;
    private boolean callAnswered;

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /**
     * A further session on the same in-process server, e.g. the other end of a chat or a call in
     * a test; it has its own listeners, but contact and group listeners belong to the app's.
     */
    public EMChatManager() {
    }

    String user() {
        return currentUser;
    }

    String requireUser() throws EMServiceNotReadyException {
        if (currentUser == null) {
            throw new EMServiceNotReadyException("not logged in");
        }
        return currentUser;
    }

    // login

    /**
     * Any non-empty username and password log in: the app's own backend is the authority on
     * accounts. Connection listeners hear onConnected, and notices that waited for the account
     * are handed on. A session of the same account elsewhere is dropped: its connection
     * listeners hear onDisconnected(CONNECTION_CONFLICT).
     */
    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(EMError.INVALID_USER, "username or password is empty");
            return;
        }
        if (currentUser != null) {
            leave();
        }
        for (EMChatManager other : EMChatServer.get().sessionsOf(username)) {
            other.leave();
            for (EMConnectionListener listener : other.connectionListeners) {
                listener.onDisconnected(EMError.CONNECTION_CONFLICT);
            }
        }
        currentUser = username;
        EMChatServer.get().connect(this);
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        EMChatServer.get().flush(this);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        leave();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void leave() {
        endCall();
        EMChatServer.get().disconnect(this);
        currentUser = null;
    }

    /** The account logged in, or "" when there is none. */
    public String getCurrentUser() {
        return currentUser == null ? "" : currentUser;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    /** Nicknames are only shown in push notifications, which this stand-in has none of. */
    public boolean updateCurrentUserNick(String nick) {
        return isConnected();
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    /** Listeners added while connected hear onConnected at once. */
    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
        if (isConnected()) {
            listener.onConnected();
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    // messages

    /** Conversations live on the in-process server, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The conversation with an account or group; a loose one when no one is logged in. */
    public EMConversation getConversation(String username) {
        return currentUser == null ? new EMConversation(username) : EMChatServer.get().conversation(currentUser, username);
    }

    /** A message of any of the account's conversations, by its id; null when there is none. */
    public EMMessage getMessage(String msgId) {
        return currentUser == null ? null : EMChatServer.get().message(currentUser, msgId);
    }

    public void registerEventListener(EMEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    /** The chat room of that id, made at first use; the account asking is one of its members. */
    public EMChatRoom getChatRoom(String roomId) {
        return currentUser == null ? null : EMChatServer.get().chatRoom(roomId, currentUser);
    }

    /**
     * Stores the message in the sender's conversation and a copy in each recipient's (the
     * account, or every other member of the group), and hands the copy to the recipients logged
     * in now as EventNewMessage (EventNewCMDMessage for a command). The message's status ends as
     * SUCCESS or FAIL.
     */
    public void sendMessage(EMMessage message) throws EaseMobException {
        message.status = EMMessage.Status.INPROGRESS;
        try {
            EMChatServer.get().send(this, message);
            message.status = EMMessage.Status.SUCCESS;
        } catch (EaseMobException e) {
            message.status = EMMessage.Status.FAIL;
            throw e;
        }
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        try {
            sendMessage(message);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (EaseMobException e) {
            if (callback != null) {
                callback.onError(e.getErrorCode(), e.getMessage());
            }
        }
    }

    /** Keeps a message (sent or received) in its conversation without sending it. */
    public void saveMessage(EMMessage message) {
        if (currentUser != null) {
            EMChatServer.get().save(currentUser, message);
        }
    }

    void receive(EMMessage message) {
        fire(message.getType() == EMMessage.Type.CMD ? EMNotifierEvent.Event.EventNewCMDMessage : EMNotifierEvent.Event.EventNewMessage, message);
    }

    void deliveryAck(EMMessage message) {
        fire(EMNotifierEvent.Event.EventDeliveryAck, message);
    }

    private void fire(EMNotifierEvent.Event event, EMMessage message) {
        for (EMEventListener listener : eventListeners) {
            listener.onEvent(new EMNotifierEvent(event, message));
        }
    }

    /**
     * Copies a file to localPath: a file: URL (what a received message's body carries) or a path
     * is copied, an http(s) URL is fetched with the given headers.
     */
    public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers, EMCallBack callback) {
        File target = new File(localPath);
        try {
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            if (remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://")) {
                Request.Builder request = new Request.Builder().url(remoteUrl);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
                try (Response response = http().newCall(request.build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + remoteUrl);
                    }
                    copy(response.body().byteStream(), target);
                }
            } else {
                File source = remoteUrl.startsWith("file:") ? new File(URI.create(remoteUrl)) : new File(remoteUrl);
                copy(new FileInputStream(source), target);
            }
        } catch (IOException | RuntimeException e) {
            target.delete();
            callback.onError(EMError.DOWNLOAD_FAILED, e.getMessage());
            return;
        }
        callback.onSuccess();
    }

    private static synchronized OkHttpClient http() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (InputStream source = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = source.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    // contacts

    public void acceptInvitation(String username) throws EaseMobException {
        EMChatServer.get().answerInvitation(requireUser(), username, true);
    }

    public void refuseInvitation(String username) throws EaseMobException {
        EMChatServer.get().answerInvitation(requireUser(), username, false);
    }

    // voice calls

    /**
     * The broadcast the app's session sends when it is called: extras "from" (the caller), "to"
     * and "type" ("voice" or "video"). It needs EMChat.init to have been given the app's context.
     */
    public String getIncomingCallBroadcastAction() {
        return "com.easemob.chat.incoming_call";
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        callListeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        callListeners.remove(listener);
    }

    /**
     * Calls an account: CONNECTING, then CONNECTED once a session of it rings, or DISCONNNECTED
     * with ERROR_INAVAILABLE (no session that can ring) or ERROR_BUSY (it is in a call). No
     * audio flows.
     */
    public void makeVoiceCall(String username) throws EMServiceNotReadyException {
        makeCall(username, "voice");
    }

    /** As makeVoiceCall; no picture flows either. */
    public void makeVideoCall(String username) throws EMServiceNotReadyException {
        makeCall(username, "video");
    }

    private void makeCall(String username, String type) throws EMServiceNotReadyException {
        requireUser();
        if (callPeer != null) {
            throw new EMServiceNotReadyException("a call is in progress");
        }
        callState(CallState.CONNECTING, CallError.ERROR_NONE);
        EMChatManager callee = null;
        for (EMChatManager session : EMChatServer.get().sessionsOf(username)) {
            if (session != this && (session != getInstance() || EMChat.getInstance().appContext != null)) {
                callee = session;
                break;
            }
        }
        if (callee == null) {
            callState(CallState.DISCONNNECTED, CallError.ERROR_INAVAILABLE);
            return;
        }
        if (callee.callPeer != null) {
            callState(CallState.DISCONNNECTED, CallError.ERROR_BUSY);
            return;
        }
        callPeer = callee;
        callIncoming = false;
        callAnswered = false;
        callee.callPeer = this;
        callee.callIncoming = true;
        callee.callAnswered = false;
        callState(CallState.CONNECTED, CallError.ERROR_NONE);
        if (callee == getInstance()) {
            Context context = EMChat.getInstance().appContext;
            Intent intent = new Intent(getIncomingCallBroadcastAction());
            intent.setPackage(context.getPackageName());
            intent.putExtra("from", currentUser);
            intent.putExtra("to", username);
            intent.putExtra("type", type);
            context.sendBroadcast(intent);
        }
    }

    /** Answers the ringing call: both sides hear ACCEPTED. */
    public void answerCall() throws EaseMobException {
        EMChatManager peer = ringingCall();
        callAnswered = true;
        peer.callAnswered = true;
        callState(CallState.ACCEPTED, CallError.ERROR_NONE);
        peer.callState(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    /** Refuses the ringing call: the caller hears DISCONNNECTED with REJECTED. */
    public void rejectCall() throws EaseMobException {
        EMChatManager peer = ringingCall();
        hangUp(peer, CallError.REJECTED);
    }

    /** Ends the call in progress, if any: both sides hear DISCONNNECTED. */
    public void endCall() {
        if (callPeer != null) {
            hangUp(callPeer, CallError.ERROR_NONE);
        }
    }

    /** Calls in the process never go through a relay. */
    public boolean isDirectCall() {
        return true;
    }

    private EMChatManager ringingCall() throws EaseMobException {
        if (callPeer == null || !callIncoming || callAnswered) {
            throw new EaseMobException(EMError.GENERAL_ERROR, "no call is ringing");
        }
        return callPeer;
    }

    private void hangUp(EMChatManager peer, CallError peerError) {
        callPeer = null;
        peer.callPeer = null;
        callState(CallState.DISCONNNECTED, CallError.ERROR_NONE);
        peer.callState(CallState.DISCONNNECTED, peerError);
    }

    private void callState(CallState state, CallError error) {
        for (EMCallStateChangeListener listener : callListeners) {
            listener.onCallStateChanged(state, error);
        }
    }
}
