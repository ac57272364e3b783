// Stand-in for the Easemob 2.x chat SDK (com.easemob): the signed-in user's conversation with one
// other user, over the messages EMChatManager keeps for it.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String username;
    private final List<EMMessage> messages;

    EMConversation(String username, List<EMMessage> messages) {
        this.username = username;
        this.messages = messages;
    }

    public String getUserName() {
        return username;
    }

    /** The messages in the order they were sent or received. */
    public List<EMMessage> getAllMessages() {
        synchronized (EMChatManager.getInstance()) {
            return new ArrayList<>(messages);
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (EMChatManager.getInstance()) {
            for (EMMessage message : messages) {
                message.unread = false;
            }
        }
    }

    /** The newest message, or null when there is none. */
    public EMMessage getLastMessage() {
        synchronized (EMChatManager.getInstance()) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** The messages from the other user not yet read. */
    public int getUnreadMsgCount() {
        synchronized (EMChatManager.getInstance()) {
            int count = 0;
            for (EMMessage message : messages) {
                if (message.unread && username.equals(message.from)) {
                    count++;
                }
            }
            return count;
        }
    }
}
