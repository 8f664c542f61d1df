package com.easemob.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

/**
 * Lets a chat screen show some messages in rows of its own.
 */
public interface EaseCustomChatRowProvider {
    /**
     * The row for the message, or null to show it in the default row.
     */
    EaseChatRowText getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
