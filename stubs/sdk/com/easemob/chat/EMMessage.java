/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.EMError;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One chat message: a body, the accounts (or group) it goes between, and extension attributes
 * kept as JSON, so that a string "12" reads as the int 12 and the other way round.
 */
public class EMMessage implements Parcelable {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage(Type.valueOf(in.readString()), Direct.valueOf(in.readString()));
            message.chatType = ChatType.valueOf(in.readString());
            message.status = Status.valueOf(in.readString());
            message.from = in.readString();
            message.to = in.readString();
            message.msgId = in.readString();
            message.msgTime = in.readLong();
            message.body = in.readParcelable(MessageBody.class.getClassLoader());
            try {
                message.attributes = new JSONObject(in.readString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            message.delivered = in.readInt() != 0;
            message.acked = in.readInt() != 0;
            return message;
        }

        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    public Direct direct;
    public Status status = Status.CREATE;
    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private String msgId = UUID.randomUUID().toString();
    private long msgTime = System.currentTimeMillis();
    private MessageBody body;
    private JSONObject attributes = new JSONObject();
    private boolean delivered;
    private boolean acked;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSendMessage(Type.TXT, new TextMessageBody(content), to);
    }

    /** Images are sent as they are, so the original-size flag changes nothing. */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String to) {
        return createSendMessage(Type.IMAGE, new ImageMessageBody(imagePath), to);
    }

    public static EMMessage createVoiceSendMessage(String voicePath, int seconds, String to) {
        return createSendMessage(Type.VOICE, new VoiceMessageBody(voicePath, seconds), to);
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int seconds, String to) {
        return createSendMessage(Type.VIDEO, new VideoMessageBody(videoPath, thumbPath, seconds), to);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return createSendMessage(Type.LOCATION, new LocationMessageBody(address, latitude, longitude), to);
    }

    private static EMMessage createSendMessage(Type type, MessageBody body, String to) {
        EMMessage message = createSendMessage(type);
        message.body = body;
        message.to = to;
        return message;
    }

    /** The copy that the server keeps for a recipient: same id, body and attributes. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.chatType = chatType;
        copy.status = Status.SUCCESS;
        copy.from = from;
        copy.to = to;
        copy.msgId = msgId;
        copy.msgTime = msgTime;
        copy.body = body;
        try {
            copy.attributes = new JSONObject(attributes.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return copy;
    }

    /** The conversation the message belongs to: the group, or the account at the other end. */
    String conversationId() {
        return chatType != ChatType.Chat || direct == Direct.SEND ? to : from;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** Sets the recipient (an account or a group id). */
    public void setReceipt(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public void setAttribute(String name, String value) {
        put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        put(name, value);
    }

    public void setAttribute(String name, int value) {
        put(name, value);
    }

    public void setAttribute(String name, JSONArray value) {
        put(name, value);
    }

    private void put(String name, Object value) {
        try {
            attributes.put(name, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A string attribute that was set to null reads as null. */
    public String getStringAttribute(String name) throws EaseMobException {
        try {
            return attributes.has(name) && attributes.isNull(name) ? null : attributes.getString(name);
        } catch (JSONException e) {
            throw new EaseMobException(EMError.GENERAL_ERROR, e.getMessage());
        }
    }

    public String getStringAttribute(String name, String defaultValue) {
        if (!attributes.has(name)) {
            return defaultValue;
        }
        return attributes.isNull(name) ? null : attributes.optString(name);
    }

    public int getIntAttribute(String name) throws EaseMobException {
        try {
            return attributes.getInt(name);
        } catch (JSONException e) {
            throw new EaseMobException(EMError.GENERAL_ERROR, e.getMessage());
        }
    }

    public int getIntAttribute(String name, int defaultValue) {
        return attributes.optInt(name, defaultValue);
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        return attributes.optBoolean(name, defaultValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type.name());
        out.writeString(direct.name());
        out.writeString(chatType.name());
        out.writeString(status.name());
        out.writeString(from);
        out.writeString(to);
        out.writeString(msgId);
        out.writeLong(msgTime);
        out.writeParcelable(body, flags);
        out.writeString(attributes.toString());
        out.writeInt(delivered ? 1 : 0);
        out.writeInt(acked ? 1 : 0);
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", body:" + body + "}";
    }
}
