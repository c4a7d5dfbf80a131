/*
 * Stand-in for the Easemob chat SDK, which is not served here: chat groups. The stand-in chat service
 * has none, so there is nothing to load.
 */
package com.easemob.chat;

public class EMGroupManager {
    private static final EMGroupManager instance = new EMGroupManager();

    private EMGroupManager() {
    }

    public static EMGroupManager getInstance() {
        return instance;
    }

    public void loadAllGroups() {
    }
}
