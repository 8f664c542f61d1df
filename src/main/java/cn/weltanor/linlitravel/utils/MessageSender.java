package cn.weltanor.linlitravel.utils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;

public class MessageSender {

    /**
     * A group or chat-room chat_type sets that chat type. Any other value leaves the message's
     * chat type as it is. No send callback is given.
     */
    public static void sendMessage(EMMessage message, int chat_type) {
        if(chat_type== EaseConstant.CHATTYPE_GROUP){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }else if(chat_type==EaseConstant.CHATTYPE_CHATROOM){
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        EMChatManager.getInstance().sendMessage(message, null);
    }

    /**
     * A null message is ignored. Unlike sendMessage, other chat_type values set a one-to-one
     * Chat.
     */
    public static void sendMessageWithCallback(EMMessage message, int chat_type, EMCallBack callBack) {
        if(message == null)
            return;
        if(chat_type== EaseConstant.CHATTYPE_GROUP){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }else if(chat_type==EaseConstant.CHATTYPE_CHATROOM){
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }else{
            message.setChatType(EMMessage.ChatType.Chat);
        }
        EMChatManager.getInstance().sendMessage(message, callBack);
    }
}
