package cn.weltanor.linlitravel.utils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

public class MessageSender {

    /**
     * chat_type 2 means group chat and 3 means chat room. Any other value leaves the message's
     * chat type as it is. No send callback is given.
     */
    public static void sendMessage2(EMMessage message, int chat_type) {
        if(chat_type== 2){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }else if(chat_type==3){
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }

        EMChatManager.getInstance().sendMessage(message, null);
    }

    /**
     * A null message is ignored. Unlike sendMessage2, other chat_type values set a one-to-one
     * Chat.
     */
    public static void sendMessageWithCallback(EMMessage message, int chat_type, EMCallBack callBack) {
        if(message == null)
            return;
        if(chat_type== 2){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }else if(chat_type==3){
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }else{
            message.setChatType(EMMessage.ChatType.Chat);
        }
        EMChatManager.getInstance().sendMessage(message, callBack);
    }
}
