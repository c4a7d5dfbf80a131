/*
 * Stand-in for the Easemob chat SDK, which is not served here: the chat service. A login accepts the
 * user and password the app passes, keeps the user as logged in and calls onSuccess on the
 * calling thread; logout forgets the user. A sent message is kept in the conversation with the user
 * it is sent to; no other message arrives, so there is nothing to load and no message is known by id.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private String currentUser;
    private final Map<String, List<EMMessage>> conversations = new HashMap<String, List<EMMessage>>();

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String user, String password, EMCallBack callBack) {
        currentUser = user;
        // Unlike the Easemob SDK, which logs in asynchronously and can call onError, this never
        // fails, and the callback has already run when login returns.
        callBack.onSuccess();
    }

    public void logout() {
        currentUser = null;
    }

    /** The logged-in user, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void loadAllConversations() {
    }

    /** The broadcast action a new message would be announced with. */
    public String getNewMessageBroadcastAction() {
        return "com.easemob.chat.NEW_MESSAGE";
    }

    public EMMessage getMessage(String msgId) {
        return null;
    }

    /** Keeps the message in the conversation with the user it is sent to. */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).add(message);
    }

    /** The messages of the conversation with this user, oldest first. */
    public List<EMMessage> getConversation(String username) {
        List<EMMessage> messages = conversations.get(username);
        if (messages == null) {
            messages = new ArrayList<EMMessage>();
            conversations.put(username, messages);
        }
        return messages;
    }
}
