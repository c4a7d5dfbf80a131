/*
 * Stand-in for the Easemob chat SDK, which is not served here: the chat client, which tells whether a
 * user is logged in to the stand-in chat service (EMChatManager).
 */
package com.easemob.chat;

public class EMChat {
    private static final EMChat instance = new EMChat();

    private EMChat() {
    }

    public static EMChat getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }
}
