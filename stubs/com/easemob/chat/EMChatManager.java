/*
 * Stand-in for the Easemob chat SDK, which is not served here: the chat service. A login accepts the
 * user and password the app passes, keeps the user as logged in and calls onSuccess on the
 * calling thread; logout forgets the user. No message arrives: there are no conversations to
 * load and no message is known by id.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String user, String password, EMCallBack callBack) {
        currentUser = user;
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
}
