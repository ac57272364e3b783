// Stand-in for the Easemob 2.x chat SDK (com.easemob): a plain chat service kept in memory for the
// life of the process. Accounts are created and signed in to; a message sent by the signed-in user
// is stored on the "server" and in the sender's conversation with the other user; after signing in,
// loadAllConversations gathers the user's conversations, whose messages to the user count as
// unread.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** The account to create exists already (the app then signs in). */
    private static final int USER_ALREADY_EXIST = -1015;
    /** Any other refusal. */
    private static final int GENERAL_ERROR = -1;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Map<String, String> accounts = new HashMap<>();
    private final List<EMMessage> serverMessages = new ArrayList<>();
    /** The signed-in user's conversations, by the other user's name. */
    private final Map<String, List<EMMessage>> conversations = new LinkedHashMap<>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new EaseMobException(GENERAL_ERROR, "user name and password are required");
        }
        if (accounts.containsKey(username)) {
            throw new EaseMobException(USER_ALREADY_EXIST, "user already exists: " + username);
        }
        accounts.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        boolean ok;
        synchronized (this) {
            ok = password != null && password.equals(accounts.get(username));
            if (ok) {
                currentUser = username;
                conversations.clear();
            }
        }
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onError(GENERAL_ERROR, "wrong user name or password");
        }
    }

    /** Signs the current user out; the conversations are dropped. */
    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            conversations.clear();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The signed-in user's conversation with the user named (empty when there is none yet). */
    public synchronized EMConversation getConversation(String username) {
        return new EMConversation(username, conversationWith(username));
    }

    /** Gathers the signed-in user's messages from the server into conversations. */
    public synchronized void loadAllConversations() {
        conversations.clear();
        if (currentUser == null) {
            return;
        }
        for (EMMessage message : serverMessages) {
            if (currentUser.equals(message.from)) {
                conversationWith(message.to).add(message);
            } else if (currentUser.equals(message.to)) {
                conversationWith(message.from).add(message);
            }
        }
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        boolean ok;
        synchronized (this) {
            ok = currentUser != null && message != null && message.to != null;
            if (ok) {
                message.from = currentUser;
                message.msgTime = System.currentTimeMillis();
                message.unread = false;
                EMMessage received = EMMessage.createTxtSendMessage(message.text, message.to);
                received.from = currentUser;
                received.msgTime = message.msgTime;
                serverMessages.add(received);
                conversationWith(message.to).add(message);
            }
        }
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onSuccess();
        } else {
            callback.onError(GENERAL_ERROR, currentUser == null ? "not signed in" : "no recipient");
        }
    }

    /** Messages to the signed-in user in the loaded conversations not yet read. */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (List<EMMessage> conversation : conversations.values()) {
            for (EMMessage message : conversation) {
                if (message.unread && message.to.equals(currentUser)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The broadcast action under which an incoming call is announced. */
    public String getIncomingCallBroadcastAction() {
        return "com.easemob.chat.incoming_call";
    }

    /** The signed-in user's conversations, by the other user's name. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> all = new Hashtable<>();
        for (Map.Entry<String, List<EMMessage>> entry : conversations.entrySet()) {
            all.put(entry.getKey(), new EMConversation(entry.getKey(), entry.getValue()));
        }
        return all;
    }

    private List<EMMessage> conversationWith(String username) {
        List<EMMessage> conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new ArrayList<>();
            conversations.put(username, conversation);
        }
        return conversation;
    }
}
